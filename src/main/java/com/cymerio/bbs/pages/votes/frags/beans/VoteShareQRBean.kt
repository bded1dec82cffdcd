/*
 * Wraps a single mutable qrcode string.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import com.leaf.base.INoProguard

data class VoteShareQRBean(
    var qrcode: String
) : INoProguard
