/*
 * Holds one vote option (its text, optional cover image, rank, id, the user's vote count and the
 * total vote count) and lets it pass through an Android Parcel.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable

import com.leaf.base.INoProguard

data class VoteListData(
    val content: String,
    val cover: String? = "",
    val rank: Int,
    val id: Int,
    var myVoteCount: Int,
    var voteCount: Int
) : Parcelable, INoProguard {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so both methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(cover)
        dest.writeInt(rank)
        dest.writeInt(id)
        dest.writeInt(myVoteCount)
        dest.writeInt(voteCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoteListData> {
        override fun createFromParcel(parcel: Parcel): VoteListData {
            // content is never written as null, so the non-null assertion holds for parcels made
            // by writeToParcel; cover may read back as null.
            return VoteListData(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VoteListData?> {
            return arrayOfNulls(size)
        }
    }
}
