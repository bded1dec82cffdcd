/*
 * Static helpers for soft-keyboard and text-field handling: inserting text at the cursor, deleting
 * the character or replacement span before it, keeping the cursor in bounds, and judging whether
 * the keyboard is up from how far the window's visible frame falls short of the window or screen
 * bottom. hideSoftInput asks isKeyboardShown first, and hideKeyboard and isKeyboardVisible pass
 * activity windows into those two. Many helpers return quietly, or return zero or false, when
 * given a null argument.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.widgets.NewSearchEditDiscussionHeadView;

import lifecycle.ActivityUtils;
import app.display.SwipeDismissConfig;
import logging.AppLogger;
import app.res.AppContext;
import screen.ScreenUtils;
import app.text.StringUtils;

import java.util.ArrayList;

public final class InputUtils
{

	public static void insertText(final EditText edit, final String str)
	{
		// Text that StringUtils.isEmptyText treats as empty is a no-op. If the field is empty, the
		// text replaces its content and the cursor moves to the end. Otherwise the text goes in at
		// the cursor or replaces the selection.
		if (StringUtils.isEmptyText(str))
		{
			return;
		}
		if (edit == null)
		{
			return;
		}
		// Any Exception raised while editing is swallowed, so this call never throws one to its
		// caller.
		try
		{
			if (StringUtils.isEmptyText(edit.getText()))
			{
				edit.setText(str);
				if (StringUtils.lengthOf(edit.getText()) > 0)
				{
					edit.setSelection(StringUtils.lengthOf(edit.getText()));
				}
			}
			else
			{
				final int start = edit.getSelectionStart();
				final int end = edit.getSelectionEnd();
				edit.getText().getSpans(start, end, Object.class);
				if (start >= 0)
				{
					// Selection anchors can be reversed. For example, start 5 and end 2 replaces
					// the range 2..5, and this branch runs only when end is above zero.
					if (start != end)
					{
						if (end > start)
						{
							edit.getText().replace(start, end, str);
						}
						else if ((end >= 0) && (end > 0))
						{
							edit.getText().replace(end, start, str);
						}
					}
					else
					{
						// The cursor is collapsed here, so the text is inserted without removing
						// anything.
						edit.getText().insert(start, str);
					}
				}
			}
		}
		catch (final Exception e)
		{
		}
	}

	/**
	 * The result is the real screen height minus the bottom of the visible frame. For example, a
	 * 2400-pixel display with the frame ending at 1500 gives 900, and that figure includes any
	 * system bar area below the frame.
	 */
	public static int getSoftKeyboardHeight(Window window)
	{
		if (window == null)
		{
			return 0;
		}
		final DisplayMetrics metrics = new DisplayMetrics();
		window.getDecorView().getDisplay().getRealMetrics(metrics);
		final int screenHeight = metrics.heightPixels;
		final Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowUtils.getNavigationBarHeight((Application) AppContext.appContext);
		final int softHeight = screenHeight - frame.bottom - 0;
		AppLogger.log(new StringBuilder().append("softHeight--->").append(softHeight).toString());
		return softHeight;
	}

	/**
	 * The result is what hideSoftInputFromWindow reports for the view's window, or false for a
	 * null view. When the window is known and isKeyboardShown says the keyboard is up,
	 * toggleSoftInput is called before the hide request.
	 */
	public static boolean hideSoftInput(final Window window, final View view)
	{
		boolean hidden;
		if (view == null)
		{
			hidden = false;
		}
		else
		{
			final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (window != null && isKeyboardShown(window, false))
			{
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
			hidden = inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return hidden;
	}

	/**
	 * Both modes subtract a margin of SwipeDismissConfig.dpToPx(20) plus the navigation bar
	 * height. In the default mode, with a decor height of 2340, a navigation bar of 130 and a
	 * margin of 60, a frame bottom of 1400 gives 750 > 0, so the keyboard counts as shown, while a
	 * frame bottom of 2210 gives -60, so it does not. Screen mode also counts the keyboard as
	 * shown when the frame is taller than the decor by more than twice the navigation bar.
	 */
	public static boolean isKeyboardShown(final Window window, boolean useScreenHeight)
	{
		if (window == null)
		{
			return false;
		}
		final int dpToPx = SwipeDismissConfig.dpToPx(20.0F);
		boolean shown;
		if (useScreenHeight)
		{
			final int screenHeight = ScreenUtils.getScreenHeight();
			final Rect frame = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(frame);
			final int navigationBarHeight = WindowUtils.getNavigationBarHeight((Application) AppContext.appContext);
			shown = (frame.height() - window.getDecorView().getHeight() > navigationBarHeight * 2);
			if (!shown)
			{
				if (screenHeight - frame.bottom - navigationBarHeight - dpToPx > 0)
				{
					shown = true;
				}
			}
		}
		else
		{
			final int height = window.getDecorView().getHeight();
			final Rect frame = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(frame);
			final int navigationBarHeight = WindowUtils.getNavigationBarHeight((Application) AppContext.appContext);
			shown = (height - frame.bottom - navigationBarHeight - dpToPx > 0);
		}
		return shown;
	}

	public static boolean isKeyboardVisible(final FragmentActivity fragment)
	{
		if (fragment == null)
		{
			return false;
		}
		return isKeyboardShown(fragment.getWindow(), false);
	}

	/**
	 * Behaves like backspace. If a ReplacementSpan ends exactly at the cursor, its whole range is
	 * deleted at once: a span over 3..8 with the cursor at 8 removes 3..8. Otherwise one character
	 * is removed, and a cursor at 0 or no selection (-1) does nothing.
	 */
	public static void deleteBeforeCursor(final EditText editView)
	{
		final int selectionStart = editView.getSelectionStart();
		if (selectionStart > 0)
		{
			final Spanned text = editView.getText();
			final int previous = selectionStart - 1;
			final ReplacementSpan[] spans = text.getSpans(previous, selectionStart, ReplacementSpan.class);
			if (spans.length > 0)
			{
				// When several spans are found, the last one is taken.
				final ReplacementSpan replacementSpan = spans[spans.length - 1];
				final int spanStart = editView.getText().getSpanStart(replacementSpan);
				final int spanEnd = editView.getText().getSpanEnd(replacementSpan);
				if (spanEnd == selectionStart)
				{
					editView.getText().delete(spanStart, spanEnd);
					return;
				}
			}
			editView.getText().delete(previous, selectionStart);
		}
	}

	/**
	 * Returns {x, y} in screen pixels, or {0, 0} for a null view.
	 */
	public static int[] getScreenLocation(final View view)
	{
		final int[] array = new int[2];
		if (view == null)
		{
			return array;
		}
		view.getLocationOnScreen(array);
		return array;
	}

	public static void hideKeyboard(final EditText edit, final FragmentActivity fragment)
	{
		if (ActivityUtils.isFragmentUnusable(fragment))
		{
			return;
		}
		hideSoftInput(fragment.getWindow(), edit);
	}

	/**
	 * Only focused EditTexts among the focusables the view reports have the keyboard hidden for
	 * their window.
	 */
	public static void hideAllKeyboards(final NewSearchEditDiscussionHeadView newSearchEditDiscussionHeadView)
	{
		if (newSearchEditDiscussionHeadView == null)
		{
			return;
		}
		final InputMethodManager inputMethodManager = (InputMethodManager) newSearchEditDiscussionHeadView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		final ArrayList<View> focusables = newSearchEditDiscussionHeadView.getFocusables(View.FOCUS_DOWN);
		if (focusables == null || focusables.isEmpty())
		{
			return;
		}
		for (final View view : focusables) {
			if (view instanceof EditText) {
				final EditText editText = (EditText)view;
				if (editText.hasFocus()) {
					inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		}
	}
	/**
	 * Returns the width of the tight glyph bounds, not the advance width, so leading and trailing
	 * spaces may not count. Null or empty text gives 0.
	 */
	public static int measureTextWidth(final TextPaint textPaint, String text) {
		if (TextUtils.isEmpty((CharSequence)text)) {
			text = "";
		}
		final Rect rect = new Rect();
		final char[] charArray = text.toCharArray();
		textPaint.getTextBounds(charArray, 0, charArray.length, rect);
		return Math.abs(rect.left - rect.right);
	}

	public static void enableLinkMovement(final TextView textView) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Positions at or past the length are moved to the end, so a length of 5 with position 9
	 * selects 5. Negative positions and empty fields leave the selection unchanged.
	 */
	public static void setSafeSelection(final EditText editView, int position) {
		if (editView == null) {
			return;
		}
		final CharSequence text = editView.getText();
		final int length = StringUtils.lengthOf(text);
		if (length > 0) {
			if (position >= length) {
				position = StringUtils.lengthOf(editView.getText());
			}
			else if (position < 0) {
				return;
			}
			editView.setSelection(position);
		}
	}

	/**
	 * When the view already has params, only the height field is changed and no layout is
	 * requested, so the change shows on the next layout pass. New params use MATCH_PARENT width.
	 */
	public static void setViewHeight(final View view, final int height) {
		if (view == null) {
			return;
		}
		if (view.getLayoutParams() != null) {
			view.getLayoutParams().height = height;
		}
		else {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
	}

	/**
	 * Focus is requested first so the input method has a focused view to attach to. SHOW_IMPLICIT
	 * is a soft request that the system may decline.
	 */
	public static void showKeyboard(final View view) {
		final InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.requestFocus();
		inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

}
