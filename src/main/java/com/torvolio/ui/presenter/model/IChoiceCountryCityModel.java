/*
 * Declares a single method that loads a ChoiceCityInfo for choosing a work location.
 */
package com.torvolio.ui.presenter.model;

import com.torvolio.bean.choicecountry.ChoiceCityInfo;

/**
 * 工作地点数据模型
 */
public interface IChoiceCountryCityModel {

	ChoiceCityInfo loadEmptyCityInfo();
}
