/*
 * Saves the soft keyboard height in the system_ui file under three method names.
 */
package com.leaf.data_safe_save.sp;

import app.display.SwipeDismissConfig;

public final class SystemUiSpAgent extends BaseSpAgent {


    public SystemUiSpAgent() {
        super("system_ui");
    }


    public final void setSoftHeight(int height) {
        // Heights under 60dp become 300dp; at 3 pixels per dp, 100 px is stored as 900.
        if (height < SwipeDismissConfig.dpToPx(60.0F)) {
            height = SwipeDismissConfig.dpToPx(300.0F);
        }
        putInt(height, "soft_height");
    }

    public final void saveKeyboardHeight(int height) {
        setSoftHeight(height);
    }

    public final void saveSoftKeyboardHeight(int height) {
        setSoftHeight(height);
    }

}
