/*
 * Shows one comment's text in a thread reply list. The constructor styles the content TextView,
 * installs emoji input filters and a SpannableFactory, and routes taps and long presses to
 * ThreadCallbacks along with replyItem and commentData. As the callback for LinkSpan and
 * ClickableTextSpan, it opens tapped URLs through WebLinkOpener and tapped user ids through
 * PageNavigator.
 */
package app.thread.holder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.utils.PageNavigator;

import java.util.HashMap;

import app.click.ClickForwarder;
import app.span.style.ClickableTextSpan;
import app.span.style.LinkSpan;
import app.span.style.SpannableFactory;
import app.ui.ViewUtils;

public final class CommentTextHolder extends ReplyItemHolder
        implements LinkSpan.UrlClickListener, ClickableTextSpan.ClickListener {

    static {
        new HashMap<>();
    }

    public final TextView contentView;
    public final ViewGroup container;
    public CommentItemData commentData;

    public CommentTextHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_comment_text_holder, parent, 1);

        SpannableFactory spannableFactory = new SpannableFactory();

        // Returning true consumes the long press, so the view does not also deliver a click for
        // the same touch.
        View.OnLongClickListener commentLongClickListener = new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                onReplyLongClick();
                return true;
            }
        };

        ClickForwarder.ThrottledClickListener commentClickListener = new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                onReplyClick();
            }
        };

        contentView = (TextView) findView(R.id.tv_comment_content);
        container = (ViewGroup) findView(R.id.tv_container);

        EmojiFilters.setFilterIfNotEmpty(contentView, new EmojiFilters.CombiningCharFilter(),
                EmojiFilters.newEmojiFilter(contentView, EmojiDatasUtil.noopListener));

        // The spacing multiplier of 1.1 adds 10% line height on top of the 15dip text.
        contentView.setLineSpacing(0, 1.1f);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.setSpannableFactory(spannableFactory);

        ViewUtils.setLongClickListenerClearTag(contentView, commentLongClickListener);
        ViewUtils.setClickListenerClearTag(contentView, commentClickListener);
    }

    @Override
    public final void onReplyClick() {
        // With no listener attached, taps and long presses do nothing. Both callbacks read
        // commentData at tap time, so they see whatever was bound last.
        if (listener != null) {
            listener.onReplyItemClick(replyItem, commentData, 3);
        }
    }

    @Override
    public final void onReplyLongClick() {
        if (listener != null) {
            listener.onReplyItemLongClick(replyItem, commentData);
        }
    }

    @Override
    public final boolean onItemClick(Object published) {
        // The published object is cast to an Integer user id. Only positive ids open the user
        // center. The method returns true in every case, reporting the click as handled.
        Integer userId = (Integer) published;
        if (userId > 0) {
            PageNavigator.openUserCenter(getActivity(), userId, getPageName(), "");
        }
        return true;
    }

    @Override
    public final void onPreClick() {
    }

    @Override
    public final void onUrlClick(String url) {
        // The URL is forwarded unchanged, together with the holder's activity.
        WebLinkOpener.openUrl(getActivity(), url);
    }
}
