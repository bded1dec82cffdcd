/*
 * Reads window and display geometry: system bar heights from the platform's own dimension
 * resources, whether a navigation bar takes screen space, and a toolbar top margin sized to the
 * status bar. Bar heights are looked up by resource name in the "android" package and fall back to
 * 0 when that resource is missing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public final class WindowUtils
{

	public static void readDisplayMetrics(final Window window)
	{
		if (window == null)
		{
			return;
		}
		final DisplayMetrics metrics = new DisplayMetrics();
		window.getDecorView().getDisplay().getRealMetrics(metrics);

		final DisplayMetrics metrics2 = new DisplayMetrics();
		window.getDecorView().getDisplay().getMetrics(metrics2);

		final Rect frame = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(frame);

		final Point point = new Point();
		window.getDecorView().getDisplay().getRealSize(point);
	}

	public static int getNavigationBarHeight(final Context context)
	{
		int height = 0;
		// getIdentifier returns 0 when no such resource exists, which leaves the height at 0. The
		// value is the resource size and does not show whether the bar is on screen.
		final int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}

	public static int getStatusBarHeight(final Context context)
	{
		int height = 0;
		final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return height;
	}

	/**
	 * The usable display size is compared with the real size. Any difference on either axis, such
	 * as a real height of 2400 against a usable 2270, is taken to mean a navigation bar is
	 * present.
	 */
	public static boolean hasNavigationBar(final FragmentActivity fragment)
	{
		final WindowManager windowManager = (WindowManager) fragment.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null)
		{
			return false;
		}
		final Display display = windowManager.getDefaultDisplay();
		final Point size = new Point();
		final Point realSize = new Point();
		display.getSize(size);
		display.getRealSize(realSize);
		return (realSize.y != size.y) || (realSize.x != size.x);
	}

	/**
	 * Only MarginLayoutParams receive the status-bar margin, and other or null params leave the
	 * toolbar as it is. The params are changed in place without a layout request, so the margin
	 * applies on the next layout pass.
	 */
	public final static void applyStatusBarInset(Toolbar toolbar, FragmentActivity activity)
	{
		if (toolbar == null)
		{
			return;
		}
		final int top = getStatusBarHeight(activity);
		final ViewGroup.LayoutParams params = toolbar.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams) params).topMargin = top;
		}
	}
	
}
