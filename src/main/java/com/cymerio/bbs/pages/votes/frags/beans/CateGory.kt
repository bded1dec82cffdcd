/*
 * Holds an integer id and a name and flattens them into an Android Parcel, id first, then name.
 * TaskList writes it as its optional category field after a presence flag and reads it back
 * through this CREATOR.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class CateGory(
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

    companion object CREATOR : Parcelable.Creator<CateGory> {
        override fun createFromParcel(parcel: Parcel): CateGory {
            return CateGory(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CateGory?> {
            return arrayOfNulls(size)
        }
    }
}
