/*
 * Clears input method manager fields by reflection, but only those that point at a view of the
 * given activity, so a destroyed activity is not kept reachable through that system service. Each
 * field name is looked up on InputMethodManager itself. A name this platform's class does not
 * declare is skipped; any other reflection failure is thrown to the caller.
 */
package cleanup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops references that outlive a destroyed activity: the input method manager keeps the last
 * focused views of a window, which would hold the whole activity.
 */
public final class ActivityCleaner {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    /**
     * Reflection may be refused on a given platform; callers catch what is thrown here.
     */
    public static void clean(Activity activity) throws Exception {
        // A null activity is a no-op, and so is a context that returns no input method service.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            Field field;
            try {
                field = InputMethodManager.class.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            // Needed because these fields are not public. If access is refused, the exception ends
            // the loop, and the fields after it stay untouched.
            field.setAccessible(true);
            Object value = field.get(imm);
            // Only views of this activity are released; another window's views stay.
            if (value instanceof View && ((View) value).getContext() == activity) {
                field.set(imm, null);
            }
        }
    }
}
