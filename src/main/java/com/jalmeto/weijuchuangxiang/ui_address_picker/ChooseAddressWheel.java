/*
 * Drives three linked wheels from a province list: each wheel's change event comes back to
 * onChanged, which refills the city and district wheels when the province moves, or only the
 * district wheel when the city moves. Refilling goes through setViewAdapter, which puts the wheel
 * back at index 0 without reporting a change, so the cascade runs to the right and stops there.
 * The names given on confirm are read from the wheels' current indexes against the same list, with
 * an empty string where an index falls outside it. Until setProvince is called there is nothing to
 * show or select.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalmeto.weijuchuangxiang.R;
import com.jalmeto.weijuchuangxiang.ui_address_picker.listener.OnAddressChangeListener;
import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.MyArrayWheelAdapter;
import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.MyOnWheelChangedListener;
import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.MyOnWheelClickedListener;
import com.jalmeto.weijuchuangxiang.ui_address_picker.wheelview.MyWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel at the bottom of the screen with three wheels: province, its cities, and the districts of
 * the chosen city. Turning a wheel refills the wheels to its right, each at its first entry; tapping
 * a row selects it. "确定" reports the three chosen names to the OnAddressChangeListener and closes
 * the panel; "取消" or a touch outside closes it without reporting.
 */
public class ChooseAddressWheel implements MyOnWheelChangedListener {
    private final Activity context;
    private final PopupWindow popupWindow;
    private final MyWheelView provinceWheel;
    private final MyWheelView cityWheel;
    private final MyWheelView districtWheel;
    /**
     * Starts empty, so before setProvince every lookup finds nothing and confirm reports empty
     * names.
     */
    private List<AddressDtailsEntity.ProvinceEntity> province = new ArrayList<>();
    private OnAddressChangeListener onAddressChangeListener;

    public ChooseAddressWheel(Activity context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.choose_address_wheel, null);
        provinceWheel = (MyWheelView) view.findViewById(R.id.province_wheel);
        cityWheel = (MyWheelView) view.findViewById(R.id.city_wheel);
        districtWheel = (MyWheelView) view.findViewById(R.id.district_wheel);
        // One listener shared by all three wheels: a tap makes the tapped row current, which
        // through setCurrentItem also fires onChanged and refills the wheels to its right.
        MyOnWheelClickedListener clickSelects = new MyOnWheelClickedListener() {
            @Override
            public void onItemClicked(MyWheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        };
        for (MyWheelView wheel : new MyWheelView[]{provinceWheel, cityWheel, districtWheel}) {
            // This object listens to all three of its wheels, so onChanged tells them apart by
            // reference.
            wheel.addChangingListener(this);
            wheel.addClickingListener(clickSelects);
        }
        view.findViewById(R.id.address_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.address_wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddressChangeListener != null) {
                    // Read at the moment of the tap from each wheel's current index.
                    onAddressChangeListener.onAddressChange(getProvinceName(), getCityName(), getDistrictName());
                }
                popupWindow.dismiss();
            }
        });
        // The final true makes the window focusable; with a background set and outside touches on,
        // a touch outside closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the panel at the bottom of the window that holds the given view.
     */
    public void show(View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void setOnAddressChangeListener(OnAddressChangeListener onAddressChangeListener) {
        this.onAddressChangeListener = onAddressChangeListener;
    }

    /**
     * Fills the province wheel and the wheels to its right, each at its first entry.
     */
    public void setProvince(List<AddressDtailsEntity.ProvinceEntity> province) {
        // Kept by reference; later lookups read the list as it stands.
        this.province = province;
        String[] names = new String[province.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = province.get(i).Name;
        }
        provinceWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
        // Cascades on to the district wheel, so all three start at their first entries.
        updateCities();
    }

    /**
     * Selects the given province, city and district by name. A name not found leaves that wheel
     * and those to its right at their first entry.
     */
    public void defaultValue(String provinceName, String cityName, String districtName) {
        // An unknown province returns at once, leaving all three wheels where they were.
        int provinceIndex = indexOfProvince(provinceName);
        if (provinceIndex < 0) {
            return;
        }
        // If the index changes, onChanged refills the city and district wheels; either way
        // currentCities below reads the selected province.
        provinceWheel.setCurrentItem(provinceIndex);
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = currentCities();
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).Name != null && cities.get(i).Name.equals(cityName)) {
                // Likewise refills the districts, when the index changes, before they are
                // searched.
                cityWheel.setCurrentItem(i);
                List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = currentAreas();
                for (int j = 0; j < areas.size(); j++) {
                    if (areas.get(j).Name != null && areas.get(j).Name.equals(districtName)) {
                        districtWheel.setCurrentItem(j);
                        break;
                    }
                }
                // Stops at the first city with that name; an unmatched city or district leaves its
                // wheel where it is.
                break;
            }
        }
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        // A district change needs no action, since no wheel depends on it.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateAreas();
        }
    }

    private int indexOfProvince(String name) {
        for (int i = 0; i < province.size(); i++) {
            if (province.get(i).Name != null && province.get(i).Name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void updateCities() {
        // A new adapter puts the city wheel at index 0 without firing onChanged, so updateAreas is
        // called directly to follow it.
        cityWheel.setViewAdapter(new CityWheelAdapter(context, currentCities()));
        updateAreas();
    }

    private void updateAreas() {
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = currentAreas();
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).Name;
        }
        districtWheel.setViewAdapter(new MyArrayWheelAdapter<>(context, names));
    }

    private List<AddressDtailsEntity.ProvinceEntity.CityEntity> currentCities() {
        int index = provinceWheel.getCurrentItem();
        // An index past the list, as with no provinces, or a province whose City is null gives an
        // empty list, and the city wheel then shows no rows.
        if (index < province.size() && province.get(index).City != null) {
            return province.get(index).City;
        }
        return new ArrayList<>();
    }

    private List<AddressDtailsEntity.ProvinceEntity.AreaEntity> currentAreas() {
        // Goes through currentCities, so a missing province or a missing city both yield an empty
        // district list.
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = currentCities();
        int index = cityWheel.getCurrentItem();
        if (index < cities.size() && cities.get(index).Area != null) {
            return cities.get(index).Area;
        }
        return new ArrayList<>();
    }

    private String getProvinceName() {
        int index = provinceWheel.getCurrentItem();
        // An index outside the list, as on an empty wheel, gives an empty name instead of an
        // exception.
        return index < province.size() ? province.get(index).Name : "";
    }

    private String getCityName() {
        List<AddressDtailsEntity.ProvinceEntity.CityEntity> cities = currentCities();
        int index = cityWheel.getCurrentItem();
        return index < cities.size() ? cities.get(index).Name : "";
    }

    private String getDistrictName() {
        List<AddressDtailsEntity.ProvinceEntity.AreaEntity> areas = currentAreas();
        int index = districtWheel.getCurrentItem();
        return index < areas.size() ? areas.get(index).Name : "";
    }
}
