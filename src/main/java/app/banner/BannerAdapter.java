/*
 * Shows a list of VoteData in a ViewPager, one vote holder per page. The holder class depends on
 * the vote's type and choiceType. Each vote is converted once into a ContentOperat.ContentVote,
 * which is cached in the vote's translateResult and reused on later pages. With two or more votes
 * the pager reports Integer.MAX_VALUE pages and instantiateItem wraps the position with a modulo,
 * so paging never ends. Each page is identified by its VoteHolder, which isViewFromObject and
 * destroyItem map back to the holder's itemView. Tapping a page opens the thread details using the
 * inherited activityProvider and pageInfo.
 */
package app.banner;

import static app.text.CollectionUtils.sizeOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.VoteData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.thread.holder.MultiVoteAdapter;
import app.thread.holder.SingleBettingAdapter;
import app.thread.holder.SingleChoiceVoteHolder;
import app.thread.holder.VoteHolder;
import app.listener.ContentVoteCallback;
import app.text.StringUtils;
import app.tracking.PageRoute;
import convert.BoolUtils;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends BaseBannerAdapter {

    /**
     * The given list is stored by reference, so later changes to it reach the pager only through a
     * notify call.
     */
    public BannerAdapter(FragmentActivity activity, List<VoteData> voteList) {
        this.votes = voteList;
        LayoutInflater.from(activity);
    }

    /**
     * Left empty, so the adapter does not track the current page.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // With more than one vote the pager reports an effectively endless count so it can wrap; a
        // single vote gives one page. An empty list gives no pages.
        if (sizeOf(votes) <= 1) {
            return sizeOf(votes);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list getCount returns 0; this guard also keeps the modulo below from
        // dividing by zero.
        if (sizeOf(votes) == 0) {
            return null;
        }
        // The raw position is reduced modulo the vote count, so with 3 votes page 4 shows
        // votes.get(4 % 3), which is votes.get(1).
        final VoteData voteData = votes.get(position % sizeOf(votes));

        // Missing type and choiceType values read as 0. Type 0 with choiceType 1 gives
        // SingleChoiceVoteHolder, type 0 with any other choiceType gives MultiVoteAdapter, and any
        // nonzero type gives SingleBettingAdapter.
        final VoteHolder viewHolder =
                (BoolUtils.getInt(voteData.type, 0) == 0) ?
                        ((BoolUtils.getInt(voteData.choiceType, 0) == 1) ?
                                new SingleChoiceVoteHolder(container)
                                : new MultiVoteAdapter(container)) :
                        new SingleBettingAdapter(container);

        viewHolder.paramsData = voteData;
        ContentOperat.ContentVote tempVote;
        // When the cached conversion is present it is reused as is. The instanceof test already
        // rejects null.
        if (voteData.translateResult != null && voteData.translateResult instanceof ContentOperat.ContentVote) {
            tempVote = (ContentOperat.ContentVote) voteData.translateResult;
        } else {
            tempVote = new ContentOperat.ContentVote();
            // Numeric fields are read through BoolUtils.getInt, with 0 as the default when a value
            // is missing or can't be read.
            tempVote.voteId = BoolUtils.getInt(voteData.voteId, 0);
            tempVote.voteTitle = (voteData.voteTitle);

            tempVote.type = BoolUtils.getInt(voteData.type, 0);
            tempVote.choiceType = BoolUtils.getInt(voteData.choiceType, 0);
            tempVote.voteUsers = BoolUtils.getInt(voteData.voteUsers, 0);

            tempVote.expiredAt = (voteData.expiredAt);
            tempVote.isExpired = (voteData.isExpired);
            tempVote.isVoted = (voteData.isVoted);
            if (voteData.voteGuessUser != null) {
                ContentOperat.VoteGuessUser voteGuessUser = new ContentOperat.VoteGuessUser();
                voteGuessUser.user_id = BoolUtils.getInt(voteData.voteGuessUser.user_id, 0);
                voteGuessUser.thread_vote_subitem_id = BoolUtils.getInt(voteData.voteGuessUser.thread_vote_subitem_id, 0);
                voteGuessUser.number = BoolUtils.getInt(voteData.voteGuessUser.number, 0);
                voteGuessUser.score = BoolUtils.getInt(voteData.voteGuessUser.score, 0);
                voteGuessUser.status = voteData.voteGuessUser.status;
                // getScore is always set to 0 here, whatever the source data holds.
                voteGuessUser.getScore = 0;
                voteGuessUser.created_at = voteData.voteGuessUser.created_at;
                tempVote.voteGuessUser = voteGuessUser;
            }
            if (voteData.voteGuess != null) {
                ContentOperat.VoteGuess tempVoteGuess = new ContentOperat.VoteGuess();
                tempVoteGuess.official_score = voteData.voteGuess.official_score;
                tempVoteGuess.per_score = BoolUtils.getValue(voteData.voteGuess.per_score);
                tempVoteGuess.total_score = voteData.voteGuess.total_score;
                tempVoteGuess.is_granted = voteData.voteGuess.is_granted;
                tempVoteGuess.is_set_answer = voteData.voteGuess.is_set_answer;
                tempVote.voteGuess = tempVoteGuess;
            }
            // Sub-items are copied in their original order. When the source has none,
            // tempVote.subitems is left unset.
            if (voteData.subitems != null) {
                ArrayList<ContentOperat.VoteItem> tempSubItems = new ArrayList<>();
                List<VoteData.VoteSubItem> subitems = voteData.subitems;
                for (int i = 0, size = sizeOf(subitems); i < size; i++) {
                    VoteData.VoteSubItem subItem = subitems.get(i);
                    ContentOperat.VoteItem item = new ContentOperat.VoteItem();
                    item.id = BoolUtils.getInt(subItem.id, 0);
                    item.content = subItem.content;
                    item.voteCount = BoolUtils.getInt(subItem.voteCount, 0);
                    item.isVoted = subItem.isVoted;
                    item.voteRate = subItem.voteRate;
                    //拿到答案
                    item.isAnswer = String.valueOf(subItem.isAnswer);
                    tempSubItems.add(item);
                }
                tempVote.subitems = tempSubItems;
            }
            // Caching the result on the VoteData means the next page that shows this vote skips
            // the whole conversion.
            voteData.translateResult = tempVote;
        }
        // adapterListener is read at this moment, so it needs to be set before pages are built for
        // the holders to receive it.
        viewHolder.setVote(tempVote, adapterListener);

        // The view is added to the container here, as PagerAdapter requires of instantiateItem.
        container.addView(viewHolder.itemView);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // If no activityProvider is set, the navigator receives a null activity.
                Activity activity = activityProvider == null ? null : activityProvider.getActivity();
                // When voteData.id can't be parsed, the thread id becomes 0.
                int id = StringUtils.parseIntOrDefault(voteData.id, 0);
                PageRoute pageRoute = pageInfo;

                // The route's pageName is used unless the route is null or PAGE_Default; in those
                // cases the tracking name falls back to this class's fully qualified name.
                String pageName = pageRoute != null && pageRoute != PageRoute.PAGE_Default
                        ? pageRoute.pageName : BannerAdapter.class.getName();

                PageNavigator.openThreadDetailsByTag(activity, id, pageName, "Banner");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        viewHolder.itemView.setOnClickListener(listener);

        if (viewHolder.itemView != null) {
            // The tag holds the unwrapped pager position, which can be far larger than the number
            // of votes.
            viewHolder.itemView.setTag(R.string.tag_id_for_page_position, position);
        }

        return viewHolder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The object is always the VoteHolder returned by instantiateItem, so the cast holds.
        VoteHolder viewHolder = (VoteHolder) object;

        return view == viewHolder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Only the holder's view is removed. The cached translateResult stays on the VoteData for
        // the next time that vote is shown.
        VoteHolder viewHolder = (VoteHolder) object;

        ((ViewPager) container).removeView(viewHolder.itemView);

    }

    /**
     * This list is shared with the caller and is never copied, and getCount and instantiateItem
     * read it on every call.
     */
    public final List<VoteData> votes;
    public ContentVoteCallback adapterListener;

}
