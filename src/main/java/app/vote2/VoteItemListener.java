/*
 * Callbacks a vote list item raises: picture taps, plus onItemInvVote and onItemPostVote, each
 * carrying a position and a closeType.
 */
package app.vote2;

import com.cymerio.bbs.pages.votes.frags.beans.VoteListData;

public interface VoteItemListener {

    /**
     * 点击图片时回调
     */
    void onItemClickPic(int pos, VoteListData voteData, int parentPos);

    void onItemInvVote(int pos, int closeType);


    void onItemPostVote(int pos, int closeType);

}
