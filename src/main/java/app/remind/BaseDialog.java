/*
 * Base for the remind dialogs. It holds the listener that subclasses fire and offers two
 * constructors: one applies a fixed dialog style for an Activity, the other uses the context's
 * default theme.
 */
package app.remind;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.res.AppContext;

import com.cymerio.bbs.R;

/**
 * 基础对话框
 */

public class BaseDialog<AC extends Dialog, T> extends Dialog  {

    public ActivityHelper config;
    public ActivityProvider contextProvider;
    public DialogListener<AC, T> listener;

    /**
     * Returns the provider's context, or AppContext.app when no provider is set.
     */
    public final Context getContext2() {
        return this.contextProvider != null ? this.contextProvider.getContext() : (Application) AppContext.app;
    }

    public BaseDialog(Activity activity) {
        super(activity, R.style.IQOO_Theme_Dialog_Game_Join_Remind);
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
