/*
 * Holds hasMore, number and size; unlike the other beans here, Page is not Parcelable.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import com.leaf.base.INoProguard

data class Page(
    val hasMore: Boolean,
    val number: Int,
    val size: Int
) : INoProguard
