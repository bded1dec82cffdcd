/*
 * Carries one vote's detail fields and moves them between components through Android Parcels.
 * writeToParcel writes each field in constructor order. The nullable user and share fields get a
 * 0/1 presence flag first, and tasks gets its size first. VoteDetailCreator reads that same
 * sequence back, so the writer and the reader must always change together. CREATOR exposes the
 * creator in the form Android's Parcelable lookup expects.
 */
package com.cymerio.bbs.pages.votes.frags.beans

import android.os.Parcel
import android.os.Parcelable
import com.leaf.base.INoProguard

data class VoteDetailBean(
    val cover: String? = "", //投票封面
    val defaultFreeTickets: Int, //每用户免费票
    val description: String, //投票描述
    val endAt: String, //投票结束时间
    val hasOptionsPic: Boolean, //是否有选项图片
    val id: Int,
    val limitExchangeTickets: Int, //限制兑换票数
    val limitVotes: Int, //限制赠票数
    var voteCount: Int,
    var maxItemVoteCount: Int,
    val perTicketScores: Int, // 每票可新产生的贴子积分
    val rule: String, //投票规则
    val startAt: String, //投票开始时间
    var status: Int,
    val title: String, //投票标题
    val user: UserVote? = null,
    val tasks: ArrayList<TaskList>,
    val todayIsCollected: Boolean,
    val share: ShareInfo? = null
) : Parcelable,INoProguard {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel data has no field names, so this write order must match the argument order in
     * createFromParcel exactly; reordering one field shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(cover)
            writeInt(defaultFreeTickets)
            writeString(description)
            writeString(endAt)
            // Booleans go out as 1 for true and 0 for false; the reader treats any nonzero value
            // as true.
            writeInt(if (hasOptionsPic) 1 else 0)
            writeInt(id)
            writeInt(limitExchangeTickets)
            writeInt(limitVotes)
            writeInt(voteCount)
            writeInt(maxItemVoteCount)
            writeInt(perTicketScores)
            writeString(rule)
            writeString(startAt)
            writeInt(status)
            writeString(title)
            // A 0 marks a missing user; a 1 is followed by the user's own parcel data, which
            // UserVote.CREATOR then consumes.
            if(user==null){
                writeInt(0)
            }else{
                writeInt(1)
                user.writeToParcel(parcel, flags)
            }
            // The size goes first so the reader knows how many task blocks follow; three tasks
            // write 3 and then three TaskList blocks.
            writeInt(tasks.size)
            for(it in tasks){
                it.writeToParcel(parcel, flags)
            }
            writeInt(if (todayIsCollected) 1 else 0)
            if(share==null){
                writeInt(0)
            }else{
                writeInt(1)
                share.writeToParcel(parcel, flags)
            }
        }


    }

    class VoteDetailCreator : Parcelable.Creator<VoteDetailBean> {
        override fun createFromParcel(parcel: Parcel): VoteDetailBean {
            return with(parcel) {
                // cover is read without !! because it is nullable; the other strings throw if a
                // null was written.
                VoteDetailBean(readString(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readInt()!=0,
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readString()!!,
                    if(readInt()==0) null else UserVote.CREATOR.createFromParcel(parcel),
                    readInt().let { count ->
                        ArrayList<TaskList>(count).apply {
                            // Each createFromParcel call advances the parcel past one task, so the
                            // tasks are read in their written order.
                            repeat(count) {
                                add(TaskList.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    readInt()!=0,
                    if(readInt()==0) null else ShareInfo.CREATOR.createFromParcel(parcel)
                    )
            }
        }

        override fun newArray(size: Int): Array<VoteDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteDetailBean> = VoteDetailCreator()
    }


}
