/*
 * Builds a bottom-anchored, full-screen dialog for picking users. It has a two-tab pager for
 * friends and recommendations above a search box and two rows of bottom buttons. The constructor
 * first configures the window. It then links the tab bar to the pager through a
 * UserSelectorPagerAdapter whose owner is an AtUserSelectListener. Last, it hands the search and
 * button views to the concrete UserSelectFragment. Five clickable views share one throttled click
 * forwarder, and text and layout changes are reported to that same fragment.
 */
package ui.selector;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.atuser.AtUserSelectListener;
import app.atuser.UserSelectFragment;
import app.atuser.ClickListener;
import app.atuser.KeyboardLayoutListener;
import app.atuser.TextChangeWatcher;
import app.click.ClickForwarder;
import app.display.DisplayUtils;
import app.pager.PagerItemAdapter;
import app.remind.BaseDialog;
import app.res.AppContext;
import tablayout.OnTabClickListener;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import title.TitleImage;
import app.ui.ViewUtils;
import compat.CutoutCompat;
import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;
import com.leaf.widgets.pager.SafeViewPager;
import message.ui.WindowStyleCallback;

import java.util.ArrayList;

public abstract class UserSelectorDialog<D, ID, V extends View, H, PA extends PagerItemAdapter, ITI extends TitleImage> extends BaseDialog {
    /**
     * Tab click agent that starts with no delegate and is installed as the tab bar's click
     * listener.
     */
    public final OnTabClickListener.TabClickAgent emojiSelectState;
    /**
     * Both the tab provider and the pager adapter are given this list.
     */
    public final ArrayList<TabInfo> tabItems = new ArrayList<>();
    public UserSelectFragment.UserSelectorPagerAdapter pagerAdapter;
    public SimpleSmartTab tabBar;
    public SafeViewPager pager;

    /**
     * Any subclass that is not a UserSelectFragment fails with ClassCastException during
     * construction, because this is cast to it before the views are looked up.
     */
    public UserSelectorDialog(FragmentActivity context) {
        super(context);
        OnTabClickListener.TabClickAgent selectState = new OnTabClickListener.TabClickAgent();
        selectState.delegate = null;
        this.emojiSelectState = selectState;
        // the views and callbacks below live on the concrete dialog
        UserSelectFragment dialog = (UserSelectFragment) this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selector_of_user);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // -1 is MATCH_PARENT for width and height, so the window fills the screen.
        window.setLayout(-1, -1);
        final WindowManager.LayoutParams windowAttribute = window.getAttributes();
        // With bottom gravity, the y offset lifts the window 16dp above the bottom edge.
        windowAttribute.y = DisplayUtils.dpToPx(16.0f);
        // Display cutout modes exist only from API 28, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 28) {
            CutoutCompat.setCutoutMode(windowAttribute);
        }
        WindowStyleCallback.applyWindowStyle(window, windowAttribute, 256, 0, Integer.MIN_VALUE);
        // Color 0 is fully transparent.
        window.setStatusBarColor(0);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ViewGroup headContainer = findViewById(R.id.l_head_container);
        this.tabBar = findViewById(R.id.viewpagertab);
        this.pager = findViewById(R.id.tab_pager);
        UserSelectFragment.UserSelectorPagerAdapter adapter = new UserSelectFragment.UserSelectorPagerAdapter();
        adapter.owner = new AtUserSelectListener(dialog, adapter);
        this.pagerAdapter = adapter;
        ImageTabProvider imageTabProvider = new ImageTabProvider<>(getContext(), this.tabItems, 15, 0, 0, 20, 20, 24, 24);
        imageTabProvider.centered = true;
        imageTabProvider.tabWidth = 40;
        this.tabBar.setCustomTabView(imageTabProvider);
        ArrayList<TabInfo> items = this.tabItems;
        // The list is cleared before filling, so it holds exactly these two tabs.
        items.clear();
        items.add(new TabInfo(AppContext.getString(R.string.tab_title_friend), 0));
        items.add(new TabInfo(AppContext.getString(R.string.tab_title_recommend), 0));
        SafeViewPager safeViewPager = this.pager;
        // The adapter gets its data only if the layout supplied a pager, with position 0 passed
        // along with the tabs.
        if (safeViewPager != null) {
            this.pagerAdapter.setData(safeViewPager, items, 0);
        }
        // The tab bar is bound to the pager after the adapter has its data.
        this.tabBar.setViewPager(this.pager);
        this.tabBar.setOnTabClickListener(emojiSelectState);

        // search box
        dialog.searchInput = findViewById(R.id.edt_search);
        dialog.searchClear = findViewById(R.id.iv_text_del);
        // bottom buttons
        dialog.headerView = findViewById(R.id.ll_bottom_buttons);
        dialog.contentView = findViewById(R.id.ll_bottom_buttons_small);
    	dialog.titleView = findViewById(R.id.tv_cancle_small);
        dialog.countView = findViewById(R.id.tv_sure_small);
        dialog.emptyView = findViewById(R.id.ll_bottom_buttons_default);
        dialog.hintView = findViewById(R.id.tv_cancle);
        dialog.footerView = findViewById(R.id.tv_sure);
        // One throttled forwarder handles the cancel, confirm and clear-text clicks, so rapid taps
        // on any of these views pass through the same throttle.
        dialog.selectionMode = new ClickForwarder.ThrottledClickForwarder(new ClickListener(dialog));
        ViewUtils.setClickListenerClearTag(dialog.hintView, dialog.selectionMode);
        ViewUtils.setClickListenerClearTag(dialog.titleView, dialog.selectionMode);
        ViewUtils.setClickListenerClearTag(dialog.footerView, dialog.selectionMode);
        ViewUtils.setClickListenerClearTag(dialog.countView, dialog.selectionMode);
        ViewUtils.setClickListenerClearTag(dialog.searchClear, dialog.selectionMode);
        dialog.setEmptyState(false);
        dialog.searchInput.addTextChangedListener(new TextChangeWatcher(dialog));
        // The bottom button row's layout changes go to a listener that receives both the dialog
        // and the activity.
        dialog.headerView.addOnLayoutChangeListener(new KeyboardLayoutListener(dialog, context));
    }
}
