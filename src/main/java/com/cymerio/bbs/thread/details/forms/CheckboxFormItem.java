/*
 * Shows a multiple-choice form question as one selectable row per option and reports which rows
 * are ticked. bindValue clears the container and optionHolders, then builds a fresh
 * ThreadFormOptionHolder for each entry of info.options, so a row's position in optionHolders
 * equals its option index. Rows whose index appears in info.values start ticked. toggleListener
 * flips a row only while the host says the form is editable. getValue turns the ticked rows back
 * into a list of indices.
 */
package com.cymerio.bbs.thread.details.forms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;

import java.util.ArrayList;
import java.util.List;

import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;

/**
 * 复选 选项。 多选框
 */
public final class CheckboxFormItem extends ThreadFormItem {
	/**
	 * 表单-表格布局的父容器对象，选项容器：
	 */
	public final ViewGroup container;

	/**
	 * 注解名称
	 */
	public final TextView titlView;

	/**
	 * 表单项条目的容器，每多一个选项则多添加一个该条目到容器里。
	 */
	public final ArrayList<ThreadFormOptionHolder> optionHolders = new ArrayList<>();
	
	public CheckboxFormItem(final ViewGroup container, ItemListener listener) {
		super(container, R.layout.item_view_thread_form_checkbox, "radio", listener);
		final ViewGroup root = (ViewGroup) findView(R.id.l_container);
		titlView = (TextView) findView(R.id.tv_active_key);
		this.container = (ViewGroup) findView(R.id.ll_forms_item_container);
	}

	@Override
	public void bindValue(SignedUp.SignUpInfo info, int position) {
		bindTitle(titlView, info, position);
		
		final boolean isOptable = host.isOptable();
		ViewGroup container = this.container;
		if(null != container) {
			container.removeAllViews();
		}
		
		if(null != optionHolders) {
			optionHolders.clear();
		}
		
		// Copies the stored answers so matched entries can be removed below without touching
		// info.values; any other value type leaves no row preselected.
		List<String> selectPos = new ArrayList<>();
		if(info.values instanceof List<?>) {
			selectPos.addAll((List<String>) info.values);
		}
		final int size = CollectionUtils.sizeOf(info.options);
		for(int i = 0;i < size;++i) {
			ThreadFormOptionHolder holder = new ThreadFormOptionHolder(container);
			// Every option gets the click listener; it checks whether the form is editable when clicked.
			holder.itemLayout.setOnClickListener(toggleListener);
			container.addView(holder.itemLayout);
			optionHolders.add(holder);
			String item = info.options.get(i);
			holder.titleView.setText(item);
			
			ViewUtils.setVisibilityState(holder.bgImage, true, false);
			// 已选中的序号只匹配一次，匹配后移除
			for(int ii = 0,ci = CollectionUtils.sizeOf(selectPos);ii < ci;++ii) {
				if(i == BoolUtils.parseIntOrDefault(selectPos.get(ii), 0)) {
					holder.selectorImage.setSelected(i == BoolUtils.parseIntOrDefault(selectPos.get(ii), 0));
					selectPos.remove(ii);
					break;
				}
			}
		}
	}

	@Override
	public Object getValue() {
		// Collects the indices of ticked rows in option order, e.g. rows 0 and 2 ticked gives [0,
		// 2].
		ArrayList<Integer> selectPos = new ArrayList<>();
		for(int i = 0,size = CollectionUtils.sizeOf(optionHolders);i < size;++i) {
			if(optionHolders.get(i).selectorImage.isSelected()) {
				selectPos.add(i);
			}
		}
		// No ticked row yields null rather than an empty list.
		if(CollectionUtils.isEmptyCollection(selectPos)) {
			return null;
		} else {
			return selectPos;
		}
	}

	/**
	 * Ignores clicks when there is no host, the host reports the form as not editable, or the item
	 * has no info.
	 */
	public final ClickForwarder.ThrottledClickListener toggleListener = new ClickForwarder.ThrottledClickListener() {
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

			// Each option row carries its own holder as a view tag, so the holder is recovered
			// from the clicked view. The contains check limits toggling to rows built by this
			// item.
			final Object tag = null == view ? null : view.getTag(R.string.tag_id_for_holder);
			if(optionHolders.contains(tag)) {
				ThreadFormOptionHolder selectorHolder = (ThreadFormOptionHolder) tag;
				if(null != selectorHolder) {
					selectorHolder.selectorImage.setSelected(!selectorHolder.selectorImage.isSelected());
				}
			}
		}
	};

	@Override
	public void updateState() {
	}
}
