/*
 * Throttled click handler that opens DiscussionManagerActivity, passing the consultant id
 * currently set on its holder as the "consultant_id" extra.
 */
package com.cymerio.bbs.new_2024.main.main_sub_find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.click.ClickForwarder;
import lifecycle.ActivityUtils;

import com.cymerio.bbs.new_2024.discuss_manager.DiscussionManagerActivity;

public final class ConsultantOpenListener extends ClickForwarder.ThrottledClickListener {
    public final NewMainFindConsulationFragment.ConsultantHolder host;

    public ConsultantOpenListener(NewMainFindConsulationFragment.ConsultantHolder host) {
        this.host = host;
    }

    @Override
    public final void onThrottledClick(View v) {
        NewMainFindConsulationFragment.ConsultantHolder host = this.host;
        Activity activity = host.getActivity();
        // The id is read at click time, so it is the one from the holder's most recent bind.
        int consultantId = host.consultantId;
        // No activity is started when the holder's activity is reported invalid.
        if (!ActivityUtils.isInvalid(activity)) {
            Intent intent = new Intent(activity, DiscussionManagerActivity.class);
            intent.putExtra("consultant_id", consultantId);
            activity.startActivity(intent);
        }
    }
}
