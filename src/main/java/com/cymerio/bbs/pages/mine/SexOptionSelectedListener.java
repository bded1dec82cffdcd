/*
 * Each time the wheel settles on an option, that option is written into the picker's title,
 * formatted by the wheel's own formatter so it matches the wheel row.
 */
package com.cymerio.bbs.pages.mine;

import com.github.gzuliyujiang.wheelpicker.SexPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener;

/**
 * Shows the gender the wheel rests on in the picker's title, before it is confirmed.
 */
public final class SexOptionSelectedListener implements OnOptionSelectedListener {
    private final SexPicker picker;

    public SexOptionSelectedListener(SexPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onOptionSelected(int position, Object item) {
        picker.getTitleView().setText(picker.getWheelView().formatItem(item));
    }
}
