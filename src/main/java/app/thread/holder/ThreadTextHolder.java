/*
 * Text row of a thread or feedback body. bindText puts a tag prefix in front of the given content,
 * collapses blank lines and shows the result, or hides the container when only blank text remains.
 * Thread items get title tags as the prefix; feedback items get a colored state tag and a category
 * label. The holder also handles clicks: user spans open a user's page and link spans open the
 * URL.
 */
package app.thread.holder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ThreadActions;
import app.res.AppContext;
import app.span.style.ClickableTextSpan;
import app.span.style.LinkSpan;
import app.span.style.SpannableFactory;
import app.span.style.StyleSpan;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;

import java.util.HashMap;

public final class ThreadTextHolder extends ReplyItemHolder<ThreadActions> implements LinkSpan.UrlClickListener, ClickableTextSpan.ClickListener {
    public final SpannableFactory spanHelper = new SpannableFactory();
    public TextView textView;
    public final ViewGroup textContainer;

    static {
        new HashMap<>();
    }

    public ThreadTextHolder(RecyclerView recyclerView) {
        super(R.layout.item_view_thread_host_text_holder, recyclerView, 0);

        textView = findView(R.id.tv_thread);
        textContainer = findView(R.id.tv_container);
    }

    /**
     * item only chooses the branch through fromThread. The tag data comes from this holder's
     * itemData field, which must be set before the call, otherwise no prefix is added.
     */
    public void bindText(ThreadDetailsState item, SpannableStringBuilder content) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (item.fromThread) {
            ThreadDetailsState itemData = this.itemData;
            // Title tags are added only for the first item from a thread, and only when that item
            // has threadInfo.
            Object threadInfo = itemData != null && itemData.isFirst && itemData.fromThread ? itemData.threadInfo : null;
            spannableStringBuilder = new SpannableStringBuilder();

            if (null != threadInfo) {
                // Each flag is false when there is no listener. isTop is true when isStick() is
                // above zero or getShowIndex() returns true.
                boolean isFixedTop = listener == null ? false : listener.isHiddenThread();
                boolean isTop = listener == null ? false : listener.isStick() > 0 || listener.getShowIndex();
                boolean isElite = listener == null ? false : listener.isEssence();
                boolean isSite = listener == null ? false : listener.isSite();
                boolean hasPrize = listener == null ? false : listener.isHot();
                spannableStringBuilder.append(androidx.savedstate.ThreadTitleTags.tags(isFixedTop, isTop, isElite, isSite, hasPrize));
            }
        } else {
            ThreadDetailsState itemData = this.itemData;
            FeedbackData feedbackData = itemData != null ? itemData.feedback : null;
            if (null != feedbackData) {
                spannableStringBuilder = new SpannableStringBuilder();
                String tagText;
                int color;
                // solveState 2 and 3 each have their own tag text and color; any other value,
                // including 0, uses the waiting string and color.
                switch (feedbackData.solveState) {
                    case 2:
                        tagText = AppContext.getString2(R.string.tag_feedback_state_solveing);
                        color = AppContext.getColor2(R.color.color_feedback_state_solveing);
                        break;
                    case 3:
                        tagText = AppContext.getString2(R.string.tag_feedback_state_ended);
                        color = AppContext.getColor2(R.color.color_feedback_state_ended);
                        break;
                    default:
                        tagText = AppContext.getString2(R.string.tag_feedback_state_waitting);
                        color = AppContext.getColor2(R.color.color_feedback_state_waiting);
                        break;
                }

                SpannableString spannableString = new SpannableString(tagText);
                StyleSpan styleSpan = new StyleSpan(color, true, true);
                spannableString.setSpan(styleSpan, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);

                // The category label sits between full-width bars: category 0 uses the feedback
                // string and any other value uses the remind string.
                String typeText = "｜" +
                        (feedbackData.category == 0 ?
                                AppContext.getString2(R.string.publish_feedback_remind_type_feedback) :
                                AppContext.getString2(R.string.publish_feedback_remind_type_remind))
                        + "｜";
                spannableString = new SpannableString(typeText);
                color = AppContext.getColor2(R.color.color_black_traspff);
                styleSpan = new StyleSpan(color, true, true);
                spannableString.setSpan(styleSpan, 0, typeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
        }

        // content is changed in place. The prefix is inserted at index 0, or an empty string is
        // inserted when StringUtils.isEmptyText reports the prefix empty, and blank lines are
        // collapsed after that.
        content.insert(0, StringUtils.isEmptyText(spannableStringBuilder) ? "" : spannableStringBuilder);
        CharSequence newCharSequence = StringUtils.collapseBlankLines(content);

        // A blank result hides the whole container, and the text view keeps its earlier text.
        if (StringUtils.isBlankText(newCharSequence)) {
            textContainer.setVisibility(View.GONE);
        } else {
            textView.setText(newCharSequence);
            textContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemClick(Object type) {
        // The span payload must be an Integer user id; the unboxing cast throws for null or any
        // other type.
        int userId = (int) type;
        // Returns false only when a listener reports thread subtype -1. Otherwise it returns true
        // and opens the user page only for ids above zero.
        if (!(listener != null && listener.getThreadSubType() == -1)) {
            if (userId > 0) {
                PageNavigator.openUserCenter(getActivity(), userId, getPageName(), "");
            }

            return true;
        }
        return false;
    }

    @Override
    public void onPreClick() {

    }

    @Override
    public void onUrlClick(String url) {
        WebLinkOpener.openUrl(getContext(), url);
    }

}
