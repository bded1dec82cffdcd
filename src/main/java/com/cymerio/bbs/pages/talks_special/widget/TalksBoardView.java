/*
 * A board view that inflates its layout, binds the header views and builds four horizontal reply
 * rows, each backed by its own TalkReplyAdapter whose type picks a starting offset into the reply
 * list. Each adapter reports an endless count and wraps positions back onto its real items, so a
 * row can scroll without end. Reply clicks go to the TalksBoardCallback that each holder copies
 * from its adapter at bind time, so setTalkCallback has to run after construction before clicks
 * can reach a callback. TalkItemHolder.bindItem sizes, places and styles each reply by
 * orientation, position and remind state.
 */
package com.cymerio.bbs.pages.talks_special.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import app.api.UserManager;

import app.talks2.TalksAvatarCallback;

import click.QuickClick;

import app.text.CollectionUtils;

import delegate.AdapterDelegate;

import density.DensityUtils;

import app.display.SwipeDismissConfig;

import app.drawable.color.ColorResources;

import ui.holder.BaseFragmentHolder;

import activity.ActivityHelper;
import app.activity.ActivityProvider;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.cymerio.bbs.widgets.WithBgLinearLayout;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.net.response.beans.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import app.tree.ItemList;

import app.span.style.EmojiImageSpan;

import app.talks.TalksBoardCallback;

import app.ui.ViewUtils;

public class TalksBoardView extends LinearLayout {

    /**
     * Pushed into every row adapter by setTalkCallback; still null while the constructor builds
     * the rows.
     */
    public TalksBoardCallback talkCallback;
    public ActivityProvider tagUiCallback = null;
    public ActivityHelper sizeCallback = null;

    public ImageOfAvatarView avatarView;

    public TextView nameView;
    public TextView themeView;
    public ViewGroup newTalksContainer;
    // 发表评论那一块
    public View sendTalksBoard;

    public TalkItemHolder itemHolderLastNew;

    /**
     * Holds the four reply rows in order of their type, 0 to 3; setTalkCallback walks this list to
     * update each adapter.
     */
    public final ArrayList<RecyclerView> replyRecyclerViews = new ArrayList<>();
    public int replyColumns = 2;
    public int animalX;
    /**
     * Managed through cancelAnimator, which drops this reference only when the animator was
     * running at cancel time.
     */
    public ObjectAnimator animator;

