/*
 * Shows a single-choice form question as one row per option, with at most one row selected.
 * bindValue clears the container and optionHolders and rebuilds a row for each entry of
 * values.options, selecting the row whose index equals values.values parsed as an integer.
 * selectListener, while the host allows editing, makes the clicked row the only selected one.
 * getValue returns the selected index as a string, or null if none is selected.
 */
package com.cymerio.bbs.thread.details.forms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;

import java.util.ArrayList;

import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;

/**
 * 单选 选项
 */
public final class RadioFormItem extends ThreadFormItem {
	
	/**
	 * 注解名称视图
	 */
	public final TextView titleView;

	/**
	 * 表单-表格布局的父容器对象，选项容器：
	 */
	public final ViewGroup container;

	/**
	 * 表单项条目的容器，每多一个选项则多添加一个该条目到容器里。
	 */
	public final ArrayList<ThreadFormOptionHolder> optionHolders = new ArrayList<>();
	
	
	public RadioFormItem(ViewGroup parent, ItemListener listener) {
		super(parent, R.layout.item_view_thread_form_radio, "radio", listener);
		final ViewGroup root = (ViewGroup) findView(R.id.l_container);
		titleView = (TextView) findView(R.id.tv_active_key);
		this.container = (ViewGroup) findView(R.id.ll_forms_item_container);
	}
	
	@Override
	public void bindValue(SignedUp.SignUpInfo values, int position) {
		bindTitle(titleView, values, position);
		ViewGroup container = this.container;
		if(null != container) {
			container.removeAllViews();
		}
		if(null != optionHolders) {
			optionHolders.clear();
		}

		// A missing or non-numeric value becomes -1, which matches no row; "1" selects the second
		// row.
		final int selectPos = values.values == null ? -1 : BoolUtils.parseIntOrDefault(values.values.toString(), -1);
		// optionHolders was cleared just above, so this is 0 and every option gets a fresh row.
		final int exisitSize = CollectionUtils.sizeOf(optionHolders);
		final int size = CollectionUtils.sizeOf(values.options);
		for(int i = exisitSize;i < size;++i) {
			ThreadFormOptionHolder holder = new ThreadFormOptionHolder(container);
			container.addView(holder.itemLayout);
			optionHolders.add(holder);

			holder.itemLayout.setOnClickListener(selectListener);

			String item = values.options.get(i);
			holder.titleView.setText(item);
			holder.selectorImage.setSelected(i == selectPos);
			ViewUtils.setVisibilityState(holder.bgImage, true, false);
		}
	}

	@Override
	public Object getValue() {
		for(int i = 0,size = CollectionUtils.sizeOf(optionHolders);i < size;++i) {
			if(optionHolders.get(i).selectorImage.isSelected()) {
				// Returns the first selected index as text, e.g. "2" for the third row.
				return i + "";
			}
		}
		return null;
	}
	
	public final ClickForwarder.ThrottledClickListener selectListener = new ClickForwarder.ThrottledClickListener() {
		@Override
		public void onThrottledClick(View view) {
			if(null == host) {
				return;
			}
			if(!host.isOptable()) {
				return;
			}
			if(null == info) {
				return;
			}
			
			final Object tag = null == view ? null : view.getTag(R.string.tag_id_for_holder);
			if(optionHolders.contains(tag)) {
				// The clicked row's index is found, then every row is set to selected exactly when
				// its index matches it, which deselects the previous choice.
				final int selectPos = optionHolders.indexOf((ThreadFormOptionHolder) tag);
				for(int i = 0,size = CollectionUtils.sizeOf(optionHolders);i < size;++i) {
					optionHolders.get(i).selectorImage.setSelected(i == selectPos);
				}
			}
		}
	};

	@Override
	public void updateState() {
	}
}
