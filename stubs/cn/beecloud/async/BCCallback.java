// Stand-in for cn.beecloud.async.BCCallback (BeeCloud payment SDK): the answer to a payment request.
package cn.beecloud.async;

public interface BCCallback {
	void done(BCResult result);
}
