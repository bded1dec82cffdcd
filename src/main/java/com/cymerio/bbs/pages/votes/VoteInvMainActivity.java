/*
 * Hosts a single VoteInvMainFragment and feeds it the vote detail and vote item parcelables from
 * the "vote_info" and "vote_item_info" extras. createFragment hands both beans to the fragment
 * before returning it, so they must be read from the intent first or nulls are passed. The
 * activity also handles the result of permission request 1001: on a grant it starts the fragment's
 * capture-and-save, and otherwise it shows a toast saying storage permission is needed to save the
 * image.
 */
package com.cymerio.bbs.pages.votes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import androidx.core.app.ActivityCompat;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.pages.votes.frags.beans.VoteListData;
import com.leaf.base_app.fragment.BaseFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import toast.ToastUtils;

import statusbar.StatusBarUtils;

public final class VoteInvMainActivity extends IQOOBaseFragmentContainerActivity {

    public VoteDetailBean voteDetailBean;
    public VoteListData voteListData;
    /**
     * The lazy holder builds the fragment on first access and returns that same instance after
     * that, so the bean setup and the returned fragment are the same object.
     */
    public final Lazy<VoteInvMainFragment> fragmentLazy = LazyKt.lazy(() -> new VoteInvMainFragment());

    public static final int DEFAULT_VALUE = 0;

    public VoteInvMainActivity() {
    }

    @Override
    public final Object parseData(String data) {
        // The incoming string is ignored, because the fragment's data comes from the intent
        // extras.
        return Unit.INSTANCE;
    }

    @Override
    public final BaseFragment createFragment(Object data) {
        this.fragmentLazy.getValue().setVoteDetailBean(this.voteDetailBean, this.voteListData);
        return this.fragmentLazy.getValue();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {

            // An empty result array counts as a denial, and only the first permission's result is
            // checked. This branch casts the hosted fragment to VoteInvMainFragment.
            if (!(grantResults.length == 0)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((VoteInvMainFragment) this.fragment).startCaptureAndSave();
            } else {
                ToastUtils.show("需要存储权限才能保存图片");
                if (permissions.length > 0) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                }
            }
        }

    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        if (intent == null) {
            return;
        } else {
            Parcelable voteExtra = intent.getParcelableExtra("vote_info");
            // A missing extra leaves the field null. An extra of another Parcelable type would
            // throw ClassCastException here.
            this.voteDetailBean = voteExtra != null ? (VoteDetailBean) voteExtra : null;
            Parcelable itemExtra = intent.getParcelableExtra("vote_item_info");
            this.voteListData = itemExtra != null ? (VoteListData) itemExtra : null;
        }
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }
}
