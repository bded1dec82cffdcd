/*
 * Throttled click handler shared by every box in IQOOLuckDrawBoxsView. A click on a view tagged
 * with its LuckDrawBoxItem must pass each gate in turn: not ended, a listener that allows clicks,
 * the item still in the owner's list, owner not locked, owner not animating. Then it marks the
 * owner animating and reports onBoxClick with the item and its index. Setting animating first
 * blocks further clicks until the owner clears it, as resetItems does. An untagged view only
 * triggers a relayout.
 */
package com.cymerio.bbs.widgets.luckdraw_box;

import android.view.View;

import java.util.ArrayList;

import app.click.ClickForwarder;

import app.ui.ViewUtils;

import luckdraw.LuckDrawBoxItem;

public final class BoxClickHandler extends ClickForwarder.ThrottledClickListener {
    public final IQOOLuckDrawBoxsView owner;

    public final boolean ended;

    @Override
    public void onThrottledClick(View v) {
        if (ended) {
            return;
        }

        Object opt = ViewUtils.getViewTag(v);
        if (opt != null) {
            // ask the listener whether the boxes may be clicked now

            IQOOLuckDrawBoxsView.OnBoxSelectedListener listener = owner.listener;
            if (listener == null || !listener.canClick()) {
                return;
            }
            // indexOf relies on equals; a tag missing from the current list gives -1 and the click
            // is dropped.
            int idx = owner.items.indexOf(opt);

            if (idx >= 0) {
                if (owner.locked)
                    return;
                ArrayList items = owner.items;

                LuckDrawBoxItem item = (LuckDrawBoxItem) (items.get(idx));
                if (owner.animating) {
                    return;
                }
                owner.setAniming(true);
                if (owner.listener != null) {
                    owner.listener.onBoxClick(item, idx);
                }
            }
        } else {
            owner.requestLayout();
        }
    }

    public BoxClickHandler(IQOOLuckDrawBoxsView view, boolean ended) {
        super();
        owner = view;
        this.ended = ended;
    }
}