    public TalksBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_talks_board, this, true);

        nameView = findViewById(R.id.tv_talks_name);
        themeView = findViewById(R.id.tv_talks_theme);

        newTalksContainer = findViewById(R.id.fl_new_talks_container);
        sendTalksBoard = findViewById(R.id.l_to_send_talks_board);

        avatarView = findViewById(R.id.iv_avatar_board);
        avatarView.setStrokable(false);


        // The type argument is also the adapter's offset factor, so rows 0 to 3 start reading 0,
        // 12, 24 and 36 items into their list.
        replyRecyclerViews.add(this.createRecyclerView(R.id.rcy_talks_action_0, 0));
        replyRecyclerViews.add(this.createRecyclerView(R.id.rcy_talks_action_1, 1));
        replyRecyclerViews.add(this.createRecyclerView(R.id.rcy_talks_action_2, 2));
        replyRecyclerViews.add(this.createRecyclerView(R.id.rcy_talks_action_3, 3));
        // Requests the current user with a false flag, handing this view to TalksAvatarCallback to
        // receive the result.
        UserManager.requestCurrentUser(false, new TalksAvatarCallback(this));
    }

    public final RecyclerView createRecyclerView(int resId, int type) {
        RecyclerView rcy = (RecyclerView) findViewById(resId);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rcy.setLayoutManager(lm);
        TalkReplyAdapter adapter = new TalkReplyAdapter(type);
        rcy.setAdapter(adapter);
        // During construction talkCallback is still null, so each adapter starts without a
        // callback until setTalkCallback supplies one.
        adapter.talkCallback = talkCallback;
        return rcy;
    }

    public void setTalkCallback(TalksBoardCallback callback) {
        this.talkCallback = callback;
        ArrayList<RecyclerView> rcyList = replyRecyclerViews;
        int count = CollectionUtils.sizeOf(rcyList);
        // Missing rows and adapters of any other class are skipped, so only TalkReplyAdapter
        // instances receive the new callback.
        for (int index = 0; index < count; index++) {
            RecyclerView rcy = rcyList.get(index);
            if (null == rcy)
                continue;
            RecyclerView.Adapter
                    adapter =
                    rcy.getAdapter();
            if (null == adapter || (!(adapter instanceof TalkReplyAdapter)))
                continue;
            TalkReplyAdapter talkAdapter = (TalkReplyAdapter) adapter;
            talkAdapter.talkCallback = callback;
        }
    }

    public static final class TalkReplyAdapter extends SimpleAdapter<List<ThreadReplyItemData>, ThreadReplyItemData> {

        public TalksBoardCallback talkCallback;
        public final int type;
        public int offset;
        public TalkReplyAdapter(int type) {
            this.type = type;
            // For type 3 the offset is 36, so the row's first visible item is list index 36 modulo
            // the list size.
            offset = this.type * 12;
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView recyclerView, int viewType) {
            return new TalkItemHolder(recyclerView);
        }

        @Override
        public final void bindHolder(@NonNull RecyclerView.ViewHolder viewHolder, int itemViewType) {
            TalkItemHolder talkItemHolder = (TalkItemHolder) viewHolder;
            // Copies the adapter's size and UI-tag callbacks onto the holder before binding.
            talkItemHolder.sizeCallback = sizeCallback;
            talkItemHolder.tagForUICallback = tagForUICallback;
            ItemViewTypeData<ThreadReplyItemData> it = (ItemViewTypeData) getItem(itemViewType);
            // Binds in horizontal mode (false) and passes the row type so remind items can be
            // staggered per row.
            talkItemHolder.bindItem((ItemViewTypeData) getItem(itemViewType), false, type, itemViewType, talkCallback);
        }

        @Override
        public final List buildItems(@NonNull List data) {
            List viewTypeDatas = new ArrayList<>();
            for (int i = 0, size = CollectionUtils.sizeOf(data); i < size; i++) {
                ItemViewTypeData<ThreadReplyItemData> itemViewTypeData = new ItemViewTypeData<>(1);
                itemViewTypeData.itemData = (ThreadReplyItemData)data.get(i);
                viewTypeDatas.add(itemViewTypeData);
            }
            return viewTypeDatas;
        }

        @NonNull
        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter serves as its own delegate, which is why createViewHolder and bindHolder
            // are implemented here.
            return this;
        }

        @NonNull
        @Override
        public final ItemList<List<ThreadReplyItemData>, ThreadReplyItemData, ItemViewTypeData<ThreadReplyItemData>> createItemList() {
            return new ItemList() {
                @Override
                public final int count() {
                    // An empty list reports zero items; any non-empty list reports
                    // Integer.MAX_VALUE so the row scrolls without end, and itemAt maps each
                    // position back onto the real list.
                    final int count = CollectionUtils.sizeOf(items);
                    if (count == 0)
                        return 0;
                    else if (count < 1)
                        return count;
                    else
                        return Integer.MAX_VALUE;
                }

                @Override
                public final BaseItemViewTypeData itemAt(int index) {
                    List<ItemViewTypeData<ThreadReplyItemData>> values = items;
                    final int count = CollectionUtils.sizeOf(values);
                    // With 5 replies on row type 2 (offset 24), position 3 reads index (3 + 24) %
                    // 5 = 2 and position 4 reads index 3; an empty list yields null.
                    return count == 0 ? null : values.get((index + offset) % count);
                }
            };
        }
    }

    /**
     * 公告「回复」item
     */
    public static final class TalkItemHolder extends BaseFragmentHolder {

        public ThreadReplyItemData threadItem;
        public TalksBoardCallback talkCallback;
        public final WithBgLinearLayout container;
        public final ImageOfAvatarView avatarView;
        public final TextView titleView;

        public TalkItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_view_talk_item);

            // The listener reads container only when a click arrives, so it can be built before
            // container is assigned.
            QuickClick.ClickForwarder listener = new QuickClick.ClickForwarder(new QuickClick.OnPreventQuickClickListener() {
                @Override
                public void onPreventQuickClick(View v) {
                    if (v == container) {
                        // Clicks on a reply with no item or no user are ignored; otherwise
                        // addReply receives the bound reply when a callback is set.
                        if (threadItem == null || threadItem.user == null) {
                            return;
                        } else if (talkCallback != null) {
                            talkCallback.addReply(threadItem);
                        }
                    }
                }
            });

            container = findView(R.id.l_container);
            avatarView = findView(R.id.iv_avatar_item);
            avatarView.setStrokable(false);
            titleView = findView(R.id.tv_title);

            // Three filters in order: span stripping, combining-character filtering, then emoji
            // spans with 16dp square bounds and emojiSize 4.
            InputFilter[] filters = new InputFilter[3];
            filters[0] = new EmojiFilters.SpanStripFilter();
            filters[1] = new EmojiFilters.CombiningCharFilter();
            EmojiImageSpan.Marker emojiCallback = EmojiDatasUtil.noopListener;
            float emojiDp = 16;
            Rect qRect = new Rect(0, 0, DensityUtils.dpToPx(titleView.getContext(), emojiDp), DensityUtils.dpToPx(titleView.getContext(), emojiDp));
            Rect defaultRect = new Rect(0, 0, DensityUtils.dpToPx(titleView.getContext(), emojiDp), DensityUtils.dpToPx(titleView.getContext(), emojiDp));
            EmojiFilters.EmojiSpanFilter emojiFilter = new EmojiFilters.EmojiSpanFilter(titleView, qRect, defaultRect, false, emojiCallback);
            emojiFilter.emojiSize = 4;
            filters[2] = emojiFilter;
            EmojiFilters.setFilterIfNotEmpty(titleView, filters);

            ViewUtils.setClickListenerClearTag(container, listener);
        }

        /**
         * Stores the callback before the null check, so a null item still updates it while keeping
         * the previous threadItem and layout.
         */
        public final void bindItem(ItemViewTypeData<ThreadReplyItemData> itemData, boolean verticalScreen, int type, int position,TalksBoardCallback callback) {
            talkCallback = callback;
            if (itemData == null)
                return;
            threadItem = itemData.itemData;
            boolean transparent = threadItem.isC_remindItem();
            View rootView = itemView;

            // Width and margin changes need MarginLayoutParams: existing params of another kind
            // leave mlp null and skip that block, while missing params are replaced by new ones
            // that wrap content in width and are 40dp high.
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            ViewParent rcyParent = rootView.getParent();
            ViewGroup.MarginLayoutParams mlp = null;
            if (lp != null) {
                if (lp instanceof ViewGroup.MarginLayoutParams)
                    mlp = (ViewGroup.MarginLayoutParams) lp;
            } else {
                // lp is null, that's fine, but we should create {@link MarginLayoutParams}
                int select_item_max_width = SwipeDismissConfig.dpToPxForActivity(40, getActivity());
                mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, select_item_max_width);
                rootView.setLayoutParams(mlp);
            }

            if (mlp != null) {
                mlp.width = verticalScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                // Only position 0 in horizontal mode gets a left margin, which starts the row's
                // first reply about halfway across the parent.
                if (verticalScreen || position != 0)
                    mlp.leftMargin = 0;
                else {
                    if (transparent) {
                        // Remind items are staggered by row: with a 1080px parent and 150dp equal
                        // to 450px, type 2 gives 540 + 900 = 1440px; without a parent the screen
                        // width is used.
                        int parentWidth = rcyParent != null ? ((View) rcyParent).getMeasuredWidth() : getScreenWidth();
                        mlp.leftMargin = (parentWidth / 2) + (SwipeDismissConfig.dpToPxForActivity(150, getActivity()) * type);
                    } else {
                        int parentWidth = rcyParent != null ? ((View) rcyParent).getMeasuredWidth() : getScreenWidth();
                        // Other replies get a random extra offset below 100dp: with 100dp equal to
                        // 300px and a 1080px parent, the margin falls between 540 and 839px.
                        mlp.leftMargin = (parentWidth / 2) + new Random().nextInt(SwipeDismissConfig.dpToPxForActivity(100, getActivity()));
                    }
                }
            }

            TextView titleLabelView = titleView;
            ImageOfAvatarView avatarView = this.avatarView;
            WithBgLinearLayout container = this.container;

            // Vertical or remind items get the light background, a text width cap of 80% of the
            // screen, 13dp text, a 24dp avatar and a 32dp container; other items only set the dark
            // background, avatar and text.
            if (verticalScreen || transparent) {
                ViewUtils.setVisibilityState(container, true, false);
                User user = threadItem.user;
                // A reply without a user passes a null URL along with the default avatar resource.
                String avatarUrl = user != null ? user.getAvatarUrl() : null;
                ImageLoadUtils.loadImage(getActivity(), avatarUrl, R.mipmap.ic_avatar_default_d, avatarView);
                container.setCanvasHelperColor(new ColorResources.LightColorButtonDrawable(titleLabelView.getContext()));
                titleLabelView.setMaxWidth(Math.round(getScreenWidth() * 0.8f));
                // Reply content goes through htmlToText before it is shown.
                titleLabelView.setText(ElementHtmlUtils.htmlToText(threadItem.content));
                titleLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                avatarView.getLayoutParams().width = SwipeDismissConfig.dpToPxForContext(titleLabelView.getContext(), 24);
                avatarView.getLayoutParams().height = SwipeDismissConfig.dpToPxForContext(titleLabelView.getContext(), 24);
                container.getLayoutParams().height = SwipeDismissConfig.dpToPxForContext(titleLabelView.getContext(), 32);
            } else {
                User user = threadItem.user;
                String avatarUrl = user != null ? user.getAvatarUrl() : null;
                ImageLoadUtils.loadImage(getActivity(), avatarUrl, R.mipmap.ic_avatar_default_d, avatarView);
                ViewUtils.setVisibilityState(container, true, false);
                container.setCanvasHelperColor(new ColorResources.DarkColorButtonDrawable(titleLabelView.getContext()));
                titleLabelView.setText(ElementHtmlUtils.htmlToText(threadItem.content));
            }
        }

    }

    public final void cancelAnimator() {
        // A stopped animator is neither cancelled nor cleared; only a running one is cancelled and
        // its reference dropped.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    public int getAnimalX() {
        return this.animalX;
    }

    public TalkItemHolder getItemHolderLastNew() {
        return itemHolderLastNew;
    }

    public View getL_to_send_talks() {
        return sendTalksBoard;
    }

    public void setAnimalX(int animalX) {
        this.animalX = animalX;
    }

    public void setSizeCallback(ActivityHelper sizeCallback) {
        this.sizeCallback = sizeCallback;
    }

    public void setTagForUICallback(ActivityProvider tagUiCallback) {
        this.tagUiCallback = tagUiCallback;
    }

}
