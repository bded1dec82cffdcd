/*
 * Base holder for a vote or guess card. It fills a container with one VoteItemHolder per option
 * and sends taps either to the subclass (select, submit) or to a details page. setVote rebuilds
 * the option rows on each call and hands creation, binding, selection marking, click handling and
 * submission to the abstract methods. Whether a submit or option tap acts in place depends on
 * whether the host is in the details page and on vote.type, where type 0 keeps them in place. The
 * static setEndTimeText formats the remaining time and colors its numbers.
 */
package app.thread.holder;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.VoteData;

import app.click.ClickForwarder;
import app.listener.ContentVoteCallback;
import app.listener.ThreadCallbacks;
import app.res.AppContext;
import span.SpanUtils;
import app.span.style.StyleSpan;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.thread.ThreadDetailsState;
import app.ui.ViewUtils;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 投票或竞猜 */
public abstract class VoteHolder extends ReplyItemHolder
{
    /**
     * Set on each non-null setVote; answers the details-page query and receives toDetails calls.
     */
    public ContentVoteCallback host;
    public ContentOperat.ContentVote       vote;
    public List<ContentOperat.VoteItem>    voteItems;
    /**
     * Reset to null by bindVote; this is the value toDetails receives.
     */
    public VoteData paramsData;   //投票或竞猜参数

    public final ViewGroup itemsContainer; //投票项容器

    /**
     * Rebuilt on each setVote; itemClick accepts only holders that are in this list.
     */
    public final ArrayList<VoteItemHolder> itemHolders = new ArrayList<>();

    /**
     * Picks the details or feedback layout. When false, it lets a tap on the whole card open
     * details for non-zero vote types.
     */
    public final boolean detailsMode;

    public final TextView optTitleView   //投票或者竞猜item标题
                          , voteTitleView  //投票或者竞猜内容标题
                          , timeView       //投票或者竞猜截止时间
                          , submitView         //提交按钮
                          , joinCountView; //参加人数
    public final View     betResultMsgView;
    public final View cobiView;
    public final TextView betResultView;

