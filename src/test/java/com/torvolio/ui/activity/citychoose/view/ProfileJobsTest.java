package com.torvolio.ui.activity.citychoose.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.torvolio.AppTestBase;
import com.torvolio.android.changchun.R;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.ui.activity.MainOptimActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ProfileJobsTest extends AppTestBase {
	/** No caller asks for more than one city: started as one would, with a limit of 2. */
	@SuppressWarnings("unchecked")
	@Test
	public void citiesUpToTheLimit() throws Exception {
		MainOptimActivity main = signIn();
		CityAddActivity add = Robolectric.buildActivity(CityAddActivity.class, new Intent(main, CityAddActivity.class)
				.putExtra("city", new ArrayList<City>()).putExtra("max", 2)).setup().get();
		ListView lv = (ListView) add.findViewById(R.id.lv_city);
		for (int i = 0; i < 3; i++)
			lv.getChildAt(i).findViewById(R.id.city_name).performClick();
		assertEquals("最多只能选择2个", ShadowToast.getTextOfLatestToast());
		assertEquals("已选2/2", text(add, R.id.tv_num));
		add.findViewById(R.id.tv_confirm).performClick();
		ArrayList<City> city = (ArrayList<City>) shadowOf(add).getResultIntent().getSerializableExtra("city");
		assertEquals("北京 北京 上海 上海", city.get(0).provincename + " " + city.get(0).city + " " + city.get(1).provincename + " " + city.get(1).city);
	}
}
