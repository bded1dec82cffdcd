/*
 * Pairs one page of VoteListData entries with its Page information.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import com.leaf.base.INoProguard

data class VoteListBean(
    val data: ArrayList<VoteListData>,
    val page: Page
) : INoProguard
