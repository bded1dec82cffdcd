package com.cymerio.bbs.new_2024.msgbox;

import android.os.Bundle;

import app.text.FragmentArgs;
import bundle.BundleUtils;

/**
 * Message box list of one form: the list of MessageBoxOfMineFragment, read from the data of the
 * form given as the "form_id" argument.
 */
public class MessageBoxFragment extends MessageBoxOfMineFragment {

    private int mFormId;

    public static MessageBoxFragment createFragment(int formId) {
        MessageBoxFragment fragment = new MessageBoxFragment();
        // Read back in dealArgments; if the argument is missing the id becomes 0.
        FragmentArgs.putInt(formId, fragment, "form_id");
        return fragment;
    }

    @Override
    public void dealArgments(Bundle argments) {
        super.dealArgments(argments);
        mFormId = BundleUtils.getInt(argments, "form_id", 0);
    }

    @Override
    public String getDataPath() {
        return "forms/" + mFormId + "/data";
    }
}
