/*
 * RecyclerView holder base that resolves its page in two steps: first from values the adapter
 * hands in, then from what the item view itself can give. getActivity falls back to unwrapping the
 * view's Context, and the width getters fall back to the full screen width from ScreenUtils.
 * findView goes through a ViewCache, while findViewById searches the item view every time.
 */
package viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.ui.ViewFinder;
import screen.ScreenUtils;

/**
 * 列表项的基类。Adapter 绑定前把页面的尺寸（sizeCallback）与页面本身（tagForUICallback）交给它；
 * 子类据此取 Activity、Fragment 与可用宽度。视图按 id 查找后缓存。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both fields are public and may be null; every getter checks them before use.
     */
    public ActivityHelper sizeCallback;
    public ActivityProvider tagForUICallback;
    private final ViewFinder.ViewCache viewCache = new ViewFinder.ViewCache();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按布局 id 在 parent 中展开列表项（不挂到 parent 上，由 RecyclerView 自己挂）。
     */
    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params to the root without adding it to
        // the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * 按 id 查找（缓存结果）。
     */
    public final <T extends View> T findView(int id) {
        return viewCache.findView(itemView, id);
    }

    public final <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public final Context getContext() {
        return itemView.getContext();
    }

    /**
     * 所在页面的 Activity；没有交来页面时取视图所在的 Activity。
     */
    public final Activity getActivity() {
        ActivityProvider provider = tagForUICallback;
        // A provider whose getActivity returns null still falls through to the Context walk below.
        Activity activity = provider != null ? provider.getActivity() : null;
        if (activity != null) {
            return activity;
        }
        Context context = itemView.getContext();
        // Views inside dialogs or themed wrappers hold chains of ContextWrapper; stepping through
        // getBaseContext reaches the Activity. The loop ends at the first Context that is not a
        // wrapper, so a view with no Activity behind it yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 所在页面的 Fragment（不在 Fragment 中时为 null）。
     */
    public final Fragment getFragment() {
        ActivityProvider provider = tagForUICallback;
        // Unlike getActivity there is no fallback here: without a provider the result is always
        // null.
        return provider != null ? provider.getFragment() : null;
    }

    public final int getScreenWidth() {
        ActivityHelper helper = sizeCallback;
        // Without sizeCallback, this and getItemWidth return the same value, so item width equals
        // screen width.
        return helper != null ? helper.getScreenWidth() : ScreenUtils.getScreenWidth(getContext());
    }

    /**
     * 列表可用的宽度。
     */
    public final int getItemWidth() {
        ActivityHelper helper = sizeCallback;
        return helper != null ? helper.getWidth() : ScreenUtils.getScreenWidth(getContext());
    }
}
