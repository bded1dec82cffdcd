/*
 * Shows the five new-product tasks (invite, publish, praise, buy and upload) as rows that each
 * hold an action button, a done label and an ended label. The constructor looks up the views and
 * routes taps on the five buttons through one ClickForwarder.ThrottledClickForwarder to the
 * current StringActionListener, passing the button's text. bindTasks reads the product status, the
 * enrolment status and the per-task flags, and picks which of each row's three views is visible.
 */
package productholder;

import convert.BoolUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.click.ClickForwarder;
import app.product.ProductDetailData;
import app.text.StringUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import product.listener.StringActionListener;

import ui.holder.BaseFragmentHolder;

import java.util.Map;

/**
 * 新品任务模块
 */
public final class ProductTaskViewHolder extends BaseFragmentHolder {

    /**
     * Replaced on every bindTasks call, even when the data is null, so taps go to the listener
     * given most recently.
     */
    public StringActionListener actionListener;

    public final View inviteLayout;
    public final TextView tvBtnToInvite;
    public final TextView tvInvited;
    public final TextView tvInviteEnded;

    public final View publishLayout;
    public final TextView tvBtnToPublish;
    public final TextView tvPublished;
    public final TextView tvPublishEnded;

    public final View praiseLayout;
    public final TextView tvBtnToGetPraise;
    public final TextView tvPraised;
    public final TextView tvPraiseEnded;

    public final View buyLayout;
    public final TextView tvBtnToBuy;
    public final TextView tvBought;
    public final TextView tvBoughtEnded;

    public final View uploadLayout;
    public final TextView tvBtnToUpload;
    public final TextView tvUploaded;
    public final TextView tvUploadEnded;


