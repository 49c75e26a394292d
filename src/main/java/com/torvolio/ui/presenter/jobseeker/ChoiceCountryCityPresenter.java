/*
 * Keeps up to two chosen work cities as two ChoiceCityInfo slots in infos, each in state Empty,
 * Edit or unEdit, and mirrors every change into the view. choiceCity creates both slots on first
 * use and rejects a city that overlaps one already chosen. It then fills whichever slot the state
 * rules select. The remove methods drop a slot and rebuild the list by replaying the remaining
 * cities through choiceCity.
 */
package com.torvolio.ui.presenter.jobseeker;

import android.view.View;

import com.torvolio.bean.choicecountry.ChoiceCityInfo;
import com.torvolio.bean.choicecountry.ChoiceCityInfo.CityState;
import com.torvolio.bean.choicecountry.impl.ChoiceCountryCityModel;
import com.torvolio.bean.constdatabean.City;
import com.torvolio.ui.presenter.model.IChoiceCountryCityModel;
import com.torvolio.ui.presenter.presview.IChoiceCountryCityView;
import com.torvolio.utils.XToast;

import java.util.ArrayList;

public class ChoiceCountryCityPresenter {

    private IChoiceCountryCityView view;
    private ArrayList<ChoiceCityInfo> infos;
    private IChoiceCountryCityModel model;

    public ChoiceCountryCityPresenter(IChoiceCountryCityView view) {
        super();
        infos = new ArrayList<ChoiceCityInfo>();
        this.view = view;
        model = new ChoiceCountryCityModel();
    }

    public void choiceCity(City city) {
        // On the first pick the top view is hidden and two slots are created, so the code below
        // can always index 0 and 1.
        if (infos.size() == 0) {
            view.changeTopView(View.GONE);
            infos.add(model.loadEmptyCityInfo());
            infos.add(model.loadEmptyCityInfo());
        }

        // forbidRepeat shows its own toast when it returns true, and nothing else changes.
        if (forbidRepeat(city) == false) {
            // If slot 0 is not unEdit, the city goes into slot 0. It becomes unEdit with slot 1
            // hidden when slot 1 is Empty, and Edit otherwise. If slot 0 is unEdit, the city goes
            // into slot 1 as Edit. So once slot 0 is unEdit and slot 1 holds B, a further pick C
            // replaces B.
            if (infos.get(0).getCityState() != CityState.unEdit) {
                if (infos.get(1).getCityState() == CityState.Empty) {
                    view.setFirstTextViewName(city.city);
                    view.setCountryCity1UnEditMode();
                    infos.get(0).setCity(city.city);
                    infos.get(0).setCityState(CityState.unEdit);
                    view.setSecondTextViewName("");
                    view.setCountryCity2UnEditMode();
                    infos.get(1).setCityState(CityState.Empty);
                    view.setCountryCity2Gone();
                } else {
                    view.setFirstTextViewName(city.city);
                    view.setCountryCity1EditMode();
                    infos.get(0).setCity(city.city);
                    infos.get(0).setCityState(CityState.Edit);
                    view.setCountryCity2UnEditMode();
                    infos.get(1).setCityState(CityState.unEdit);
                }
            } else {
                view.setSecondTextViewName(city.city);
                view.setCountryCity2EditMode();
                infos.get(1).setCity(city.city);
                infos.get(1).setCityState(CityState.Edit);
                view.setCountryCity1UnEditMode();
                infos.get(0).setCityState(CityState.unEdit);
            }
        } 
    }

    public boolean forbidRepeat(City city) {
        for (ChoiceCityInfo info : infos) {
            if (city != null && info != null && city.city != null && info.getCity() != null
                    && (city.city.contains(info.getCity()) || info.getCity().contains(city.city))) {
                XToast.show("请不用选择重复工作地点");
                return true;
            }
        }
        return false;
    }

    public void clickFirst() {
        // Tapping slot 0 acts only when it is unEdit: it becomes Edit, and slot 1 becomes unEdit,
        // or stays Empty and hidden if it was Empty.
        if (infos.get(0).getCityState() == CityState.unEdit) {
            view.setCountryCity1EditMode();
            infos.get(0).setCityState(CityState.Edit);
            if (infos.get(1).getCityState() == CityState.Empty) {
                view.setSecondTextViewName("");
                view.setCountryCity2UnEditMode();
                view.setCountryCity2Gone();
                infos.get(1).setCityState(CityState.Empty);
            } else {
                view.setCountryCity2UnEditMode();
                infos.get(1).setCityState(CityState.unEdit);
            }
        }
    }

    public void clickSecond() {
        // Tapping slot 1 when it is unEdit swaps roles, making slot 1 Edit and slot 0 unEdit.
        if (infos.get(1).getCityState() == CityState.unEdit) {
            view.setCountryCity1UnEditMode();
            infos.get(0).setCityState(CityState.unEdit);
            view.setCountryCity2EditMode();
            infos.get(1).setCityState(CityState.Edit);
        }
    }

    public void removefirst() {
        // Both slots must exist here; after the removal the former slot 1 sits at index 0.
        infos.remove(0);

        // If the remaining slot has no city, the list is emptied and the top view is shown, so the
        // next choiceCity starts from fresh slots.
        if (infos.get(0) == null || infos.get(0).getCity() == null) {
            infos.clear();
            view.changeTopView(View.VISIBLE);
        } else {
            // newinfos 的中对应的值没有更改
            ArrayList<ChoiceCityInfo> newinfos = new ArrayList<ChoiceCityInfo>();
            for (ChoiceCityInfo info : infos) {
                newinfos.add(info);
            }
            // Clearing infos before the replay makes choiceCity recreate two slots and re-add each
            // remaining city under the normal state rules.
            infos.clear();
            for (ChoiceCityInfo info : newinfos) {
                City newcity = new City();
                newcity.city = info.getCity();
                choiceCity(newcity);
                view.moveToTop();
            }
        }
    }

    public void removeSecond() {
        // The rebuild matches removefirst but skips the empty check and calls moveToTop once after
        // the replay.
        infos.remove(1);
        ArrayList<ChoiceCityInfo> newinfos = new ArrayList<ChoiceCityInfo>();

        for (ChoiceCityInfo info : infos) {
            newinfos.add(info);
        }
        infos.clear();
        for (ChoiceCityInfo info : newinfos) {
            City newcity = new City();
            newcity.city = info.getCity();

            choiceCity(newcity);
        }
        view.moveToTop();
    }

    /**
     * The live list is returned, so changes made by callers alter the presenter's state directly.
     */
    public ArrayList<ChoiceCityInfo> getInfos() {
        return infos;
    }

    /**
     * A replacement list must be empty or hold two slots, because choiceCity and the click
     * handlers index 0 and 1.
     */
    public void setInfos(ArrayList<ChoiceCityInfo> infos) {
        this.infos = infos;
    }

}
