/*
 * Binds one activity entry in a RecyclerView list. The constructor looks up the shared child views
 * and sends clicks on the whole row, the praise button and the favorite button through one
 * throttled forwarder to ViewClickListener. Subclasses call bindCommon first. It stores the item
 * and callback that the click listener and onPageShow read later, and fills counts, the
 * highlighted title, the resized cover, the time range and a combined discussion count. It shows
 * either the favorite or the praise button, depending on the callback's special mode. Subclasses
 * then call updateState to paint the state badge.
 */
package app.thread.active;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import image.ImageConfig;
import app.res.AppContext;
import app.text.DateUtils;
import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.HuoDongDataList;
import dormedor.HuoDongItemCallback;
import ui.holder.BaseFragmentHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 活动列表项基类
 */
@SuppressLint("NonConstantResourceId")
public class ActiveThreadBaseHolder extends BaseFragmentHolder {
    public final TextView recommendCountView;
    public final TextView praiseCountView;
    public final ImageView praiseAnimView;
    public final ImageView praiseIcon;
    public final View praiseLayout;
    public final TextView favoriteCountView;
    public final ImageView favoriteAnimView;

    public final ImageView favoriteIcon;
    public final View favoriteLayout;

    public final TextView titleView;
    public final ImageView coverView;
    public final ImageView dividerTopView;
    public final ImageView dividerBottomView;
    public final TextView stateTextView;
    public final ImageView stateIconView;
    public final View stateLayout;
    public final TextView discussCountView;
    public final TextView timeView;
    /**
     * Item from the latest bindCommon call, possibly null. While it is null, updatePraise does
     * nothing and praise or favorite clicks are ignored, but a row click still forwards null to
     * the callback.
     */
    public HuoDongDataList itemData;
    /**
     * Stored by bindCommon and read at click time by ViewClickListener and by the favorite-mode
     * check. While it is null, every click is ignored.
     */
    public HuoDongItemCallback callback;

    public ActiveThreadBaseHolder(RecyclerView parent, @LayoutRes int resource) {
        super(parent, resource);

        // One throttled forwarder is shared by all three clickable views, so ViewClickListener
        // tells them apart by comparing the clicked view with this holder's fields.
        ClickForwarder.ThrottledClickForwarder listener = new ClickForwarder.ThrottledClickForwarder(new ViewClickListener(this));

        this.recommendCountView = findView(R.id.tv_recommend_count);

        this.praiseCountView = findView(R.id.tv_praise_count);
        this.praiseAnimView = findView(R.id.iv_praise_anim);
        this.praiseIcon = findView(R.id.iv_praise);
        this.praiseLayout = findView(R.id.btn_praise_count);

        this.favoriteCountView = findView(R.id.tv_favorite_count);
        this.favoriteAnimView = findView(R.id.iv_favorite_anim);
        this.favoriteIcon = findView(R.id.iv_favorite);
        this.favoriteLayout = findView(R.id.btn_favorite_count);

        this.titleView = findView(R.id.tv_title_item);
        this.coverView = findView(R.id.iv_cover);

        this.dividerTopView = findView(R.id.iv_divider_top);
        this.dividerBottomView = findView(R.id.iv_divider_bottom);

        this.stateTextView = findView(R.id.tv_state);
        this.stateIconView = findView(R.id.iv_state);
        this.stateLayout = findView(R.id.ll_state);

        this.discussCountView = findView(R.id.tv_discuss_count);
        this.timeView = findView(R.id.tv_time);

        ViewUtils.setClickListenerClearTag(itemView, listener);
        ViewUtils.setClickListenerClearTag(praiseLayout, listener);
        ViewUtils.setClickListenerClearTag(favoriteLayout, listener);
        // The favorite button starts hidden; bindCommon shows it only when the callback reports
        // special mode 2.
        ViewUtils.setVisibilityState(favoriteLayout,false,false);
    }

    /**
     * Shows the like count, clamped so a negative value reads as 0, and selects the praise button
     * when the item is liked. With isPageShowRefresh true it also resets the praise icon drawable,
     * hides the animation view and shows the static icon, which bindCommon uses when a row is
     * rebound. onPageShow passes false, so only the text and selection change.
     */
    public final void updatePraise(boolean isPageShowRefresh) {
        if (itemData == null) {
            return;
        }
        int likeCount = itemData.likeCount;
        if (likeCount <= 0) {
            likeCount = 0;
        }
        this.praiseCountView.setText("".concat(String.valueOf(likeCount)));
        this.praiseLayout.setSelected(itemData.isLiked);

        if (isPageShowRefresh) {
            this.praiseIcon.setImageResource(R.drawable.state_selector_dn_praise_small);
            ViewUtils.setVisibilityState(praiseAnimView, false, false);
            ViewUtils.setVisibilityState(praiseIcon, true, false);
        }
    }

