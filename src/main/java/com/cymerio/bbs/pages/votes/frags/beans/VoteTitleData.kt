/*
 * Holds a vote's id, title, optional cover and optional share info.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import com.leaf.base.INoProguard

data class VoteTitleData(
    val id: Int,
    val title: String,
    val cover: String? = "",
    val share: ShareInfo? = null
) : INoProguard
