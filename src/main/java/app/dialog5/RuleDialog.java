/*
 * Builds a full-screen rules dialog that shows a vertical list of parsed HTML groups, with an OK
 * button forwarded to a DialogListener. setRuleText(String) only parses and stores the groups.
 * show() then hands them to RuleAdapter, whose buildItems turns text and image groups into typed
 * rows. Because of that order, rule text parsed after show() appears only on the next show(). The
 * CharSequence overload writes straight into the rule text view instead.
 */
package app.dialog5;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.WindowCompat;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.product.NoOpElementFilter;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.thread.html.HtmlElementAdapter;
import app.thread.html.HtmlTextHolder;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.SelectorTopicInfo;
import app.text.CollectionUtils;
import message.ui.WindowStyleCallback;

import java.util.ArrayList;
import java.util.List;

public final class RuleDialog extends BaseDialog<RuleDialog, SelectorTopicInfo> {
    public RecyclerView recyclerView;
    public RuleAdapter adapter;
    public TextView sureView;

    /**
     * Null until setRuleText(String) runs; show() leaves the adapter untouched while it is null.
     */
    public List<IQOOElementGroup> elementGroups;

    public RuleDialog(FragmentActivity activity) {
        super(activity);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sureView) {
                    DialogListener<RuleDialog, SelectorTopicInfo> listener = RuleDialog.this.listener;
                    if (listener != null) {
                        listener.onOkClick(RuleDialog.this);
                    }
                }
            }
        };
        // Same window setup as the other dialogs here: requestWindowFeature before setContentView,
        // full-screen size, a 16 dp downward shift and a hidden keyboard on open.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_html_rule);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = SwipeDismissConfig.dpToPx(16.0F);
        // WindowCompat.applyCutoutMode is only called on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(attributes);
        }
        WindowStyleCallback.applyWindowStyle(window, attributes, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView tvRule = findViewById(R.id.tv_rule);
        sureView = findViewById(R.id.tv_sure);
        recyclerView = findViewById(R.id.rcy_rule);
        adapter = new RuleAdapter();
        // Vertical and not reversed, so groups appear top to bottom in parse order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewUtils.setClickListenerClearTag(sureView, listener);
    }

    /**
     * Sets the listener before returning, so OK taps reach it from the first show().
     */
    public static RuleDialog create(FragmentActivity activity, DialogListener listener) {
        RuleDialog dialog = new RuleDialog(activity);
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Parses the rule's HTML into the groups the list shows; every text group is kept.
     */
    public void setRuleText(String ruleText) {
        // An argument typed String picks this overload over the CharSequence one, so plain strings
        // are parsed as HTML rather than shown as they are; nothing appears until show().
        elementGroups = IQOOHtmlParser.parseBasicGroups(new NoOpElementFilter(), ruleText);
    }

    /**
     * Shows already styled plain text (spans kept) in the rule text view.
     */
    public void setRuleText(CharSequence ruleText) {
        // Takes effect at once, independent of elementGroups and show().
        TextView tvRule = findViewById(R.id.tv_rule);
        tvRule.setText(ruleText);
    }

    @Override
    public void show() {
        super.show();
        // The stored groups are passed to the adapter again on every show(), not only the first.
        List<IQOOElementGroup> elementGroups = this.elementGroups;
        if (elementGroups != null) {
            adapter.setData(elementGroups, true, null);
        }
    }

    /**
     * Turns the parsed groups into typed rows for HtmlElementAdapter.
     */
    public static final class RuleAdapter extends HtmlElementAdapter {

        @Override
        public final List buildItems(Object data) {
            // The data must be a list of groups: a non-List fails at this cast, and a list holding
            // other elements fails when an element is read.
            List<IQOOElementGroup> groups = (List<IQOOElementGroup>) data;
            List<BaseItemViewTypeData> dataList = new ArrayList<>();
            // A null list yields an empty row list.
            if (groups != null) {
                int count = CollectionUtils.sizeOf(groups);
                int imageIndex = 0;
                for (int i = 0; i < count; i++) {
                    IQOOElementGroup group = groups.get(i);
                    switch (group.elementGroupType) {
                        case "group_type_text": {
                            // Text groups all share view type 2.
                            ItemViewTypeData<HtmlTextHolder.GroupItem> typeData = new ItemViewTypeData<>(2);
                            typeData.itemData = new HtmlTextHolder.GroupItem(group);
                            dataList.add(typeData);
                            break;
                        }
                        case "group_type_image": {
                            // 图片条目轮流使用 5 种视图类型
                            int imageTypeOffset = 50;
                            // Image ids cycle from 50 to 54, so seven images get 50, 51, 52, 53,
                            // 54, 50, 51, and text groups in between do not reset the counter.
                            int id = imageTypeOffset + imageIndex;
                            imageIndex++;
                            if (imageIndex >= 5) imageIndex = 0;
                            ItemViewTypeData<HtmlTextHolder.GroupItem> typeData = new ItemViewTypeData<>(id);
                            typeData.itemData = new HtmlTextHolder.GroupItem(group);
                            dataList.add(typeData);
                            break;
                        }
                        // Groups of any other type add no row.
                        default:
                            break;
                    }
                }
            }
            return dataList;
        }
    }
}