    /**
     * Exposure is reported with the item before the null check. The item and callback are stored
     * before the early return, so a row bound to null still forwards null on a row click.
     */
    @SuppressLint("SetTextI18n")
    public final void bindCommon(final HuoDongDataList item, String keyWord, HuoDongItemCallback callback) {
        reportExposure(item);
        this.callback = callback;
        this.itemData = item;
        if (item == null) {
            return;
        }

        // The post count is shown as is, without the clamping applied to the praise count.
        this.recommendCountView.setText(item.postCount + "");

        // Hides any praise animation view left visible by an earlier binding of this recycled row.
        ViewUtils.setVisibilityState(this.praiseAnimView, false, false);
        updatePraise(true);
        if (itemData != null && this.titleView != null) {
            String title = itemData.title;
            // Only the first occurrence of keyWord gets the color_f28730 span. For the title
            // "abcab" and keyWord "ab", indexOf gives 0 and endIndex 2, so only characters 0 and 1
            // are coloured. With an empty keyword or no match, the plain title is set, which also
            // replaces a spanned title from an earlier binding.
            if (!StringUtils.isEmptyString(keyWord)) {
                int indexOf = title.indexOf(keyWord);
                if (indexOf >= 0) {
                    int endIndex = indexOf + keyWord.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(AppContext.getColor2(R.color.color_f28730)), indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.titleView.setText(style);
                } else {
                    this.titleView.setText(title);
                }
            } else {
                this.titleView.setText(title);
            }
        }

        // 加载图片
        ImageView imageView = this.coverView;
        // Lets the ImageView size itself to the bitmap's aspect ratio, which works together with
        // CoverImageTarget switching the height to wrap_content.
        imageView.setAdjustViewBounds(true);

        // The requested image width is the item width capped at 1080, or 1080 when the width is
        // not known yet. For example, 1440 gives 1080, 720 gives 720 and 0 gives 1080.
        int maxClipWidth = getItemWidth();
        if (maxClipWidth > 0) {
            maxClipWidth = Math.min(1080, maxClipWidth);
        } else {
            maxClipWidth = 1080;
        }
        String resizedUrl = WhiteHostManager.buildResizeUrl(item.coverUrl, maxClipWidth, 0, false);
        // CoverImageTarget shows the placeholder when loading starts and on failure, and switches
        // the cover to wrap_content height once the bitmap arrives.
        ImageLoadUtils.loadWithCallback(
                getActivity(),
                resizedUrl,
                ImageConfig.placeholder,
                ImageConfig.error,
                new CoverImageTarget(imageView)
        );

        // Mode 2 swaps the praise button for the favorite button. It shows the favorite count
        // clamped at 0 and selects both the count and the icon when the item is favorited. Any
        // other mode, or a null callback, shows the praise button instead.
        boolean favoriteMode = callback != null && callback.specialMode() == 2;
        if (favoriteMode) {
            ViewUtils.setVisibilityState(favoriteLayout, true, false);
            ViewUtils.setVisibilityState(praiseLayout, false, false);
            HuoDongDataList data = this.itemData;
            if (data != null) {
                int likeCount = Math.max(data.favoriteCount, 0);
                this.favoriteCountView.setText("".concat(String.valueOf(likeCount)));
                this.favoriteCountView.setSelected(data.isFavorite);
                this.favoriteIcon.setSelected(data.isFavorite);
                this.favoriteIcon.setImageResource(R.drawable.state_selector_dn_favor);
                // Hides the favorite animation view and shows the static icon, so a rebound row
                // starts from the plain icon.
                ViewUtils.setVisibilityState(this.favoriteAnimView, false, false);
                ViewUtils.setVisibilityState(this.favoriteIcon, true, false);
            }
        } else {
            ViewUtils.setVisibilityState(favoriteLayout, false, false);
            ViewUtils.setVisibilityState(praiseLayout, true, false);
            updatePraise(true);
        }

        if (timeView != null) {
            String beginTime = item.startAt;
            String endTime = item.endAt;
            try {
                // Both times must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the
                // exception is printed and the time view keeps whatever text it had before.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date beginDate = dateFormat.parse(beginTime);
                Date endDate = dateFormat.parse(endTime);
                String formatTime = DateUtils.formatDateRange(beginDate, endDate);
                timeView.setText(formatTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (discussCountView != null) {
            // The discussion count sums shares, likes and posts. From 10000 up it is shown in
            // units of ten thousand with one decimal and a w suffix, so 12345 becomes "1.2w讨论量",
            // while 9999 stays "9999讨论量".
            int discussCount = item.shareCount + item.likeCount + item.postCount;
            StringBuilder discussNum = new StringBuilder();
            if (discussCount >= 10000) {
                double tenThousands = (double) discussCount / 10000.0;
                discussNum.append(String.format("%.1fw", tenThousands));
            } else {
                discussNum.append(String.valueOf(discussCount));
            }
            discussNum.append("讨论量");
            discussCountView.setText(discussNum.toString());
        }
    }

    /**
     * Paints the state badge for states 1, 2 and 3. Any other value leaves the badge and title
     * colours from the previous binding. States 1 and 2 share the dark background and gift icon
     * and differ only in text colour. State 3 uses the grey icon, its own background and a grey
     * title. Each branch returns early when the layout has no state icon view.
     */
    public void updateState(HuoDongDataList item) {
        // 1 未开始 2 进行中 3 已结束
        switch (item.state) {
            case 1: {
                // 1. [未开始]
                if (stateIconView == null) {
                    return;
                }
                stateTextView.setText("未开始");
                stateLayout.setBackgroundResource(R.drawable.shape_circle_rect_262626_2dp);
                stateTextView.setTextColor(AppContext.getColor2(R.color.text_color_dn_ff_a7a9ac));
                stateIconView.setImageResource(R.mipmap.ic_gift);
                titleView.setTextColor(AppContext.getColor2(R.color.text_color_dn_26_e8));
            }
            break;

            case 2: {
                // 2 [进行中]
                if (stateIconView == null) {
                    return;
                }

                stateIconView.setImageResource(R.mipmap.ic_gift);
                stateTextView.setText("进行中");
                stateLayout.setBackgroundResource(R.drawable.shape_circle_rect_262626_2dp);
                stateTextView.setTextColor(AppContext.getColor2(R.color.color_yellow_ffca80));
                titleView.setTextColor(AppContext.getColor2(R.color.text_color_dn_26_e8));
            }
            break;

            case 3: {
                // 3 [已结束]
                if (stateIconView == null) {
                    return;
                }

                stateIconView.setImageResource(R.mipmap.ic_gift_gray);
                stateTextView.setText("已结束");
                stateLayout.setBackground(ContextCompat.getDrawable(stateLayout.getContext(), R.drawable.shape_circle_rect_dn_a7a9ac_262626_2dp));
                stateTextView.setTextColor(AppContext.getColor2(R.color.text_color_dn_ff_a7a9ac));
                titleView.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
            }
            break;
        }
    }

    /**
     * Sends a post-exposure event tagged with this holder's report page. bindCommon calls it on
     * every bind, and MyActiveThreadHolder overrides it with the same call.
     */
    public void reportExposure(HuoDongDataList item) {
        PageTracker.trackActivityExposure(this, TrackRecord.create(TrackEvent.Event_PostExpose, getReportPage()), item);
    }

    /**
     * Re-reads itemData when the page shows again, so the count and selection reflect whatever
     * that object holds now. The icon and animation views are left as they are.
     */
    @Override
    public final void onPageShow() {
        //刷新 点赞状态
        updatePraise(false);
    }


    /**
     * Receives clicks after the ThrottledClickForwarder has filtered them, and dispatches by the
     * identity of the clicked view. A row click needs only a callback. Praise and favorite clicks
     * need both a callback and an item, and each starts its animation before the callback's praise
     * or favorite handler runs.
     */
    static final class ViewClickListener extends ClickForwarder.ThrottledClickListener {
        private final ActiveThreadBaseHolder holder;

        ViewClickListener(ActiveThreadBaseHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onThrottledClick(View v) {
            ActiveThreadBaseHolder holder = this.holder;
            if (v == holder.itemView) {
                if (holder.callback != null) {
                    holder.callback.onHuoDongItemClick(holder.itemData);
                }
            } else if (v == holder.praiseLayout) {
                if (holder.callback != null && holder.itemData != null) {
                    holder.callback.toStartPraiseAnimator(holder, holder.praiseAnimView, holder.praiseIcon, holder.itemData);
                    holder.callback.onHuoDongItemPraise(holder, holder.praiseAnimView, holder.praiseIcon, holder.itemData);
                }
            } else if (v == holder.favoriteLayout) {
                if (holder.callback != null && holder.itemData != null) {
                    holder.callback.toStartFavoriteAnimator(holder, holder.favoriteAnimView, holder.favoriteIcon, holder.itemData);
                    holder.callback.onHuoDongItemFavorite(holder, holder.itemData);
                }
            }
        }
    }

}
