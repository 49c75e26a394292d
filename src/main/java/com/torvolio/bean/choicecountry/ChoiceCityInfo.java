package com.torvolio.bean.choicecountry;

/** One slot of the work-city choice: the city and how the slot is shown. */
public class ChoiceCityInfo {
	public enum CityState {
		Empty, Edit, unEdit
	}

	private String city;
	private CityState cityState;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public CityState getCityState() {
		return cityState;
	}

	public void setCityState(CityState cityState) {
		this.cityState = cityState;
	}
}
