/*
 * One option with a key and a label, both set once in the constructor. getName hands the label to
 * SelectorDialog, and null values pass through unchanged.
 */
package com.cymerio.bbs.pages.university.form;

import app.bbs.dialog.SelectorDialog;

/**
 * Selector entry; the dialog shows name while key holds the chosen value.
 */
public final class FormGameItem implements SelectorDialog.SelectableItem {

    public final String key;

    public final String name;

    public FormGameItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }
}
