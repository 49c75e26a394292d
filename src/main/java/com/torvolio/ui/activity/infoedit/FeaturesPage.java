/*
 * Holds the skills editor's two tile areas and forwards the presenter's view calls to them. The
 * constructor inflates page_features into this LinearLayout and keeps its two LabelLayouts. Add,
 * remove and clear calls change only the skills area or only the recommended area.
 * setSaveClickable acts on the host's save control, which is passed in at construction.
 */
package com.torvolio.ui.activity.infoedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolio.android.changchun.R;
import com.torvolio.ui.jobchoosor.widgts.flowlayout.impl.LabelLayout;
import com.torvolio.ui.presenter.presview.IFeaturejobseekerView;

/**
 * The skills page: the jobseeker's skill tiles and the recommended skills, each in a flow layout,
 * as FeatureinfoPresenter builds them. saveView is the host's save control.
 */
public class FeaturesPage extends LinearLayout implements IFeaturejobseekerView {

	private LabelLayout features;
	private LabelLayout recommends;
	private View saveView;

	public FeaturesPage(Context context, View saveView) {
		super(context);
		this.saveView = saveView;
		LayoutInflater.from(context).inflate(R.layout.page_features, this);
		features = (LabelLayout) findViewById(R.id.ll_features);
		recommends = (LabelLayout) findViewById(R.id.ll_recommend_features);
	}

	@Override
	public void clearFeatures() {
		features.removeAllViews();
	}

	@Override
	public void addFeature(TextView view) {
		features.addView(view);
	}

	@Override
	public void removeFeature(TextView view) {
		features.removeView(view);
	}

	@Override
	public void clearRecommendFeatures() {
		recommends.removeAllViews();
	}

	@Override
	public void addRecommendSkill(TextView view) {
		recommends.addView(view);
	}

	/**
	 * Acts on the view handed in by the host, not on a view of this page, so the presenter can
	 * change the host's save control through this interface.
	 */
	@Override
	public void setSaveClickable(boolean clickable) {
		saveView.setClickable(clickable);
	}
}
