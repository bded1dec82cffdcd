/*
 * Holds an optional title and image that survive a Parcel round trip. Both default to null, and
 * unlike the other beans here, null values are written and read back without any assertion.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class ShareInfo(val title: String? = null, val image: String? = null) : INoProguard, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<ShareInfo> {
        override fun createFromParcel(parcel: Parcel): ShareInfo {
            // Kotlin evaluates arguments left to right, so title is read before image, which
            // matches the write order.
            return ShareInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ShareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
