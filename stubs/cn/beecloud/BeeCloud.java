// Stand-in for cn.beecloud.BeeCloud (BeeCloud payment SDK, not served as a jar): there is no
// payment service to give the app's keys or the sandbox switch to.
package cn.beecloud;

public class BeeCloud {
	public static void setAppIdAndSecret(String appId, String appSecret) {
	}

	public static void setSandbox(boolean sandbox) {
	}
}
