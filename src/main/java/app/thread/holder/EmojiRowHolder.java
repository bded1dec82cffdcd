/*
 * A reply-list row that shows a line of emoji cells taken from parsed reply elements. The
 * constructor's mode picks one of four layouts. bindComment later reads the same mode to pick how
 * cells are built: weighted equal-width cells for mode 3, or fixed-width cells through
 * fillEmojiRow for the other modes. Click and long-click are forwarded to the bound
 * ThreadCallbacks together with the bound reply and comment, so bindComment must run before any
 * click can reach the listener.
 */
package app.thread.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import density.DensityUtils;
import target.ImageViewTarget;
import app.listener.ThreadCallbacks;
import app.text.CollectionUtils;
import app.thread.ThreadDetailsState;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.html_parser.IQOOElement;

import java.util.List;

public final class EmojiRowHolder extends ReplyItemHolder {
    public final LinearLayout emojisContainer;
    /**
     * The comment bound by bindComment. It is passed back to the listener on click and long-click.
     */
    public CommentItemData comment;
    /**
     * Collapses the reply or comment details state through the listener, and does nothing while no
     * listener is bound.
     */
    public final ThrottledClickForwarder detailsToggleListener = new ThrottledClickForwarder(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (listener == null) {
                return;
            }
            listener.updateReplyOrCommentDetailsState(false);
        }
    });

    // mode 0 and unknown modes use the host layout
    public EmojiRowHolder(RecyclerView parent, int mode) {
        super(
                mode == 1 ? R.layout.item_view_thread_reply_emoji_holder
                        : mode == 2 ? R.layout.item_view_thread_comment_emoji_holder
                        : mode == 3 ? R.layout.item_view_thread_reply_and_comment_emoji_holder
                        : R.layout.item_view_thread_host_emoji_holder, parent, mode
        );
        this.emojisContainer = (LinearLayout) findView(R.id.l_emojis_container);
    }

    @Override
    public void onReplyClick() {
        if (listener != null) {
            // Action code 3 is the same code ReplyCommentHolder sends for a tap on a comment.
            listener.onReplyItemClick(replyItem, comment, 3);
        }
    }

    @Override
    public void onReplyLongClick() {
        if (listener != null) {
            listener.onReplyItemLongClick(replyItem, comment);
        }
    }

    /**
     * Stores the state, listener, reply and comment first, so clicks still work when there are no
     * elements to draw. It then rebuilds every emoji cell from scratch.
     */
    public void bindComment(ThreadDetailsState item, CommentItemData comment, List<IQOOElement> elements, ThreadCallbacks listener) {
        this.itemData = item;
        this.listener = listener;
        this.replyItem = this.itemData.reply;
        this.comment = comment;
        // With a null element list, the views inflated by an earlier bind stay in place.
        if (elements == null) {
            return;
        }
        int count = CollectionUtils.sizeOf(elements);
        // A recycled holder still has the previous bind's cells, so they are removed before new
        // ones are added.
        emojisContainer.removeAllViews();
        // Mode 0 sets a weight sum of 5 and then falls through to fillEmojiRow(5) at the end.
        // Unknown modes reach that call too, but without setting a weight sum.
        if (this.mode == 0) {
            emojisContainer.setWeightSum(5);
        } else if (this.mode == 1 || this.mode == 2) {
            // Modes 1 and 2 get four fixed-width cells. For example, 4×57dp plus 3×8dp of gaps
            // gives 252dp.
            fillEmojiRow(4, elements);
            return;
        } else if (this.mode == 3) {
            // Mode 3 ignores the element count and always builds five slots, each sharing the row
            // width equally.
            count = 5;
            emojisContainer.setWeightSum(count);
            for (int i = 0; i < count; i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.item_view_emoji_sub_item_in_line, emojisContainer, false);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                emojisContainer.addView(view);
                // The view is added before its parameters are settled. The setLayoutParams call
                // below applies the zero-width, weight-1 values afterward.
                if (null == params) {
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                }
                params.width = 0;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 1;
                view.setLayoutParams(params);
                ImageView iv_emoji = view.findViewById(R.id.iv_emoji);
                // Slots past the last element stay in the layout but are turned off through
                // setVisibilityState. This keeps each visible cell at one fifth of the row.
                if (i < elements.size()) {
                    ViewUtils.setVisibilityState(view, true, false);
                    String key = elements.get(i).data.emoji.emojiContent;
                    // The element's emoji content is the lookup key. An unknown key leaves imgUrl
                    // null, and that null is passed to the image loader.
                    EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(key);
                    String imgUrl = null;
                    if (emojiItem != null) {
                        imgUrl = emojiItem.url;
                    }
                    ImageLoadUtils.loadUrl(getContext(), imgUrl, new ImageViewTarget(iv_emoji));
                } else {
                    ViewUtils.setVisibilityState(view, false, true);
                }
            }
            return;
        }
        fillEmojiRow(5, elements);
    }

    /**
     * Builds take_max cells, each 57dp wide with an 8dp gap after every cell except the last. With
     * take_max 5 the row is 5×57 + 4×8 = 317dp. Cells without a matching element are turned off
     * rather than omitted.
     */
    public void fillEmojiRow(int take_max, List elements) {
        for (int i = 0; i < take_max; i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.item_view_emoji_sub_item_in_line, emojisContainer, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (null == params) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            }

            if (i == take_max - 1) {
                params.rightMargin = 0;
            } else {
                params.rightMargin = DensityUtils.dpToPx(8, getContext());
            }
            params.width = DensityUtils.dpToPx(57, getContext());
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            emojisContainer.addView(view, params);

            ImageView iv_emoji = view.findViewById(R.id.iv_emoji);
            if (i < elements.size()) {
                ViewUtils.setVisibilityState(view, true, false);
                // The list is raw, so each element is cast to IQOOElement here. A list holding
                // anything else fails with a ClassCastException.
                String key = ((IQOOElement) elements.get(i)).data.emoji.emojiContent;
                EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(key);
                String imgUrl = null;
                if (emojiItem != null) {
                    imgUrl = emojiItem.url;
                }
                ImageLoadUtils.loadUrl(getContext(), imgUrl, new ImageViewTarget(iv_emoji));
            } else {
                ViewUtils.setVisibilityState(view, false, true);
            }
        }
    }

}
