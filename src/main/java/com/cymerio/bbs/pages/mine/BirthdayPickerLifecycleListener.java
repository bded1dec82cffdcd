/*
 * Passes a BirthdayPicker to the shared DialogLifecycleListener; this class adds nothing beyond
 * that constructor.
 */
package com.cymerio.bbs.pages.mine;

import com.github.gzuliyujiang.wheelpicker.BirthdayPicker;

import dialog.DialogLifecycleListener;

/**
 * Closes the birthday picker when the page that opened it is destroyed.
 */
public final class BirthdayPickerLifecycleListener extends DialogLifecycleListener {

    public BirthdayPickerLifecycleListener(BirthdayPicker picker) {
        super(picker);
    }
}
