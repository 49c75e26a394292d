// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the stand-in client
// reports the location it was given whatever the options say.
package com.baidu.location;

public class LocationClientOption {
	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setCoorType(String coorType) {
	}
}
