/*
 * Builds a full-screen link upload dialog with edit boxes, two copy-hint icons, OK and cancel
 * buttons forwarded to a DialogListener, and a flow layout of selectable platform chips built from
 * the static platformNames list. A chip tap goes through PlatformClickListener to
 * PlatformSelectCallback. That callback stores the name in selectedPlatform and calls
 * populateChildren again, so every chip's highlight is recomputed. populateChildren reuses the
 * holders it already made and inflates only the ones still missing.
 */
package app.dialog5;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import compat.WindowCompat;
import app.display.SwipeDismissConfig;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import ui.selector.SelectListener;
import toast.ToastUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.IQOOEditText;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.net.response.beans.SelectorTopicInfo;
import app.text.CollectionUtils;
import app.text.StringUtils;
import message.ui.WindowStyleCallback;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;

public final class LinkUploadDialog extends BaseDialog<LinkUploadDialog, SelectorTopicInfo> {
    public IQOOEditText linkEdit;
    public ImageView outLinkCopyIcon;
    public ImageView linkCopyIcon;
    public TextView sureView;
    public TextView cancelView;
    public View extendLayout;
    public IQOOEditText extendEdit;
    public FlowLayout childrenLayout;

    /**
     * Shared by every instance and filled once by the static block; its eight entries fix the chip
     * order.
     */
    public static final ArrayList<String> platformNames = new ArrayList<>();
    /**
     * Kept across populateChildren calls so chips are rebound rather than inflated again.
     */
    public final ArrayList<PlatformItemHolder> childHolders = new ArrayList<>();
    public IQOOEditText nicknameEdit;
    public IQOOEditText outLinkEdit;
    /**
     * Null until the first chip tap; populateChildren compares each chip name against it.
     */
    public String selectedPlatform;

    static {
        platformNames.add("微博");
        platformNames.add("抖音");
        platformNames.add("快手");
        platformNames.add("头条");
        platformNames.add("B站");
        platformNames.add("知乎");
        platformNames.add("小红书");
        platformNames.add("其他");
    }

    public LinkUploadDialog(FragmentActivity activity) {
        super(activity);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK and cancel only notify the listener, when one is set; nothing here dismisses
                // the dialog. The copy icons only show a toast telling the user to long-press the
                // input box to paste.
                if (v == sureView) {
                    DialogListener<LinkUploadDialog, SelectorTopicInfo> listener = LinkUploadDialog.this.listener;
                    if (listener != null) {
                        listener.onOkClick(LinkUploadDialog.this);
                    }
                } else if (v == cancelView) {
                    DialogListener<LinkUploadDialog, SelectorTopicInfo> listener = LinkUploadDialog.this.listener;
                    if (listener != null) {
                        listener.onCancelClick(LinkUploadDialog.this);
                    }
                } else if (v == outLinkCopyIcon || v == linkCopyIcon) {
                    ToastUtils.show("输入框长按粘贴");
                }

            }
        };

        // Android requires requestWindowFeature before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_product_upload_product_link_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The layout fills the screen, and the window is shifted down by 16 dp.
        attributes.y = SwipeDismissConfig.dpToPx(16.0F);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCompat.applyCutoutMode(attributes);
        }
        WindowStyleCallback.applyWindowStyle(window, attributes, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Color.TRANSPARENT, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The soft keyboard stays hidden when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        linkEdit = findViewById(R.id.edt_iqoo_link);
        linkCopyIcon = findViewById(R.id.iv_iqoo_link_copy_remind);
        extendLayout = findViewById(R.id.l_iqoo_extend);
        extendEdit = findViewById(R.id.edt_iqoo_extend);
        childrenLayout = findViewById(R.id.l_for_children);
        nicknameEdit = findViewById(R.id.edt_out_link_nickname);
        outLinkEdit = findViewById(R.id.edt_out_link);
        outLinkCopyIcon = findViewById(R.id.iv_out_link_copy_remind);
        cancelView = findViewById(R.id.tv_cancle);
        sureView = findViewById(R.id.tv_sure);
        ViewUtils.setClickListenerClearTag(outLinkCopyIcon, listener);
        ViewUtils.setClickListenerClearTag(linkCopyIcon, listener);
        ViewUtils.setClickListenerClearTag(sureView, listener);
        ViewUtils.setClickListenerClearTag(cancelView, listener);
        // Builds the eight chips on first use, each reporting back through a callback bound to
        // this dialog.
        populateChildren(platformNames, new PlatformSelectCallback(this));
    }

    /**
     * Grows childHolders to the size of names, then rebinds each holder. A first call with 8 names
     * and no holders inflates 8 chips, and a later call with the same list inflates none and only
     * rebinds. A list of 5 would rebind the first five and hide the last three.
     */
    public final void populateChildren(ArrayList<String> names, SelectListener<String> callback) {
        int oldSize = CollectionUtils.sizeOf(childHolders);
        int newSize = CollectionUtils.sizeOf(names);
        for(int i = oldSize; i < newSize; i++) {
            PlatformItemHolder holder = new PlatformItemHolder(childrenLayout);
            childrenLayout.addView(holder.itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // The margins can be set only after addView has given the view its params, and the
            // cast needs FlowLayout to supply MarginLayoutParams.
            params.rightMargin = SwipeDismissConfig.dpToPx(10.0F);
            params.bottomMargin = SwipeDismissConfig.dpToPx(16.0F);
            childHolders.add(holder);
        }
        // Sizes are read again so the second loop covers the holders just added.
        oldSize = CollectionUtils.sizeOf(childHolders);
        newSize = CollectionUtils.sizeOf(names);
        String selectedNamePrefix = this.selectedPlatform;
        for(int i = 0; i < oldSize; i++) {
            PlatformItemHolder holder = childHolders.get(i);
            if (i < newSize) {
                ViewUtils.showView(holder.itemView);
                String name = names.get(i);
                holder.platformName = name;
                holder.listener = callback;
                holder.nameView.setText(name);
                // Every chip is re-evaluated on each call, so the selected mark follows the
                // current selectedPlatform through StringUtils.isSuffixOf.
                holder.linearLayout.setSelected(StringUtils.isSuffixOf(name, selectedNamePrefix));
            } else {
                // Surplus holders are hidden, not removed, so a longer list later can reuse them.
                ViewUtils.setVisibilityState(holder.itemView, false, false);
            }
        }
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * One platform chip inflated into the flow layout; populateChildren fills platformName and
     * listener, and a tap on its row goes to PlatformClickListener. selected starts true and is
     * only passed on to the listener.
     */
    public static final class PlatformItemHolder extends BaseFragmentHolder {
        public boolean selected = true;
        public final LinearLayout linearLayout;
        public final TextView nameView;
        public SelectListener<String> listener;
        public String platformName;

        public PlatformItemHolder(FlowLayout root) {
            super(root, R.layout.view_selectable_child);
            linearLayout = (LinearLayout) findView(R.id.l_plate_item);
            nameView = (TextView) findView(R.id.tv_plate_name);
            ViewUtils.setClickListenerClearTag(linearLayout, new PlatformClickListener(this));
        }
    }

}
