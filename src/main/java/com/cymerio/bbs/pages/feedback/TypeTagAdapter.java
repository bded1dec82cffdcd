/*
 * Renders the feedback-type tags of the standalone type dialog, reading dialog.tagLayout each time
 * createView inflates item_text without attaching. The tags are therefore parented to the same
 * flow layout that showTypeDlg binds this adapter to.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;

import java.util.ArrayList;

import app.dialog3.FeedbackTypeDialog;

public final class TypeTagAdapter extends TagAdapter<String> {

    public final LayoutInflater inflater;
    public final FeedbackTypeDialog dialog;

    public TypeTagAdapter(ArrayList<String> datas, LayoutInflater inflater, FeedbackTypeDialog dialog) {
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