    public ProductTaskViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_new_product_of_mine_tasks);
        // One forwarder serves all five buttons; the handler tells them apart by identity and
        // reads the button text at tap time.
        final ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                // Each button maps to a fixed listener method: invite to onReport, publish and
                // praise to onCopy, buy to onDelete and upload to onShare. Nothing happens while
                // actionListener is null.
                if (view == tvBtnToInvite) {
                    if (actionListener != null) {
                        actionListener.onReport(StringUtils.toStringSafe(tvBtnToInvite.getText()));
                    }
                } else if (view == tvBtnToPublish) {
                    if (actionListener != null) {
                        actionListener.onCopy(StringUtils.toStringSafe(tvBtnToPublish.getText()));
                    }
                } else if (view == tvBtnToGetPraise) {
                    if (actionListener != null) {
                        actionListener.onCopy(StringUtils.toStringSafe(tvBtnToGetPraise.getText()));
                    }
                } else if (view == tvBtnToBuy) {
                    if (actionListener != null) {
                        actionListener.onDelete(StringUtils.toStringSafe(tvBtnToBuy.getText()));
                    }
                } else if (view == tvBtnToUpload) {
                    if (actionListener != null) {
                        actionListener.onShare(StringUtils.toStringSafe(tvBtnToUpload.getText()));
                    }
                }
            }
        });


        inviteLayout = findView(R.id.l_to_invite);
        tvBtnToInvite = (TextView) findView(R.id.tv_btn_to_invite);
        tvInviteEnded = (TextView) findView(R.id.tv_invite_ended);
        tvInvited = (TextView) findView(R.id.tv_invited);

        publishLayout = findView(R.id.l_to_publish);
        tvBtnToPublish = (TextView) findView(R.id.tv_btn_to_publish);
        tvPublishEnded = (TextView) findView(R.id.tv_publish_ended);
        tvPublished = (TextView) findView(R.id.tv_published);

        praiseLayout = findView(R.id.l_to_get_praise);
        tvBtnToGetPraise = (TextView) findView(R.id.tv_btn_to_get_praise);
        tvPraiseEnded = (TextView) findView(R.id.tv_praise_ended);
        tvPraised = (TextView) findView(R.id.tv_praised);

        buyLayout = findView(R.id.l_to_buy);
        tvBtnToBuy = (TextView) findView(R.id.tv_btn_to_buy);
        tvBoughtEnded = (TextView) findView(R.id.tv_bought_ended);
        tvBought = (TextView) findView(R.id.tv_bought);

        uploadLayout = findView(R.id.l_to_upload);
        tvBtnToUpload = (TextView) findView(R.id.tv_btn_to_upload);
        tvUploadEnded = (TextView) findView(R.id.tv_upload_ended);
        tvUploaded = (TextView) findView(R.id.tv_uploaded);

        // Listeners are attached only after every field is assigned, since the handler compares
        // the tapped view against those fields.
        ViewUtils.setClickListenerClearTag(tvBtnToInvite, clickForwarder);
        ViewUtils.setClickListenerClearTag(tvBtnToPublish, clickForwarder);
        ViewUtils.setClickListenerClearTag(tvBtnToGetPraise, clickForwarder);
        ViewUtils.setClickListenerClearTag(tvBtnToBuy, clickForwarder);
        ViewUtils.setClickListenerClearTag(tvBtnToUpload, clickForwarder);
    }

    public final void bindTasks(ProductDetailData productDetailData, StringActionListener listener) {
        this.actionListener = listener;
        if (productDetailData == null) {
            return;
        }
        final Map<String, String> tasks = productDetailData.tasks;
        // Falls back to 0 through toIntOrDefault, and a status of 0 leaves every row active.
        final int status = BoolUtils.toIntOrDefault(productDetailData.status, 0);
        // The default 0 makes isValidStatus false.
        final int enrollStatus = BoolUtils.toIntOrDefault(productDetailData.my_enroll_status, 0);
        // my_enroll_status 为 1 或 2 时显示“已完成”，否则显示“今日已完成”
        final boolean isValidStatus = (enrollStatus == 1) ||
                (enrollStatus == 2);
        // Without a task map nothing below runs, so the rows keep whatever state the views already
        // had, though the listener above is still updated.
        if (tasks == null) {
            return;
        }
        // status >= 3 时各任务显示为已结束
        final boolean isProductCompleted = (status >= 3);
        // Task keys are fixed strings: 2 is invite, 3 publish, 4 praise, 5 buy and 1 upload. A
        // missing key passes null to BoolUtils.toBoolean.
        final boolean isInviteCompleted = BoolUtils.toBoolean(tasks.get("2"));
        final boolean isPublishCompleted = BoolUtils.toBoolean(tasks.get("3"));
        final boolean isPraisedCompleted = BoolUtils.toBoolean(tasks.get("4"));
        final boolean isBoughtCompleted = BoolUtils.toBoolean(tasks.get("5"));
        final boolean isUploadCompleted = BoolUtils.toBoolean(tasks.get("1"));

        // Every row follows the same pattern: it is always selected, disabled once the product has
        // ended, and shows exactly one of the ended label, the button or the done label. For
        // example, with status 3 only the ended label shows, whatever the task flag is. With
        // status 1 and task 2 done, tvInvited shows; with task 2 not done, the invite button
        // shows.
        ViewUtils.setViewSelected(inviteLayout, true);
        // The layout and its button are both disabled once status reaches 3.
        ViewUtils.setViewEnabled(inviteLayout, !isProductCompleted);
        ViewUtils.setViewEnabled(tvBtnToInvite, !isProductCompleted);
        ViewUtils.setVisibilityState(tvInviteEnded, isProductCompleted,
                false);
        ViewUtils.setVisibilityState(tvBtnToInvite, !isProductCompleted && !isInviteCompleted,
                false);
        ViewUtils.setVisibilityState(tvInvited, !isProductCompleted && isInviteCompleted,
                false);
        // With the default enrolment status 0 this reads 今日已完成.
        tvInvited.setText(isValidStatus ?
                "已完成" :
                "今日已完成");

        // Same rule as the invite row, driven by task key 3.
        ViewUtils.setViewSelected(publishLayout, true);
        ViewUtils.setViewEnabled(publishLayout, !isProductCompleted);
        ViewUtils.setViewEnabled(tvBtnToPublish, !isProductCompleted);
        ViewUtils.setVisibilityState(tvPublishEnded, isProductCompleted,
                false);
        ViewUtils.setVisibilityState(tvBtnToPublish, !isProductCompleted && !isPublishCompleted,
                false);
        ViewUtils.setVisibilityState(tvPublished, !isProductCompleted && isPublishCompleted,
                false);
        tvPublished.setText(isValidStatus ?
                "已完成" :
                "今日已完成");

        // Same rule as the invite row, driven by task key 4.
        ViewUtils.setViewSelected(praiseLayout, true);
        ViewUtils.setViewEnabled(praiseLayout, !isProductCompleted);
        ViewUtils.setViewEnabled(tvBtnToGetPraise, !isProductCompleted);
        ViewUtils.setVisibilityState(tvPraiseEnded, isProductCompleted,
                false);
        ViewUtils.setVisibilityState(tvBtnToGetPraise, !isProductCompleted && !isPraisedCompleted,
                false);
        ViewUtils.setVisibilityState(tvPraised, !isProductCompleted && isPraisedCompleted,
                false);
        tvPraised.setText(isValidStatus ?
                "已完成" :
                "今日已完成");

        // Same rule as the invite row, driven by task key 5.
        ViewUtils.setViewSelected(buyLayout, true);
        ViewUtils.setViewEnabled(buyLayout, !isProductCompleted);
        ViewUtils.setViewEnabled(tvBtnToBuy, !isProductCompleted);
        ViewUtils.setVisibilityState(tvBoughtEnded, isProductCompleted,
                false);
        ViewUtils.setVisibilityState(tvBtnToBuy, !isProductCompleted && !isBoughtCompleted,
                false);
        ViewUtils.setVisibilityState(tvBought, !isProductCompleted && isBoughtCompleted,
                false);
        tvBought.setText(isValidStatus ?
                "已完成" :
                "今日已完成");

        // Same visibility rule with task key 1, but unlike the other rows the done label's text is
        // not set here.
        ViewUtils.setViewSelected(uploadLayout, true);
        ViewUtils.setViewEnabled(uploadLayout, !isProductCompleted);
        ViewUtils.setViewEnabled(tvBtnToUpload, !isProductCompleted);
        ViewUtils.setVisibilityState(tvUploadEnded, isProductCompleted,
                false);
        ViewUtils.setVisibilityState(tvBtnToUpload, !isProductCompleted && !isUploadCompleted,
                false);
        ViewUtils.setVisibilityState(tvUploaded, !isProductCompleted && isUploadCompleted,
                false);
    }
}
