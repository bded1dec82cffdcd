// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * Province, city and county wheels; the caller fills them (setData on each wheel, or a provider).
 * OK reports the three items shown, null for a hidden or empty wheel.
 */
public class AddressPicker extends LinkagePicker {
    public static final int PROVINCE_CITY_COUNTY = 0;
    public static final int PROVINCE_CITY = 1;

    private OnAddressPickedListener mOnAddressPickedListener;

    public AddressPicker(Activity activity) {
        super(activity);
    }

    /** PROVINCE_CITY hides the county wheel. */
    public void setAddressMode(int addressMode) {
        wheelLayout.getThirdWheelView().setVisibility(addressMode == PROVINCE_CITY ? View.GONE : View.VISIBLE);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        mOnAddressPickedListener = listener;
    }

    @Override
    protected void onOk() {
        if (mOnAddressPickedListener == null) {
            return;
        }
        Object province = shown(wheelLayout.getFirstWheelView());
        Object city = shown(wheelLayout.getSecondWheelView());
        Object county = shown(wheelLayout.getThirdWheelView());
        mOnAddressPickedListener.onAddressPicked(
                province instanceof ProvinceEntity ? (ProvinceEntity) province : null,
                city instanceof CityEntity ? (CityEntity) city : null,
                county instanceof CountyEntity ? (CountyEntity) county : null);
    }

    private static Object shown(WheelView wheelView) {
        return wheelView.getVisibility() == View.VISIBLE ? wheelView.getCurrentItem() : null;
    }
}
