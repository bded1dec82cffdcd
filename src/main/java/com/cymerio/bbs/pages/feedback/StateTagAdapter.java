/*
 * Renders the solve-state tags of the standalone state dialog. It keeps the dialog and reads
 * dialog.tagLayout in every createView, inflating item_text against it without attaching, so that
 * layout must exist whenever views are made.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;

import java.util.ArrayList;

import app.dialog3.FeedbackStateDialog;

public final class StateTagAdapter extends TagAdapter<String> {

    public final LayoutInflater inflater;
    public final FeedbackStateDialog dialog;

    public StateTagAdapter(ArrayList<String> datas, LayoutInflater inflater, FeedbackStateDialog dialog) {
        super(datas);
        this.inflater = inflater;
        this.dialog = dialog;
    }

    @Override
    public final TextView createView(String data) {
        TextView tv = (TextView) inflater.inflate(R.layout.item_text, dialog.tagLayout, false);
        tv.setText(data);
        return tv;
    }
}
