package com.torvolio.ui.kukimaps.bean;

import java.io.Serializable;

/**
 * A place on the map: coordinates, its short name and the parts of its address.
 */
public class LocateMapData implements Serializable {
	public double latitude;
	public double longitude;
	public String briefAddressName;
	public String province;
	public String city;
	public String district;
	public String street;
	public String streetNumber;
	public String poiKey;
	private String fullAddress;

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public String fullAddress() {
		return fullAddress;
	}
}
