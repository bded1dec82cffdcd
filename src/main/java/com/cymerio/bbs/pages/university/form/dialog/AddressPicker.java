/*
 * Linkage wheel picker whose wheels are filled with province data when addresses arrive through
 * onAddressReceived. The overridden m and g hooks do nothing. The list is wrapped in ProvinceData
 * with 0 as its second argument before being handed to p.
 */
package com.cymerio.bbs.pages.university.form.dialog;

import android.view.View;

import com.github.gzuliyujiang.wheelpicker.LinkagePicker;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

import picker.LinkagePickerCallback;
import wheel.ProvinceData;

public class AddressPicker extends LinkagePicker implements LinkagePickerCallback {

    protected AddressPicker() {
        super(null);
    }

    @Override
    public final void m() {

    }

    @Override
    public final void g() {

    }

    @Override
    public final void onAddressReceived(List<ProvinceEntity> result) {
        p.h.setVisibility(View.GONE);
        p.setData(new ProvinceData(result, 0));
    }
}
