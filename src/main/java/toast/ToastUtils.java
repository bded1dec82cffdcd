/*
 * Shows toasts from any thread by posting to one main-thread Handler owned by a single instance.
 * Every text or string resource entry point ends in showText, and every layout entry point ends in
 * showConfig. Both return silently when AppContext.appContext is null or there is nothing to show.
 * ToastConfig and its empty subclasses carry the layout, text and placement, which the posted
 * Runnable reads later on the main thread.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.res.AppContext;

/**
 * 统一的 Toast 工具：文字、字符串资源或自定义布局，都在主线程显示。
 */
public final class ToastUtils {

    /**
     * Created eagerly, so its handler exists before any static show call reaches it.
     */
    private static final ToastUtils INSTANCE = new ToastUtils();

    /** 主线程 Handler，所有 Toast 都从这里投递 */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 自定义布局 Toast 的配置：布局、文字控件 id、文字（或文字资源）与显示位置。
     */
    public static class ToastConfig {
        /**
         * layout and layoutRes both name the layout; layoutRes wins when set, and all four setters
         * write layoutRes.
         */
        public int layout;
        public int layoutRes;
        /**
         * textViewId wins over textId when both are non-zero.
         */
        public int textId;
        public int textViewId;
        /**
         * message wins over text, and either wins over messageRes; see textOf.
         */
        public CharSequence text;
        public CharSequence message;
        public int messageRes;
        /**
         * Used with offset as the toast's vertical position; the default is the bottom.
         */
        public int gravity = Gravity.BOTTOM;
        /** y offset of the toast, in px */
        public int offset;
        /** Toast.LENGTH_SHORT (default) or Toast.LENGTH_LONG */
        public int duration = Toast.LENGTH_SHORT;

        public void setLayout(int layout) {
            this.layoutRes = layout;
        }

        public void setLayoutId(int layout) {
            this.layoutRes = layout;
        }

        public void setLayoutRes(int layout) {
            this.layoutRes = layout;
        }

        public void layout(int layout) {
            this.layoutRes = layout;
        }

        /**
         * E.g. layoutRes 0 with layout 5 gives 5, and layoutRes 7 gives 7 whatever layout holds.
         */
        int layoutId() {
            return layoutRes != 0 ? layoutRes : layout;
        }

        int textViewId() {
            return textViewId != 0 ? textViewId : textId;
        }

        /**
         * Empty strings count as missing, so an empty message falls through to text; with nothing
         * set it returns null and the layout's own text stays.
         */
        CharSequence textOf(Context context) {
            if (!TextUtils.isEmpty(message)) return message;
            if (!TextUtils.isEmpty(text)) return text;
            return messageRes != 0 ? context.getString(messageRes) : null;
        }
    }

    /**
     * Builder, ToastBuilder and Config add nothing, so any of them can be passed wherever a
     * ToastConfig is taken.
     */
    public static class Builder extends ToastConfig {
    }

    public static class ToastBuilder extends ToastConfig {
    }

    public static class Config extends ToastConfig {
    }

    /**
     * This and the overloads below are aliases: CharSequence ones go to showText, int ones to
     * showRes and config ones to showConfig.
     */
    public static void show(CharSequence text) {
        showText(text);
    }

    public static void show(int resId) {
        showRes(resId);
    }

    public static void show(ToastConfig config) {
        showConfig(config);
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }

    public static void showToast(int resId) {
        showRes(resId);
    }

    public static void showMessage(CharSequence text) {
        showText(text);
    }

    public static void showMessage(int resId) {
        showRes(resId);
    }

    public static void showTextToast(CharSequence text) {
        showText(text);
    }

    public static void showErrorToast(CharSequence text) {
        showText(text);
    }

    public static void showErrorMessage(CharSequence text) {
        showText(text);
    }

    public static void error(CharSequence text) {
        showText(text);
    }

    public static void showText(int resId) {
        showRes(resId);
    }

    public static void showToastRes(int resId) {
        showRes(resId);
    }

    public static void showMessageRes(int resId) {
        showRes(resId);
    }

    public static void showTextRes(int resId) {
        showRes(resId);
    }

    public static void showResId(int resId) {
        showRes(resId);
    }

    public static void showCustom(ToastConfig config) {
        showConfig(config);
    }

    public static void showView(ToastConfig config) {
        showConfig(config);
    }

    public static void showRes(int resId) {
        final Context context = AppContext.appContext;
        // resId 0 is skipped before getString, which would throw for a missing resource.
        if (context == null || resId == 0) return;
        // The string is read on the calling thread; only the showing happens on the main thread.
        showText(context.getString(resId));
    }

    /** 空文字不显示 */
    public static void showText(final CharSequence text) {
        final Context context = AppContext.appContext;
        if (context == null || TextUtils.isEmpty(text)) return;
        // Posting even from the main thread delays the toast until the current message has
        // finished.
        INSTANCE.handler.post(new Runnable() {
            @Override
            public void run() {
                // Always the short duration; only showConfig uses a configured duration.
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 按配置加载自定义布局；配置了文字控件时把文字填进去 */
    public static void showConfig(final ToastConfig config) {
        final Context context = AppContext.appContext;
        // The layout id is checked now and read again when the Runnable runs, so changing the
        // config after this call changes what is shown.
        if (context == null || config == null || config.layoutId() == 0) return;
        INSTANCE.handler.post(new Runnable() {
            @Override
            public void run() {
                // Inflated with no parent, since a toast view has none.
                View view = LayoutInflater.from(context).inflate(config.layoutId(), null);
                CharSequence text = config.textOf(context);
                // Text is set only when both an id and a text exist; a missing id or a view that
                // is not a TextView keeps the layout's own text.
                if (config.textViewId() != 0 && text != null) {
                    View textView = view.findViewById(config.textViewId());
                    if (textView instanceof TextView) {
                        ((TextView) textView).setText(text);
                    }
                }
                Toast toast = new Toast(context);
                toast.setView(view);
                toast.setDuration(config.duration);
                // The x offset is always 0; only the vertical offset can be configured.
                toast.setGravity(config.gravity, 0, config.offset);
                toast.show();
            }
        });
    }
}
