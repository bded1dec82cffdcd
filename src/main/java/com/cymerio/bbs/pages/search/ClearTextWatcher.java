/*
 * Whenever the watched text is empty after a change, posts an event with code 10000 and
 * empty-string data on the shared bus; the before- and on-change callbacks do nothing.
 */
package com.cymerio.bbs.pages.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;

public final class ClearTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {

            Event event = new Event(10000);
            event.setData("");
            EventBusAgent.getBus().post(event);

        }
    }
}
