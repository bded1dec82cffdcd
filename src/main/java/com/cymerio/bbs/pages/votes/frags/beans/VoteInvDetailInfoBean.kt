/*
 * Holds one vote entry's content, cover, rank, rankDiffer and voteCount, with activityVoteId and
 * optional activityVote data.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import com.leaf.base.INoProguard

data class VoteInvDetailInfoBean(
    val activityVoteId: Int,
    val activityVote: VoteTitleData?,
    val content: String,
    val cover: String = "",
    val id: Int,
    val isFirst: Boolean,
    val rank: Int,
    val rankDiffer: Int,
    val voteCount: Int
) : INoProguard
