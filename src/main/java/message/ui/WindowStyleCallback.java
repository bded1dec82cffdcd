/*
 * Forwards each invoke to an EventListener's onEvent, and gives a helper that sets window
 * attributes, system UI flags, a solid background color and window flags in one call, as
 * MessageActionDialog uses.
 */
package message.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import events.EventListener;
import util.Listeners;

public final class WindowStyleCallback implements Listeners.Event {

    public WindowStyleCallback(EventListener.EventInfo eventInfo) {}

    /**
     * The object must be an EventListener, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onInvoke(Object object) {
        ((EventListener) object).onEvent();
    }

    public static void applyWindowStyle(Window window, WindowManager.LayoutParams params, int uiVisibility, int backgroundColor, int flags) {
        window.setAttributes(params);
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.addFlags(flags);
    }
}
