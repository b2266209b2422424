/*
 * Wheel adapter that shows the Name of each city in a province's city list.
 */
package com.jalmeto.weijuchuangxiang.ui_address_picker;

import android.content.Context;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {


    public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getItemText(int index) {

        // getItemData returns null outside 0..count-1, which comes back as null text rather than
        // an exception.
        AddressDtailsEntity.ProvinceEntity.CityEntity itemData = getItemData(index);
        if (itemData != null) {
            return itemData.Name;
        }
        return null;
    }
}
