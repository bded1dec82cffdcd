/*
 * Passes a SexPicker to the shared DialogLifecycleListener; this class adds no behaviour of its
 * own.
 */
package com.cymerio.bbs.pages.mine;

import com.github.gzuliyujiang.wheelpicker.SexPicker;

import dialog.DialogLifecycleListener;

/**
 * Closes the gender picker when the page that opened it is destroyed.
 */
public final class SexPickerLifecycleListener extends DialogLifecycleListener {

    public SexPickerLifecycleListener(SexPicker picker) {
        super(picker);
    }
}
