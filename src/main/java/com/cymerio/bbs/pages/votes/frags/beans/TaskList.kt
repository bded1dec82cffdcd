/*
 * Describes one task entry with its texts, counters and three optional nested beans, and flattens
 * it into a Parcel field by field. Each optional LinkData, ToPic or CateGory is preceded by an int
 * flag, 0 when absent and 1 when present, so the reader knows whether to call the nested creator.
 * createFromParcel must consume the values in exactly the order writeToParcel emits them.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class TaskList(
    val id: Int,
    val title: String,
    val sign: String,
    val desc: String,
    val links: LinkData? = null,
    val source: Int,
    val resourceId: Int,
    val finishedTimes: Int,
    val upperLimit: Int,
    val rewardTimes: Int,
    val icon: String,
    val buttonText: String,
    val topic: ToPic? = null,
    val category: CateGory? = null
) : Parcelable, INoProguard {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(sign)
        dest.writeString(desc)
        // When links is null, only the flag 0 is written; otherwise 1 is written, followed by the
        // app and mini strings.
        if (links == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            links.writeToParcel(dest, flags)
        }
        dest.writeInt(source)
        dest.writeInt(resourceId)
        dest.writeInt(finishedTimes)
        dest.writeInt(upperLimit)
        dest.writeInt(rewardTimes)
        dest.writeString(icon)
        dest.writeString(buttonText)
        // Topic uses the same flag scheme: 1, then the topic id and name.
        if (topic == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            topic.writeToParcel(dest, flags)
        }
        if (category == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            category.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaskList> {
        /**
         * Arguments run left to right, so each read lines up with a write. For example, a task
         * with no links but with a topic reads id, three strings, flag 0, five ints, two strings,
         * flag 1, the topic id and name, and then the category flag.
         */
        override fun createFromParcel(parcel: Parcel): TaskList {
            // The string reads assert non-null, so a null title, sign, desc, icon or buttonText
            // slot throws here.
            return TaskList(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else LinkData.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ToPic.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CateGory.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TaskList?> {
            return arrayOfNulls(size)
        }
    }
}
