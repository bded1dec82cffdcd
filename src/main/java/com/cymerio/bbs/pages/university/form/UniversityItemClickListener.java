/*
 * Handles a tap on one row of the university suggestion list in the join form. It stores the
 * university on the adapter's fragment and writes its name into the form. It then hides the list,
 * refreshes the submit button and closes any open keyboard before reporting the click to Sensors
 * analytics.
 */
package com.cymerio.bbs.pages.university.form;

import android.text.SpannableString;
import android.view.View;

import app.ui.InputUtils;
import app.ui.ViewUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class UniversityItemClickListener implements View.OnClickListener {

    public final University university;

    public final SpannableString nameText;

    public final UniversityAllianceJoinFormFragment.UniversityAdapter owner;

    public UniversityItemClickListener(UniversityAllianceJoinFormFragment.UniversityAdapter owner, University university, SpannableString nameText) {
        this.owner = owner;
        this.university = university;
        this.nameText = nameText;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
        // Current and selected item both point to the same University object.
        owner.fragment.mUniversityItem =
            owner.fragment.mUniversityItemSelected = university;
        // The label gets the spannable row text, while the input gets the plain name.
        owner.fragment.tv_university_name.setText(nameText);
        owner.fragment.input_university_name.setText(university.name);

        ViewUtils.setVisibilityState(owner.fragment.rcy_university, false, false);

        // Runs after the selection is stored, so the button state reflects the new choice.
        owner.fragment.updateSubmitBtn();

        if (InputUtils.isKeyboardShown(owner.getActivity().getWindow(), false)) {
            InputUtils.hideSoftInput(null, owner.fragment.lastFoucsedEditText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
