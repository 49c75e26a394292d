// Stand-in for cn.beecloud.async.BCResult (BeeCloud payment SDK, not served as a jar).
package cn.beecloud.async;

public interface BCResult {
}
