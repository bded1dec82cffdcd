/*
 * Tracks three vote counters, all defaulting to 0, and moves them through a Parcel as three ints
 * in declaration order. unusedVotes and todayVoted are var, so a holder can change them in place,
 * while exchangedProgress stays fixed.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class UserVote(
    var unusedVotes: Int = 0,
    val exchangedProgress: Int = 0,
    var todayVoted: Int = 0
) : INoProguard, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(unusedVotes)
        dest.writeInt(exchangedProgress)
        dest.writeInt(todayVoted)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserVote> {
        override fun createFromParcel(parcel: Parcel): UserVote {
            // The reads are positional and must follow the order unusedVotes, exchangedProgress,
            // todayVoted; because all three are ints, a mismatch would mix up the counters without
            // any error.
            return UserVote(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserVote?> {
            return arrayOfNulls(size)
        }
    }
}
