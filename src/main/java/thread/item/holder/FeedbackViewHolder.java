/*
 * Binds one feedback item in a list: the user header, time and source, a folded summary prefixed
 * with hidden and solve-state tags, and a three-column image grid. bindFeedback first reports an
 * exposure event, then stores the item and the listener. bindUserInfo and bindContent read those
 * two fields, so they must run after them. One click handler serves every registered view and
 * routes each click by comparing the view with the holder's fields. FeedbackImageAdapter turns the
 * item's images into grid cells and flags the outer corner cells.
 */
package thread.item.holder;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.MotionPhotoXmpUtil;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.FolderTextView;
import com.cymerio.bbs.widgets.MoreTextViewContainer;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.SimpleUserGroup;

import app.bbs.viewholder.MediaGridHolder;
import app.click.ClickForwarder;
import app.res.AppContext;
import app.span.style.DrawableSpan;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import decoration.GridSpacingDecoration;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import dormedor.FeedbackItemListener;
import ui.holder.BaseFragmentHolder;

import density.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackViewHolder extends BaseFragmentHolder {

    public final ImageView avatarView;
    public final ImageView officeView;
    public final TextView nicknameView;
    public final TextView userExtraView;
    public final TextView timeSourceView;
    public final ImageView flagView;
    public final View userActionsView;
    public final MoreTextViewContainer moreTextContainer;
    public final View topicView;
    public final RecyclerView imagesView;
    /**
     * Shared by every clickable view in the holder; the callback tells them apart by identity.
     */
    public final ClickForwarder.ThrottledClickForwarder clickHandler;

    /**
     * A new adapter replaces this one on each content bind that has images.
     */
    public FeedbackImageAdapter imageAdapter;
    public FeedbackItemListener listener;
    /**
     * Set by bindFeedback and read later by the click callback and both bind methods; it may be
     * null.
     */
    public FeedbackData feedback;

    public FeedbackViewHolder(RecyclerView recyclerView, int adapterPosition) {
        super(recyclerView, adapterPosition);

        // Branches are tested in order and each returns, so a view is handled only by its first
        // matching branch.
        clickHandler = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == FeedbackViewHolder.this.itemView) {
                    if (feedback == null || listener == null) return;
                    listener.onFeedbackItemClick(feedback);
                    return;
                }
                if (v == getActionView()) {
                    if (feedback == null || listener == null) return;
                    listener.onFeedbackItemClick(feedback);
                    return;
                }
                // Avatar, nickname and extra text all go to onFeedbackAvatarClick with the stored
                // item. Nothing is sent without an item or a listener.
                if (v == avatarView || v == nicknameView || v == userExtraView) {
                    if (feedback == null) return;
                    if (listener != null) {
                        listener.onFeedbackAvatarClick(feedback);
                    }
                    return;
                }
                // Opens the item, the same as a click on itemView.
                if (v == moreTextContainer) {
                    if (listener != null) {
                        listener.onFeedbackItemClick(feedback);
                    }
                    return;
                }
                // Expanding happens in place with no listener call: the fold flags are cleared,
                // the full text is set and the view is redrawn.
                if (v == moreTextContainer.moreText) {
                    // Expand the folded text and hide the "more" button
                    FolderTextView folderText = moreTextContainer.folderText;
                    folderText.foldEnabled = false;
                    folderText.folded = false;
                    folderText.setText(folderText.fullText);
                    folderText.invalidate();
                    ViewUtils.setVisibilityState(moreTextContainer.moreText, false, false);
                }
            }
        });

        avatarView = (ImageView) findView(R.id.iv_avatar);
        officeView = (ImageView) findView(R.id.iv_office);
        findView(R.id.ll_user_infos);
        nicknameView = (TextView) findView(R.id.tv_nickname);
        userExtraView = (TextView) findView(R.id.tv_user_extra_show);
        timeSourceView = (TextView) findView(R.id.tv_time_source);
        flagView = (ImageView) findView(R.id.iv_icon_flag);
        userActionsView = findView(R.id.ll_user_actions);
        moreTextContainer = (MoreTextViewContainer) findView(R.id.more_text_container);
        topicView = findView(R.id.l_thread_topic);
        imagesView = (RecyclerView) findView(R.id.recy_imgs);

        recyclerView.getContext();
        // The grid does not scroll itself, so scroll gestures are left to the list it sits in.
        FeedbackGridLayoutManager layoutManager = new FeedbackGridLayoutManager();
        DensityUtils.toPixels(4);
        imagesView.setLayoutManager(layoutManager);
        // The decoration gets 3 columns and a 4dp gap in pixels, matching the span of 3 used by
        // FeedbackImageAdapter.buildItems.
        int imageSpacing = DensityUtils.dpToPx(4.0f, getContext());
        imagesView.addItemDecoration(new GridSpacingDecoration(3, imageSpacing));

        // Listeners are registered once here. bindSimpleUser later removes the nickname and
        // extra-view listeners, and bindUserInfo puts them back.
        ViewUtils.setClickListenerClearTag(itemView, clickHandler);
        ViewUtils.setClickListenerClearTag(avatarView, clickHandler);
        ViewUtils.setClickListenerClearTag(nicknameView, clickHandler);
        ViewUtils.setClickListenerClearTag(userExtraView, clickHandler);
        ViewUtils.setClickListenerClearTag(moreTextContainer, clickHandler);
        ViewUtils.setClickListenerClearTag(moreTextContainer.moreText, clickHandler);
    }

    /**
     * Reports exposure, stores the listener and the item, then binds the header and the content
     * from those stored fields.
     */
    public void bindFeedback(FeedbackData newFeedback, int position, FeedbackItemListener newListener) {
        // Report the post exposure event
        TrackRecord record = TrackRecord.obtain(TrackEvent.Event_PostExpose, getReportPage());
        // The event is built under the SensorsTracker class lock and only when four things hold:
        // the record is not yet reported, its event is enabled, the item is non-null, and the item
        // converts to simple info.
        synchronized (SensorsTracker.class) {
            if (record != null && !record.reported) {
                TrackEvent event = record.event;
                if (event != null && event.enabled && newFeedback != null) {
                    ThreadAllTypeSimpleInfo info = ThreadAllTypeSimpleInfo.create(newFeedback);
                    if (info != null) {
                        // Starts from the tracker's base parameters and adds user, post and flag
                        // fields as strings. Numbers and booleans become text by concatenation
                        // with an empty string.
                        HashMap map = SensorsTracker.buildBaseParams(record, null, null);
                        newFeedback.isFirstReport();
                        String typeName = info.getTypeName();
                        String postTime = SensorsTracker.formatTime(info.createdAt);
                        String module = info.getModule();
                        int wordCount = StringUtils.countWords(info.contentText);
                        map.put("iqooer_id", "" + info.user_id);
                        map.put("iqooer_name", info.user_nickname);
                        map.put("iqooer_group", info.user_group_name);
                        map.put("iqooer_title", info.user_title_name);
                        map.put("post_id", "" + info.id);
                        map.put("post_title", info.title);
                        map.put("post_type", typeName);
                        map.put("post_time", postTime);
                        map.put("module", module);
                        map.put("tag", info.topic_name);
                        map.put("post_content", info.contentText);
                        map.put("word_count", "" + wordCount);
                        map.put("image_count", "" + info.image_count);
                        map.put("is_featured", "" + info.isEssence);
                        map.put("is_pinned", "" + info.isStick);
                        map.put("is_homepage_pinned", "" + info.is_homepage_pinned);
                        map.put("is_hot", "" + info.isHot);
                        map.put("is_recommended", "" + info.isSite);
                        map.put("is_sunken", "" + info.isSink);
                        newFeedback.updateFirstReport();
                        // The event key joins the type name and the post id with an underscore,
                        // e.g. a type "video" and id 42 give "video_42".
                        PageTracker.track(itemView, record.event.eventName, typeName + "_" + info.id, PageTracker.serialize(map));
                    }
                }
            }
        }
        // A null item skips the report. The bind then hides the images and leaves the header and
        // text as they were.
        this.listener = newListener;
        this.feedback = newFeedback;

        bindUserInfo();
        bindContent();
    }

    /**
     * Binds the images and the tagged summary of the stored item; subclasses call it again when
     * they redraw.
     */
    public final void bindContent() {
        // Images are hidden when there is no item or its image list is empty. Otherwise a fresh
        // adapter is built for each bind and given the size and tag callbacks before its data is
        // set.
        if (feedback == null || CollectionUtils.isEmptyCollection(feedback.images)) {
            ViewUtils.setVisibilityState(imagesView, false, false);
        } else {
            ViewUtils.setVisibilityState(imagesView, true, false);
            imageAdapter = new FeedbackImageAdapter();
            imageAdapter.setSizeCallback(sizeCallback);
            imageAdapter.setTagForUICallback(tagForUICallback);
            imagesView.setAdapter(imageAdapter);
            imageAdapter.setData(feedback, true, null);
        }

        if (feedback != null) {
            String summary = feedback.summaryText;
            boolean hideFlag = feedback.isHidden;
            // Without a listener the hidden tag is shown whatever isHidden says.
            if (listener == null) hideFlag = true;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Each tag is its text covered end to end by a DrawableSpan with the tag icon,
            // followed by a space that separates it from the next part.
            if (hideFlag) {
                String hideTag = AppContext.getString(R.string.tag_hide);
                SpannableString hideSpan = new SpannableString(hideTag);
                hideSpan.setSpan(new DrawableSpan((Application) AppContext.context, R.mipmap.ic_thread_hide_locked, 4), 0, hideTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(hideSpan);
                builder.append(" ");
            }

            // Solve states 1, 2 and 3 pick the waiting, in-progress and done tags, and any other
            // value adds no tag. Unlike the hidden tag, these spans get explicit 15dp-high bounds
            // from buildIconBounds.
            int solveState = feedback.solveState;
            if (solveState == 1) {
                String dealWaiting = AppContext.getString(R.string.tag_feedback_deal_waiting);
                SpannableString waitingSpan = new SpannableString(dealWaiting);
                DrawableSpan drawableSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_un_solved, 4);
                drawableSpan.bounds = buildIconBounds(R.mipmap.ic_feedback_un_solved);
                waitingSpan.setSpan(drawableSpan, 0, dealWaiting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(waitingSpan);
                builder.append(" ");
            } else if (solveState == 2) {
                String dealing = AppContext.getString(R.string.tag_feedback_dealing);
                SpannableString dealingSpan = new SpannableString(dealing);
                DrawableSpan drawableSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_solving, 4);
                drawableSpan.bounds = buildIconBounds(R.mipmap.ic_feedback_solving);
                dealingSpan.setSpan(drawableSpan, 0, dealing.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(dealingSpan);
                builder.append(" ");
            } else if (solveState == 3) {
                String dealt = AppContext.getString(R.string.tag_feedback_dealed);
                SpannableString dealtSpan = new SpannableString(dealt);
                DrawableSpan drawableSpan = new DrawableSpan((Application) AppContext.context, R.mipmap.ic_feedback_finished, 4);
                drawableSpan.bounds = buildIconBounds(R.mipmap.ic_feedback_finished);
                dealtSpan.setSpan(drawableSpan, 0, dealt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(dealtSpan);
                builder.append(" ");
            }

            // The tags come first and the summary follows them in the same folded text.
            builder.append(summary);
            moreTextContainer.setFoldedContent(3, builder);
        }
    }

    /**
     * Returns early with no item or no user, so the header keeps whatever the last bind left.
     */
    public final void bindUserInfo() {
        if (feedback == null) return;
        FeedbackData.User user = feedback.user;
        FeedbackData.Group group = user != null ? user.group : null;
        if (user == null) return;

        ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
        String nickname = user.nickname;
        nicknameView.setText(nickname);
        String titleName = user.titleName;
        boolean displayOfficial = group != null && group.isDisplayOfficial;
        UiUtils.bindText(userExtraView, officeView, titleName, displayOfficial);

        // The time line is createdAt followed directly by the text built from the source.
        String extra = MotionPhotoXmpUtil.buildFromSource(feedback.source, true, true);
        String createdAt = feedback.createdAt;
        timeSourceView.setText(createdAt + extra);

        // Restores the click handlers that bindSimpleUser removes. The flag and action views are
        // hidden on every bind that gets this far.
        ViewUtils.setClickListenerClearTag(userExtraView, clickHandler);
        ViewUtils.setClickListenerClearTag(nicknameView, clickHandler);
        ViewUtils.setVisibilityState(flagView, false, false);
        ViewUtils.setVisibilityState(userActionsView, false, false);
    }

    /**
     * Fills the header from a simple user instead of the feedback author. A null user leaves the
     * header untouched.
     */
    public final void bindSimpleUser(SimpleUser2 user) {
        if (user == null) return;
        ImageLoadUtils.loadAvatar(getContext(), user.avatar, avatarView);
        String nickname = user.nickname;
        nicknameView.setText(nickname);
        String titleName = user.titleName;
        SimpleUserGroup group = user.group;
        boolean displayOfficial = group != null && group.isDisplayOfficial;
        UiUtils.bindText(userExtraView, officeView, titleName, displayOfficial);
        ViewUtils.setVisibilityState(flagView, false, false);
        ViewUtils.setVisibilityState(userActionsView, false, false);
        // The time line is cleared, and the nickname and extra views stop responding to clicks
        // until bindUserInfo runs again.
        timeSourceView.setText("");
        ViewUtils.setClickListenerClearTag(userExtraView, null);
        ViewUtils.setClickListenerClearTag(nicknameView, null);
    }

    /**
     * Subclasses must override this. onThrottledClick calls it for every click not on itemView.
     */
    public View getActionView() {
        throw new NullPointerException();
    }

    /**
     * Scales the icon to 15dp high while keeping its aspect ratio. For example, with height 30, a
     * minimum height of 60 and an intrinsic width of 90, the scale is 2 and the bounds are
     * 0,0,45,30.
     */
    public final Rect buildIconBounds(int iconRes) {
        int height = DensityUtils.dpToPx(15f, getContext());
        Drawable drawable = AppContext.getDrawable(iconRes);
        Rect rect = new Rect(drawable.getBounds());
        float scale = drawable.getMinimumHeight() * 1.0f / height;
        int width = Math.round(drawable.getIntrinsicWidth() / scale);
        rect.set(0, 0, width, height);
        return rect;
    }

    /**
     * Adapter for the image grid. It serves as its own delegate, and buildItems casts its source
     * to FeedbackData, so it accepts only that type.
     */
    public static final class FeedbackImageAdapter extends SimpleAdapter {

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final List buildItems(Object source) {
            FeedbackData data = (FeedbackData) source;
            List result = new ArrayList();
            List<Image> images = data.images;
            int count = CollectionUtils.sizeOf(images);
            int span = 3;
            int rows = (count + span - 1) / span;

            for (int i = 0; i < count; i++) {
                MediaGridHolder.MediaItem item = new MediaGridHolder.MediaItem(0);
                item.itemData = images.get(i);
                int row = i / span;
                // The number of cells in this row: 3 for a full row, fewer for a short last row,
                // e.g. 5 - 3 = 2 in row 1 of five images.
                int columnCount = Math.min(count, span * (row + 1)) - row * span;
                int column = i % span;

                if (row == 0 && column == 0) item.leftTop = true;
                if (row == 0 && column == columnCount - 1) item.rightTop = true;
                if (row == rows - 1 && column == columnCount - 1) item.rightBottom = true;
                if (row == rows - 1 && column == 0) item.leftBottom = true;
                result.add(item);
            }
            return result;
        }

        @Override
        public final void onDataSet(Object data, boolean isFromCache) {
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            // Only view type 0 gets a holder; any other type returns null.
            if (viewType != 0) return null;
            return new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
            // Hands the adapter's callbacks to each holder at bind time, so a recycled holder gets
            // the current ones. Only items of type 0 are bound as live photos.
            BaseViewHolder baseHolder = (BaseViewHolder) holder;
            MediaGridHolder.MediaItem item = (MediaGridHolder.MediaItem) getItem(position);
            ((MediaGridHolder) baseHolder).sizeCallback = sizeCallback;
            ((MediaGridHolder) baseHolder).tagForUICallback = tagForUICallback;

            int type = item.itemType;
            if (type == 0) {
                ((MediaGridHolder) baseHolder).bindLivePhoto(item);
            }
        }
    }
}