    /**
     * Handles both the card itself and the submit button. A card tap opens details unless the host
     * is missing or already in the details page. A submit tap votes in place in the details page
     * or for type 0, and opens details otherwise. Taps on any other view are ignored.
     */
    public final ClickForwarder.ThrottledClickListener submitClick = new ClickForwarder.ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View v)
        {
            if(v == itemView)
            {
                //点击Item打开投票、竞猜详情
                if(host == null || host.isInDetailsPage()) return;
            }
            else if(v.getId() != R.id.tv_vote_submit) return;
            else
            {
                ContentVoteCallback currentHost = host;
                if(currentHost == null) return;
                boolean isDetailsPage = currentHost.isInDetailsPage();
                boolean isDefaultType = vote.type == 0;
                if(isDetailsPage || isDefaultType)
                {
                    submitVote(vote, voteItems);
                    return;
                }
            }
            //打开投票详情页
            host.toDetails(paramsData);
        }
    };
    public final ClickForwarder.ThrottledClickListener itemClick = new ClickForwarder.ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View v)
        {
            ContentOperat.ContentVote currentVote = vote;
            // Option taps do nothing once the vote has expired or the user has already voted.
            if(currentVote == null || currentVote.isExpired || currentVote.isVoted) return;
            ContentVoteCallback currentHost = host;
            if(currentHost == null) return;
            boolean forwardHost = currentHost.isInDetailsPage() || vote.type == 0;
            if(forwardHost)
            {
                // The holder comes from the tag VoteItemHolder sets on its item layout. A view
                // without that tag, or a holder from an earlier rebuild, is ignored.
                Object holderObj = v != null ? v.getTag(R.string.tag_id_for_holder) : null ;
                if(itemHolders.contains(holderObj))
                {
                    VoteItemHolder itemHolder = (VoteItemHolder)holderObj;
                    onItemClicked(itemHolder);
                }
            }
            else
            {
                //打开投票详情页
                host.toDetails(paramsData);
            }
        }
    };

    /**
     * Shows the card on each bind; being public and non-final, it can be overridden to update more
     * views.
     */
    public void onVoteBound(ContentOperat.ContentVote vote)
    {
        ViewUtils.showView(itemView);
    }

    /**
     * Always throws after calling super, so only the two-argument constructor yields a usable
     * holder.
     */
    public VoteHolder()
    {
        super(0, null, 0);
        throw new NullPointerException();
    }
    public VoteHolder(ViewGroup listView, boolean detailsPage)
    {
        super( detailsPage ? R.layout.item_view_opt_group_details : R.layout.item_view_opt_group_feedback
                , listView, 0);
        this.detailsMode = detailsPage;

        optTitleView    = findView(R.id.tv_opt_title);
        voteTitleView   = findView(R.id.tv_vote_title);
        itemsContainer  = findView(R.id.l_vote_items_container);
        submitView      = findView(R.id.tv_vote_submit);
        timeView        = findView(R.id.tv_vote_time);
        joinCountView   = findView(R.id.tv_vote_join_count);

        betResultMsgView = findView(R.id.v_bet_result_msg);
        cobiView      = findView(R.id.iv_cobi);
        betResultView = findView(R.id.tv_bet_result_msg);

        // The submit button shares submitClick with the card.
        ViewUtils.setClickListenerClearTag(submitView, submitClick);
        ViewUtils.setVisibilityState(betResultMsgView, false, false);
    }

    abstract public String getTitle();

    /**
     * ThreadCallbacks is passed where a ContentVoteCallback is expected, so the thread listener
     * also serves as the vote host.
     */
    public final void bindVote(ThreadDetailsState itemData, ContentOperat.ContentVote vote, ThreadCallbacks listener)
    {
        this.itemData = itemData;
        this.listener = listener;
        this.paramsData = null;
        setVote(vote, listener);
    }

    public final void setVote(ContentOperat.ContentVote vote, ContentVoteCallback host)
    {
        this.vote = vote;

        // A null vote still replaces the field, but leaves the host, views and item holders from
        // the previous bind.
        if(vote == null) return;
        this.host = host;

        // The card-wide click is wired only in list mode and only for non-zero vote types.
        if(!detailsMode && this.vote.type != 0)
        {
            ViewUtils.setClickListenerClearTag(itemView, submitClick);
        }

        voteItems = vote.subitems;

        this.onVoteBound(vote);

        final ViewGroup itemContainerView = this.itemsContainer;

        // Old rows are dropped first, so the loop below starts at 0 and builds exactly one holder
        // per vote item.
        itemContainerView.removeAllViews();
        itemHolders.clear();

        for(int i = CollectionUtils.sizeOf(itemHolders), size = CollectionUtils.sizeOf(voteItems);
            i < size; i++)
        {
            VoteItemHolder itemHolder = createItemHolder(itemContainerView);
            itemContainerView.addView(itemHolder.itemLayout);
            itemHolders.add(itemHolder);

            ContentOperat.VoteItem item = voteItems.get(i);
            this.bindItem(itemHolder, vote, item, itemClick);
            // Items already selected per isC_selected are marked right after binding.
            if(item.isC_selected())
            {
                markSelected(itemHolder);
            }
        }
    }

    public abstract VoteItemHolder createItemHolder(ViewGroup container);
    public abstract void bindItem(VoteItemHolder itemHolder
            , ContentOperat.ContentVote vote, ContentOperat.VoteItem item
            , ClickForwarder.ThrottledClickListener clickListener);
    public abstract void markSelected(VoteItemHolder selectedHolder);
    public abstract void onItemClicked(VoteItemHolder clickedHolder);
    public abstract void submitVote(ContentOperat.ContentVote vote, List<ContentOperat.VoteItem> items);

    /**
     * Example: 1 day, 2 h, 29 min 45 s left (95,385,000 ms) gives days 1 with remainder 8,985,000,
     * then hours 2 with remainder 1,785,000. Minutes are (1,785,000 + 30) / 60,000 = 29. A
     * deadline already passed clamps to 0, giving 0 days 0 hours 0 minutes.
     */
    public static void setEndTimeText(TextView timeView, ContentOperat.ContentVote vote)
    {
        StringBuilder msgBuilder = new StringBuilder();
        if(vote.isExpired)
        {
            //投票已结束
            msgBuilder.append(AppContext.getString2(R.string.msg_bet_state_ended));
        }
        else
        {
            //投票进行中, 显示截至时间
            long endTime = DateUtils.parseDateTime(vote.expiredAt);
            long requiredTimeout = endTime - DateUtils.currentTimeMillis();
            long timeout = requiredTimeout <= 0 ? 0 : requiredTimeout;

            long days = timeout / 86400000L;
            timeout  =  timeout % 86400000L;

            long hours = timeout / 3600000L;
            timeout  =   timeout % 3600000L;

            long minutes = (timeout + 30L) / 60000L;

            String dateString = AppContext.getFormattedString(R.string.msg_bet_end_time, days + "天 " + hours + "小时 " + minutes + "分");
            msgBuilder.append(dateString);
        }

        // Every run of digits in the final message, including any in the ended text, gets its own
        // theme-yellow StyleSpan.
        Matcher m = Pattern.compile("[0-9]+", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(msgBuilder);
        SpannableString builder = new SpannableString(msgBuilder.toString());
        StyleSpan styleSpan;

        while (m.find())
        {
            styleSpan = new StyleSpan(AppContext.getColor2(R.color.color_theme_yellow_new));
            SpanUtils.applySpan(builder, msgBuilder.toString(),m.start(),m.group(),styleSpan);
        }

        timeView.setText( builder);
    }

    /**
     * One option row. It tags its layout with itself so that click handlers can map a tapped view
     * back to the holder.
     */
    public static final class VoteItemHolder extends BaseFragmentHolder
    {
        public final ViewGroup itemLayout;
        public final ImageView bgView;
        public final ImageView fgView;
        public final ViewGroup progressLayout;
        public final ImageView progressStart;
        public final ImageView progressEnd;
        public final ImageView selectorView;
        public final TextView titleView;
        public final TextView resultView;

        public ContentOperat.VoteItem item;

        public VoteItemHolder(ViewGroup listView)
        {
            super(listView, R.layout.item_view_opt_item);

            itemLayout      = findView(R.id.l_item);
            bgView          = findView(R.id.iv_bg);
            fgView          = findView(R.id.iv_fg);
            progressLayout  = findView(R.id.l_progress);
            progressStart   = findView(R.id.iv_progress_start);
            progressEnd     = findView(R.id.iv_progress_end);
            selectorView    = findView(R.id.iv_selector);
            titleView       = findView(R.id.tv_item_title);
            resultView      = findView(R.id.tv_item_result);

            // All rows use the single-choice selector drawable.
            selectorView.setImageResource(R.drawable.selector_btn_single_new);

            if(itemLayout != null)
            {
                itemLayout.setTag(R.string.tag_id_for_holder, this);
            }
            // The background image starts hidden.
            ViewUtils.setVisibilityState(bgView, false, false);
        }

        /**
         * A null item hides the row; any other item shows it.
         */
        public void setItem(ContentOperat.VoteItem item)
        {
            this.item = item;
            if(item != null)
            {
                ViewUtils.showView(itemView);
            }
            else
            {
                ViewUtils.setVisibilityState(itemView, false,false);
            }
        }
    }

}
