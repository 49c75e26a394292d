package com.torvolio.widgets.dialog_numberpicker;

import android.content.Context;
import android.widget.NumberPicker;

import com.torvolio.ui.campaign.bean.CampaignCity;

import java.util.ArrayList;

/** Picks one of the given cities; reports its index in the list. */
public class SetCityDialog_Picker extends PickerDialog {
	private final NumberPicker city;
	private final ArrayList<String> names = new ArrayList<String>();
	private CompleteListener listener;

	public interface CompleteListener {
		void onComplete(int index);
	}

	public SetCityDialog_Picker(Context context) {
		super(context);
		city = picker(0, 0, 0);
	}

	/** An empty list keeps the cities shown before. */
	public void setCityBean(ArrayList<CampaignCity> cities) {
		if (cities.isEmpty()) {
			return;
		}
		names.clear();
		for (CampaignCity c : cities) {
			names.add(c.city);
		}
		shown(city, 0, names.toArray(new String[names.size()]));
	}

	/** Selects the city of that name, if listed. */
	public void setCurrent(String name) {
		int index = names.indexOf(name);
		if (index >= 0) {
			city.setValue(index);
		}
	}

	public void setDefault() {
		city.setValue(0);
	}

	public void setCompleteListener(CompleteListener listener) {
		this.listener = listener;
	}

	@Override
	void onPicked() {
		if (listener != null) {
			listener.onComplete(city.getValue());
		}
	}
}
