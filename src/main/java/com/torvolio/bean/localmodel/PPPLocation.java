package com.torvolio.bean.localmodel;

/** A located position of the device. */
public class PPPLocation {
	public double Latitude;
	public double Longitude;
	public String city;
	public String district;
}
