/*
 * Hosts CreateReceiveAddressFragment for creating or editing a shipping address. start packs the
 * address and edit flag into the intent, onIntentReceived unpacks them, and createContentFragment
 * passes both to the fragment. When the activity saves state, the fragment's current form is
 * stored as a draft. handleRestore reads that draft back over the intent's address, so the
 * recreated fragment reopens with the unsaved input.
 */
package com.cymerio.bbs.pages.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.ReceiveAddressData;

import statusbar.StatusBarUtils;

public class CreateReceiveAddressActivity extends IQOOBaseFragmentContainerActivity {
  public ReceiveAddressData receiveAddress;
  public boolean isEdit;

  public static void start(Context mContext, ReceiveAddressData receiveAddressData, boolean isEdit,String module) {
    if(mContext == null) {
      return;
    }
    Intent intent = new Intent(mContext, CreateReceiveAddressActivity.class);
    intent.putExtra("address", receiveAddressData);
    intent.putExtra("address_is_edit",isEdit);
    intent.putExtra("extra_forward_page",module);
    intent.putExtra("extra_forward_module","");
    mContext.startActivity(intent);
  }

  @Override
  public final void onIntentReceived(Intent t) {
    super.onIntentReceived(t);
    receiveAddress = t != null ? (ReceiveAddressData) t.getSerializableExtra("address") : null;
    isEdit = t != null ? (Boolean) t.getSerializableExtra("address_is_edit") : null;
  }

  @Override
  public final boolean handleRestore(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Only onSaveInstanceState writes this flag, so a bundle without it restores nothing and
      // returns false.
      boolean fromDraft = savedInstanceState.getBoolean("address_is_draft");
      if (fromDraft) {
        // The intent values are read first so isEdit is set; the draft then replaces the intent's
        // address.
        onIntentReceived(getIntent());
        receiveAddress = (ReceiveAddressData) savedInstanceState.getSerializable("address");
      }
      return fromDraft;
    }
    return false;
  }

  @Override
  public final void onSaveInstanceState(Bundle t) {
    super.onSaveInstanceState(t);
    if (fragment == null)return;
    CreateReceiveAddressFragment mFragment = (CreateReceiveAddressFragment) fragment;
    // Edit mode saves the fragment's updated original, which keeps its id. Create mode saves a
    // newly built address.
    t.putSerializable("address", isEdit ? mFragment.getEditAddress() : mFragment.getAddress());
    t.putBoolean("address_is_draft", true);
  }


  @Override
  public final void setupWindowBackground() {
    StatusBarUtils.setBarColors(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_gray_20, R.color.color_dn_gray_f5_gray_12);
  }

  @Override
  public final int getBackgroundColorRes() {
    return R.color.color_dn_gray_f5_gray_12;
  }

  @Override
  public final BaseFragment createContentFragment(Object getContentData) {
    return CreateReceiveAddressFragment.createFragment(receiveAddress, isEdit);
  }

  @Override
  public final Object parseData(String mData) {
    // No content data is parsed; the fragment is built from the intent fields alone.
    return null;
  }
}
