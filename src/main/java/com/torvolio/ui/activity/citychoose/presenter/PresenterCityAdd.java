/*
 * Drives a city picker screen: it builds the full city list for an adapter and keeps a row of
 * removable chips in step with the caller's list of chosen cities. setView must come first,
 * supplying the view, the shared selected list and maxNum. showDefault then draws one chip per
 * chosen city and records their names in hasCity, which initCity reads to set check marks, so
 * showDefault should run before initCity. initCity loads cities from ConstDataCache, sorts them,
 * puts nine fixed hot cities on top and creates the adapter that the click handlers later refresh.
 * Row taps go through ocl, which adds or removes selections within the maxNum limit, and OkSelect
 * returns the list as the activity result.
 */
package com.torvolio.ui.activity.citychoose.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolio.android.changchun.R;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.bean.constdatabean.StaticDataBean;
import com.torvolio.dao.modeldao.ConstDataCache;
import com.torvolio.ui.activity.citychoose.adapter.AdapterCity;
import com.torvolio.ui.activity.citychoose.common.CitySort;
import com.torvolio.ui.activity.citychoose.ui.ICityAddView;
import com.torvolio.utils.share.PinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class PresenterCityAdd {

    private Context context;
    private LayoutInflater inflater;
    private ICityAddView viewActivity;
    /**
     * Adapter rows: the nine hot cities followed by every cached city in sorted order; a hot city
     * and its cached twin with the same name are separate objects, which is why selection flags
     * are always synced by name.
     */
    private ArrayList<City> allcity = new ArrayList<City>();
    /**
     * The caller's own list, kept by reference, so every add or remove made here is visible to the
     * caller and is exactly what OkSelect returns.
     */
    private ArrayList<City> cityselect;
    /**
     * Names of the chosen cities as of the last showDefault call; initCity reads it to decide
     * which rows start checked.
     */
    private ArrayList<String> hasCity = new ArrayList<String>();
    private StaticDataBean sdb;
    private AdapterCity cityadapter;
    /**
     * 1 means pick one city and close at once, -1 means no limit, and any other value caps how
     * many cities can be chosen.
     */
    private int maxNum;
    private Toast T;

    public PresenterCityAdd(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One toast is created and reused so that repeated taps update its text instead of
        // stacking toasts; maxNum is not set yet at this point, so the text is replaced before
        // each show in ocl.
        this.T = Toast.makeText(context, "最多只能选择" + maxNum + "个", Toast.LENGTH_SHORT);
    }

    public void setView(ICityAddView companyaddActivity, ArrayList<City> city, int maxNum) {
        this.viewActivity = companyaddActivity;
        this.cityselect = city;
        this.maxNum = maxNum;
    }

    /**
     * Clears the chip container and hasCity first, so calling this again after a removal redraws
     * the chips without duplicates.
     */
    public void showDefault() {
        viewActivity.clear();
        hasCity.clear();
        for (final City comp : cityselect) {
            hasCity.add(comp.city);
            final View viewgroup = inflater.inflate(R.layout.view_addcompany, null);
            FrameLayout layout = (FrameLayout) viewgroup.findViewById(R.id.fl_company);
            TextView tv_name = (TextView) viewgroup.findViewById(R.id.tv_name);
            ImageView iv_remove = (ImageView) viewgroup.findViewById(R.id.iv_remove);

            tv_name.setTextSize(15);
            tv_name.setText(comp.city);
            iv_remove.setVisibility(View.VISIBLE);
            iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing a chip takes the city out of cityselect and unchecks every row with
                    // that name, so both the hot-city row and its alphabetical twin lose the mark.
                    viewActivity.redCity(viewgroup);
                    cityselect.remove(comp);
                    for (City city : allcity) {
                        if (city.city.equals(comp.city)) {
                            city.isSelect = false;
                        }
                    }
                    cityadapter.notifyDataSetChanged();
                    // The count label always shows the current size of cityselect, e.g. "2" after
                    // removing one of three chosen cities.
                    viewActivity.setShow(String.valueOf(cityselect.size()));
                }
            });
            viewActivity.addCity(viewgroup);
        }
        viewActivity.setShow(String.valueOf(cityselect.size()));
    }

    /**
     * Appends a single chip for a newly chosen city instead of rebuilding them all; the name and
     * remove icon are set only when city is non-null.
     */
    private void addView(final City city) {
        final View viewgroup = inflater.inflate(R.layout.view_addcompany, null);
        TextView tv_name = (TextView) viewgroup.findViewById(R.id.tv_name);
        ImageView iv_remove = (ImageView) viewgroup.findViewById(R.id.iv_remove);

        if (city != null) {
            tv_name.setTextSize(15);
            tv_name.setText(city.city);
            iv_remove.setVisibility(View.VISIBLE);
        }
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityselect.remove(city);
                viewActivity.redCity(viewgroup);
                // city may be a row object from allcity, so its own flag is cleared before the
                // name loop clears any twins.
                city.isSelect = false;
                for (City c : allcity) {
                    if (city.city.equals(c.city)) {
                        c.isSelect = false;
                    }
                }
                cityadapter.notifyDataSetChanged();
                viewActivity.setShow(String.valueOf(cityselect.size()));
            }
        });
        viewActivity.addCity(viewgroup);
        viewActivity.setShow(String.valueOf(cityselect.size()));
    }

    public void initCity() {
        // Hot cities, shown at the top of the list
        City beijing = new City();
        City shanghai = new City();
        City guangzhou = new City();
        City nanjing = new City();
        City shenzhen = new City();
        City hangzhou = new City();
        City wuhan = new City();
        City chengdu = new City();
        City changsha = new City();

        beijing.city = "北京";
        beijing.cityid = 100;
        beijing.provinceid = 10000;
        // Each hot city starts checked only if its exact name string appears in hasCity.
        for (String str : hasCity) {
            if ("北京".equals(str)) {
                beijing.isSelect = true;
            }
        }
        beijing.first = "热门城市";
        shanghai.city = "上海";
        shanghai.cityid = 101;
        shanghai.provinceid = 10001;
        for (String str : hasCity) {
            if ("上海".equals(str)) {
                shanghai.isSelect = true;
            }
        }
        shanghai.first = "热门城市";
        guangzhou.city = "广州市";
        guangzhou.cityid = 10311;
        guangzhou.provinceid = 10021;
        for (String str : hasCity) {
            if ("广州市".equals(str)) {
                guangzhou.isSelect = true;
            }
        }
        guangzhou.first = "热门城市";
        nanjing.city = "南京市";
        nanjing.cityid = 10262;
        nanjing.provinceid = 10017;
        for (String str : hasCity) {
            if ("南京市".equals(str)) {
                nanjing.isSelect = true;
            }
        }
        nanjing.first = "热门城市";
        shenzhen.city = "深圳市";
        shenzhen.cityid = 10313;
        shenzhen.provinceid = 10021;
        for (String str : hasCity) {
            if ("深圳市".equals(str)) {
                shenzhen.isSelect = true;
            }
        }
        shenzhen.first = "热门城市";
        hangzhou.city = "杭州市";
        hangzhou.cityid = 10275;
        hangzhou.provinceid = 10018;
        for (String str : hasCity) {
            if ("杭州市".equals(str)) {
                hangzhou.isSelect = true;
            }
        }
        hangzhou.first = "热门城市";
        wuhan.city = "武汉市";
        wuhan.cityid = 10226;
        wuhan.provinceid = 10014;
        for (String str : hasCity) {
            if ("武汉市".equals(str)) {
                wuhan.isSelect = true;
            }
        }
        wuhan.first = "热门城市";
        chengdu.city = "成都市";
        chengdu.cityid = 10378;
        chengdu.provinceid = 10025;
        for (String str : hasCity) {
            if ("成都市".equals(str)) {
                chengdu.isSelect = true;
            }
        }
        chengdu.first = "热门城市";
        changsha.city = "长沙市";
        changsha.cityid = 10239;
        changsha.provinceid = 10015;
        for (String str : hasCity) {
            if ("长沙市".equals(str)) {
                changsha.isSelect = true;
            }
        }
        changsha.first = "热门城市";
        // sdb is kept because ocl later uses its province map to fill in province names.
        sdb = ConstDataCache.get(ConstDataCache.Column.ALL);
        for (Map.Entry<Integer, City> entry : sdb.city.entrySet()) {
            City city = entry.getValue();
            // first holds the pinyin of the first character, and onTouch matches its first letter
            // against the index letter.
            city.first = PinYinUtil.getPingYinMans(String.valueOf(city.city.charAt(0)));
            // "长" is indexed under its "chang" reading
            if (String.valueOf(city.city.charAt(0)).equals("长")) {
                city.first = "chang";
            }
            allcity.add(city);
        }
        // For each city the inner loop stops at the first matching name and sets the flag to true;
        // every name checked before that match sets it to false. With an empty hasCity the inner
        // loop never runs and flags keep their cached values, which the next block handles.
        for (City c : allcity) {
            for (String str : hasCity) {
                if (c.city.equals(str)) {
                    c.isSelect = true;
                    break;
                } else {
                    c.isSelect = false;
                }
            }
        }
        if (hasCity == null || hasCity.size() <= 0) {
            for (City city : allcity) {
                city.isSelect = false;
            }
        }
        // The sort runs before the hot cities are inserted, so they stay at indexes 0 to 8
        // whatever order CitySort gives.
        Collections.sort(allcity, new CitySort());
        allcity.add(0, beijing);
        allcity.add(1, shanghai);
        allcity.add(2, guangzhou);
        allcity.add(3, nanjing);
        allcity.add(4, shenzhen);
        allcity.add(5, hangzhou);
        allcity.add(6, wuhan);
        allcity.add(7, chengdu);
        allcity.add(8, changsha);
        cityadapter = new AdapterCity(context, ocl);
        // In single-pick mode no row starts checked, because any tap replaces the choice and
        // closes the screen.
        if (maxNum == 1) {
            for (City city : allcity) {
                city.isSelect = false;
            }
        }
        cityadapter.setDatas(allcity);
        cityadapter.notifyDataSetChanged();
        viewActivity.setCityAdapter(cityadapter);
    }

    /**
     * Cancels the reused toast so it does not outlive the screen; context must be an Activity for
     * the cast to succeed.
     */
    public void OkSelect() {
        T.cancel();
        Intent intent = new Intent();
        intent.putExtra("city", cityselect);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    public void tCancel() {
        T.cancel();
    }

    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tapped view's tag carries the City for that row, and its province name is looked
            // up by provinceid so the returned city includes it.
            City city = (City) view.getTag();
            String sheng = sdb.province.get(city.provinceid);
            city.provincename = sheng;
            switch (view.getId()) {
                case R.id.ll_city:
                case R.id.city_name:
                case R.id.city_checked:
                    if (city.isSelect == false) {
                        // Single pick replaces whatever was chosen and finishes the activity
                        // immediately with that one city.
                        if (maxNum == 1) {
                            cityselect.clear();
                            cityselect.add(city);
                            OkSelect();
                            city.isSelect = true;
                            cityadapter.notifyDataSetChanged();
                            break;
                        } else if (maxNum == -1) {
                            // -1 means no selection limit
                            cityselect.add(city);
                            addView(city);
                            city.isSelect = true;
                            for (City c : allcity) {
                                if (city.city.equals(c.city)) {
                                    c.isSelect = true;
                                }
                            }
                            cityadapter.notifyDataSetChanged();
                            break;
                        } else {
                            // With maxNum 3 and three cities already chosen, the tap adds nothing
                            // and only shows the limit toast.
                            if (cityselect.size() < maxNum) {
                                cityselect.add(city);
                                addView(city);
                                city.isSelect = true;
                                for (City c : allcity) {
                                    if (city.city.equals(c.city)) {
                                        c.isSelect = true;
                                    }
                                }
                                cityadapter.notifyDataSetChanged();
                            } else {
                                T.setText("最多只能选择" + maxNum + "个");
                                T.show();
                            }
                            break;
                        }
                    } else {
                        // Unchecking removes only the first chosen entry with a matching name and
                        // then redraws every chip from cityselect, since the tapped row object may
                        // not be the same object as the chip's city.
                        for (int i = 0; i < cityselect.size(); i++) {
                            City c = cityselect.get(i);
                            if (c.city.equals(city.city)) {
                                cityselect.remove(c);
                                break;
                            }
                        }
                        showDefault();
                        city.isSelect = false;
                        for (City c : allcity) {
                            if (city.city.equals(c.city)) {
                                c.isSelect = false;
                            }
                        }
                        cityadapter.notifyDataSetChanged();
                        break;
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Jumps the list to the section for the touched index letter; "↑" and "热门城市" go to the top,
     * where the hot cities are.
     */
    public void onTouch(String text) {
        if (text.equals("↑") || text.equals("热门城市")) {
            viewActivity.setSelection(0);
        } else if (text.equals("#")) {
            // "#" leaves the list position unchanged
        } else {
            int postation = 0;
            for (int i = 0; i < allcity.size(); i++) {
                City city = allcity.get(i);
                // Letters are compared case-insensitively, and hot cities never match a letter
                // because their first value starts with a Chinese character. If no city matches,
                // postation stays 0 and the list scrolls to the top.
                if (city.first.substring(0, 1).toLowerCase().equals(text.toLowerCase())) {
                    postation = i;
                    break;
                }
            }
            viewActivity.setSelection(postation);
        }
    }
}
