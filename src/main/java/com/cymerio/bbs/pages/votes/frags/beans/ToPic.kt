/*
 * Pairs an integer id with a name and writes both to a Parcel, id first. TaskList stores it as its
 * optional topic after a presence flag, using the same layout as CateGory.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class ToPic(
    val id: Int,
    val name: String
) : Parcelable, INoProguard {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ToPic> {
        override fun createFromParcel(parcel: Parcel): ToPic {
            // The name read is asserted non-null, so a null slot throws instead of building a
            // ToPic.
            return ToPic(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ToPic?> {
            return arrayOfNulls(size)
        }
    }
}
