/*
 * Builds a blank ChoiceCityInfo slot for IChoiceCountryCityModel, with the city left null and the
 * state set to Empty.
 */
package com.torvolio.bean.choicecountry.impl;

import com.torvolio.bean.choicecountry.ChoiceCityInfo;
import com.torvolio.bean.choicecountry.ChoiceCityInfo.CityState;
import com.torvolio.ui.presenter.model.IChoiceCountryCityModel;

public class ChoiceCountryCityModel implements IChoiceCountryCityModel {

	/** A slot with no city yet. */
	@Override
	public ChoiceCityInfo loadEmptyCityInfo() {
		ChoiceCityInfo info = new ChoiceCityInfo();
		info.setCityState(CityState.Empty);
		return info;
	}
}
