/*
 * Returns the platform's hand pointer icon for the given context.
 */
package pointer;

import android.content.Context;
import android.view.PointerIcon;

public final class PointerIcons {

    public static PointerIcon getHandIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }
}
