/*
 * Null-tolerant setters for common View properties. The click helpers store a payload under
 * R.string.tag_id_for_click so that a shared listener can read it back through getViewTag. Each
 * method returns quietly, or returns null or false, for a null view.
 */
package app.ui;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.cymerio.bbs.R;

import app.res.AppContext;

public final class ViewUtils
{

	public static void addTextWatcher(final EditText editText, final TextWatcher textWatcher)
	{
		if (editText == null)
		{
			return;
		}
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * The cast to the caller's type is unchecked, so a type mismatch surfaces as a
	 * ClassCastException where the caller assigns the result.
	 */
	public static <T> T getViewTag(final View view)
	{
		if (view == null)
		{
			return null;
		}
		return (T) view.getTag(R.string.tag_id_for_click);
	}

	public static boolean isViewVisible(final View view)
	{
		return (view != null) && view.getVisibility() == View.VISIBLE;
	}

	public static void setSwitchChecked(final Switch switchView, boolean checked)
	{
		if (switchView == null)
		{
			return;
		}
		switchView.setChecked(checked);
	}

	public static void setViewEnabled(View view, boolean enabled)
	{
		if (view == null)
		{
			return;
		}
		view.setEnabled(enabled);
	}

	/**
	 * The tag is cleared here so that getViewTag returns null rather than a payload left from an
	 * earlier setClickListenerWithTag.
	 */
	public static void setClickListenerClearTag(View view, View.OnClickListener listener)
	{
		if (view != null)
		{
			view.setOnClickListener(listener);
			view.setTag(R.string.tag_id_for_click, null);
		}
	}

	public static void setClickListenerWithTag(View view, Object tag, View.OnClickListener listener)
	{
		if (view != null)
		{
			view.setOnClickListener(listener);
			view.setTag(R.string.tag_id_for_click, tag);
		}
	}

	public static void setFocusChangeListener(EditText editText, View.OnFocusChangeListener listener)
	{
		if (editText == null)
		{
			return;
		}
		editText.setOnFocusChangeListener(listener);
	}

	/**
	 * Long clicks use their own key, R.string.tag_id_for_long_click, which getViewTag does not
	 * read.
	 */
	public static void setLongClickListenerClearTag(View view, View.OnLongClickListener onLongClickListener)
	{
		if (view != null)
		{
			view.setOnLongClickListener(onLongClickListener);
			view.setTag(R.string.tag_id_for_long_click, null);
		}
	}

	public static void setViewSelected(View view, boolean selected)
	{
		if (view == null)
		{
			return;
		}
		view.setSelected(selected);
	}

	public static void setTextColorRes(TextView textView, int colorRes)
	{
		if (textView == null)
		{
			return;
		}
		textView.setTextColor(AppContext.getColor2(colorRes));
	}

	public static void setViewVisibility(final View view, final int visibility)
	{
		if (view == null)
		{
			return;
		}
		view.setVisibility(visibility);
	}

	/**
	 * A visible view gets VISIBLE. A hidden view gets INVISIBLE when keepSpaceWhenHidden is set,
	 * keeping its layout space, and GONE otherwise.
	 */
	public static void setVisibilityState(View view, boolean visible, boolean keepSpaceWhenHidden)
	{
		if (view == null)
		{
			return;
		}
		int visibility = visible ? View.VISIBLE : (keepSpaceWhenHidden ? View.INVISIBLE : View.GONE);
		view.setVisibility(visibility);
	}

	public static void showView(View view)
	{
		ViewUtils.setVisibilityState(view, true, false);
	}

}
