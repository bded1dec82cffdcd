/*
 * Carries two strings, app and mini, and writes them to a Parcel in that order. createFromParcel
 * reads them back in the same order, and TaskList embeds it as its optional links field after a
 * presence flag.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class LinkData(
    val app: String,
    val mini: String
) : Parcelable, INoProguard {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(app)
        dest.writeString(mini)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkData> {
        override fun createFromParcel(parcel: Parcel): LinkData {
            return LinkData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LinkData?> {
            return arrayOfNulls(size)
        }
    }
}
