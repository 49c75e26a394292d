/*
 * Supplies the typed name and phone to EnrollEditPresenter for its checks.
 */
package com.torvolio.ui.campaign.iviews;

/**
 * 活动报名表单，由 EnrollEditPresenter 驱动。
 */
public interface IEnrollEditView {

	public String getName();

	public String getPhone();
}
