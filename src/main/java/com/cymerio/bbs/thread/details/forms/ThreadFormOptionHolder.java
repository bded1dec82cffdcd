/*
 * One selectable option row used by the radio and checkbox items. It stores itself on its item
 * layout under tag_id_for_holder, so a click listener can recover the holder from the clicked
 * view. The background image starts hidden; the form items show it when they bind.
 */
package com.cymerio.bbs.thread.details.forms;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.ui.ViewUtils;
import ui.holder.BaseFragmentHolder;

/**
 * 多选、单选 控件集合
 */
public final class ThreadFormOptionHolder<SI> extends BaseFragmentHolder {

	public final ViewGroup itemLayout;
	public final TextView titleView;
	public final ImageView selectorImage;
	public final ImageView bgImage;

	public ThreadFormOptionHolder(ViewGroup parent) {
		super(parent, R.layout.item_view_thread_form_item_selector);
		ImageView fgImage = (ImageView) findView(R.id.iv_fg);
		selectorImage = (ImageView) findView(R.id.iv_selector);
		titleView = (TextView) findView(R.id.tv_item_title);
		selectorImage.setImageResource(R.drawable.selector_btn_single);

		this.itemLayout = (ViewGroup) findView(R.id.l_item);
		// The tag is set only when the layout is found, so rows without it cannot be matched by
		// the form items' click listeners.
		if (null != itemLayout) {
			itemLayout.setTag(R.string.tag_id_for_holder, this);
		}
		bgImage = (ImageView) findView(R.id.iv_bg);
		ViewUtils.setVisibilityState(bgImage, false, false);
	}


}
