/*
 * Handles clip events from the upload image view and passes them to the owning fragment through
 * UploadPart.fragment; only the end of a clip does anything.
 */
package com.cymerio.bbs.new_2024.cup;

import android.view.View;

import com.cymerio.bbs.new_2024.six_year.clip.ZoomClipImageView;

public final class CupClipListener implements ZoomClipImageView.ClipImageListener {
    public final CupJoinCreateFragment.UploadPart host;

    public CupClipListener(CupJoinCreateFragment.UploadPart host) {
        this.host = host;
    }

    @Override
    public final void onViewClick(View v) {

    }

    @Override
    public final void onClipStart(ZoomClipImageView v) {
    }

    @Override
    public final void onClipEnd(ZoomClipImageView v) {
        // The type is set before updateSelectedState runs, so the refresh reads the new value of
        // 2.
        host.fragment.mSelectedType = 2;
        host.fragment.updateSelectedState();
    }
}
