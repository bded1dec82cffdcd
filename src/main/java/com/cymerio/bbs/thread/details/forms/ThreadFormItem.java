package com.cymerio.bbs.thread.details.forms;

import android.app.Application;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.SignedUp;

import app.res.AppContext;
import app.span.style.DrawableSpan;
import span.TextStyleSpan;
import span.SpanUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import ui.holder.BaseFragmentHolder;

/**
 * 表单项对应的条目的基类。
 * <p/>
 * 不同类型的表单项，对应不同的子条目类型，基类提供了通用的操作方法.
 */
public abstract class ThreadFormItem extends BaseFragmentHolder {

	/**
	 * 表单项注释数据对象，如：标题、描述
	 */
	public SignedUp.SignUpInfo info;

	/**
	 * 表单项类型
	 */
	public final String type;

	/**
	 * 表单项事件监听器
	 */
	public final ItemListener listener;

	/**
	 * 表单项所在的父级
	 */
	public ThreadFormHost host;

	public ThreadFormItem(ViewGroup viewGroup, int layoutId, String type, ItemListener listener) {
		super(viewGroup, layoutId);
		this.type = type;

		// A null listener is replaced with a no-op, so listener is never null.
		if (null == listener) {
			listener = new NoOpItemListener();
		}
		this.listener = listener;
	}

	/**
	 * @return 获取当前表单项对应的值。
	 */
	public abstract Object getValue();

	/**
	 * 更新状态数据：
	 * <p/>
	 * 如：是否可选中、是否填写、是否可编辑等等。
	 */
	public abstract void updateState();


	/**
	 * 初始化表单项的值
	 *
	 * @param info 注解数据对象
	 * @param position 在当前数据中的位置，会决定当前数字序号的排列。
	 */
	public abstract void bindValue(SignedUp.SignUpInfo info, int position);

	/**
	 * 初始化标题
	 */
	public final void bindTitle(TextView titleView, SignedUp.SignUpInfo info, int position) {
		// The star is shown only when the host asks for stars and this item is required. Without a
		// host, no star is shown.
		final boolean needShowStar = null != host && host.isNeedShowStar();
		final boolean isRequired = BoolUtils.toBoolean(info.isRequired);
		final boolean isNeedShowStar = isRequired && needShowStar;
		final boolean isMulti = StringUtils.equalsNullSafe(info.type, "checkbox");

		final String star = isNeedShowStar ? "*" : "";
		// position is 0-based, so position 0 is displayed as "1.".
		final String numberIndex = (position + 1) + ".";
		// For checkbox items the type text is placed in the title so an icon span can cover it.
		// For example, "*1. checkbox Name" becomes star, number, icon, then the title.
		final String pickHint = isMulti ? " " + info.type + " " : "";
		StringBuffer titleStr = new StringBuffer();
		titleStr.append(star);
		titleStr.append(numberIndex);
		titleStr.append(pickHint);
		titleStr.append(info.title);
		String title = titleStr.toString();

		if (isNeedShowStar || isMulti) {
			SpannableString spanStr = new SpannableString(title);
			int index = 0;
			if (isNeedShowStar) {
				// applySpan returns the offset after the star, so the icon search starts after it.
				index = SpanUtils.applySpan(spanStr, title, index, star, new TextStyleSpan(AppContext.getColor2(R.color.color_theme_yellow)));
			}

			if (isMulti) {
				SpanUtils.applySpan(spanStr, title, index, info.type, new DrawableSpan((Application) AppContext.appContext, R.mipmap.ic_tag_checkbox, 4));
			}
			titleView.setText(spanStr);
		} else {
			titleView.setText(title);
		}
	}

	/**
	 * 表单项对应的事件回调结构，需要实现此接口。
	 * 提供表单项相应用户操作的回调处理。
	 */
	public interface ItemListener {
	}

	/**
	 * 空实现，提供NULL调用处的收敛。
	 */
	public static final class NoOpItemListener implements ItemListener {
	}
}
