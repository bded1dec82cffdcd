/*
 * Turns a paged list of vote options into RecyclerView rows and binds each row's rank badge, cover
 * picture, progress bar, vote totals and vote buttons. buildItems wraps every entry of pageData in
 * an item, and bindHolder styles each row from the public fields sortType, displayMode,
 * highlighted and maxVoteCount. bindPartial either rebinds fully or, for a "post_success-N"
 * payload, adds N votes to the row's model and refreshes only the counts. Button and picture taps
 * go back through listener with the row's bound position, so listener must be assigned before rows
 * can be tapped. maxVoteCount should be set before binding, because progress is scaled against it.
 */
package app.votes.ui

import delegate.AdapterDelegate
import viewholder.BaseViewHolder
import adapter.SimpleAdapter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.display.SwipeDismissConfig
import app.item.model.BaseItemViewTypeData
import app.item.model.ItemViewTypeData
import app.text.CollectionUtils
import app.vote2.VoteItemListener
import com.cymerio.bbs.R
import com.cymerio.bbs.pages.votes.frags.beans.VoteListData
import com.cymerio.bbs.pages.votes.weihts.CustomProgressBar
import com.cymerio.bbs.utils.ImageLoadUtils
import com.leaf.net.response.beans.PageListData
import ui.holder.BaseFragmentHolder

/**
 * sortType is fixed at construction. displayMode, highlighted, maxVoteCount and listener are
 * mutable fields that bindHolder reads on every bind, so a change only shows on rows that are
 * bound again afterwards.
 */
class VoteSortAdapter(sortType: Int) : SimpleAdapter<Any?, Any?>() {

    /**
     * 0:  不显示排名
     * 1:  显示排名
     * 2:  显示排名和行内投票按钮
     **/
    @JvmField
    val sortType: Int

    /**
     * 0:  只显示投票按钮
     * 1:  投票按钮和进度
     * 2:  只显示进度
     **/
    @JvmField
    var displayMode = 0
    /**
     * Only read when displayMode is 1. true gives the vote button the same background and gray
     * text as displayMode 0; false gives it the yellow background with dark text.
     */
    @JvmField
    var highlighted = false
    /**
     * Denominator of the progress value. progress = voteCount / maxVoteCount * 80, truncated. For
     * example, voteCount 30 and maxVoteCount 120 give 20. A value of 0 forces progress to 0 on
     * every row.
     */
    @JvmField
    var maxVoteCount = 0
    /**
     * Receives the picture, vote and inline-vote taps. The click listeners dereference it with !!,
     * so a tap while it is null throws NullPointerException.
     */
    @JvmField
    var listener: VoteItemListener? = null

    // 第一个未投票条目的位置
    @JvmField
    var firstUnvotedPosition = -1

    init {
        this.sortType = sortType
    }

    /**
     * A null data argument, or an empty pageData, yields an empty list. Otherwise each pageData
     * entry is wrapped in order, so adapter position i maps to pageData[i]. Non-null data must be
     * a PageListData or the cast throws ClassCastException.
     */
    override fun buildItems(data: Any?): MutableList<BaseItemViewTypeData<*, *>> {
        val voteData: PageListData<VoteListData>? = data as PageListData<VoteListData>?
        val items: MutableList<BaseItemViewTypeData<*, *>> =
            ArrayList<BaseItemViewTypeData<*, *>>()
        if (voteData != null) {
            val realData = voteData.pageData
            if (!CollectionUtils.isEmptyCollection(realData)) {
                val size: Int = CollectionUtils.sizeOf(realData)
                for (i in 0 until size) {
                    val itemViewTypeData = ItemViewTypeData<VoteListData>(2)
                    itemViewTypeData.itemData = realData[i]
                    items.add(itemViewTypeData)
                }
            }
        }
        return items
    }

    /**
     * Only rows held by this adapter's ViewHolder are bound; any other holder is ignored. Holders
     * are recycled, so the first statements reset the progress color, badge background, number
     * color, title and bar maximum. After that, displayMode sets button and progress visibility,
     * and sortType sets the badge, bar width and (for sortType 2) the top margin and inline
     * button. Finally the cover, totals, own-vote tint and progress are applied.
     */
    override fun bindHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val viewHolder = holder as BaseViewHolder
        if (viewHolder is ViewHolder) {
            val itemViewTypeData = getItem(position) as ItemViewTypeData<*>
            val itemObj = itemViewTypeData.itemData as VoteListData

            val context = holder.itemView.context
            val progressColor = ContextCompat.getColor(context, R.color.color_yellow_FFBB33)
            viewHolder.voteProgressBar.setProgressColor(progressColor)
            // Clears any rank-1 to rank-3 badge background a recycled holder may still carry.
            viewHolder.sortView.setBackgroundResource(0)
            val numberColor = ContextCompat.getColor(context, R.color.color_6d6e71)
            viewHolder.sortNumText.setTextColor(numberColor)
            viewHolder.titleText.text = itemObj.content
            // Progress is scaled to 80 below, so a row whose voteCount equals maxVoteCount fills
            // 80 of the 100 units.
            viewHolder.voteProgressBar.max = 100
            // Captured once here; each sortType branch changes its width and assigns it back to
            // the bar.
            val layoutParams = viewHolder.voteProgressBar.layoutParams
            // Modes 0 and 1 leave voteInvButton untouched here. Its visibility for sortType 2 is
            // decided later in that branch.
            when (displayMode) {
                0 -> {
                    viewHolder.voteButton.visibility = View.VISIBLE
                    viewHolder.voteProgressBar.visibility = View.GONE
                    // INVISIBLE keeps the total's space in the layout, whereas GONE on the bar
                    // removes it.
                    viewHolder.voteTotalText.visibility = View.INVISIBLE
                    viewHolder.voteButton.setBackgroundResource(R.drawable.shape_cornor_4dp_rect_black_p5)
                    val color = ContextCompat.getColor(context, R.color.color_gray_a7a9ac)
                    viewHolder.voteButton.setTextColor(color)
                }
                1 -> {
                    viewHolder.voteButton.visibility = View.VISIBLE
                    viewHolder.voteProgressBar.visibility = View.VISIBLE
                    viewHolder.voteTotalText.visibility = View.VISIBLE
                    viewHolder.voteButton.setBackgroundResource(if (highlighted) R.drawable.shape_cornor_4dp_rect_black_p5 else R.drawable.shape_round_4dp_ffbb33)
                    val color = ContextCompat.getColor(
                        context,
                        if (highlighted) R.color.color_gray_a7a9ac else R.color.color_gray_26
                    )
                    viewHolder.voteButton.setTextColor(color)
                }
                // Both buttons are hidden here. In sortType 2 the later displayMode check reaches
                // its else branch for this mode and hides voteInvButton again.
                2 -> {
                    viewHolder.voteProgressBar.visibility = View.VISIBLE
                    viewHolder.voteTotalText.visibility = View.VISIBLE
                    viewHolder.voteButton.visibility = View.GONE
                    viewHolder.voteInvButton.visibility = View.GONE
                }
            }
            val selfVoteLayout = viewHolder.selfVoteView
            val picView = viewHolder.picImage
            // Chooses badge and layout per sortType. Any value other than 0, 1 or 2 skips the
            // whole block and keeps only the defaults set above.
            when (sortType) {
                0 -> {
                    viewHolder.sortView.visibility = View.GONE
                    viewHolder.picImage.visibility = View.GONE
                    selfVoteLayout.visibility = View.INVISIBLE
                    viewHolder.voteProgressBar.setProgressColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.color_yellow_FFBB33
                        )
                    )
                    // Without a badge the bar is 80dp when a cover is shown and 100dp when cover
                    // is empty. The other sortTypes use 50dp and 100dp.
                    var width = if (!TextUtils.isEmpty(itemObj.cover)) 80 else 100
                    layoutParams.width = SwipeDismissConfig.dpToPx(width.toFloat())
                    viewHolder.voteProgressBar.layoutParams = layoutParams

                }
                1 -> {
                    viewHolder.sortView.visibility = View.VISIBLE
                    viewHolder.picImage.visibility = View.GONE
                    selfVoteLayout.visibility = View.INVISIBLE
                    // A rank of 0 means the row has no rank, so the badge is hidden.
                    if (itemObj.rank != 0) {
                        viewHolder.sortView.visibility = View.VISIBLE
                        viewHolder.sortNumText.text = itemObj.rank.toString()
                    } else {
                        viewHolder.sortView.visibility = View.GONE
                    }
                    var width = if (TextUtils.isEmpty(itemObj.cover)) 100 else 50
                    layoutParams.width = SwipeDismissConfig.dpToPx(width.toFloat())
                    viewHolder.voteProgressBar.layoutParams = layoutParams
                    // Ranks 1, 2 and 3 each get their own progress color, badge background and
                    // dark number color. Every other rank re-applies the same defaults set at the
                    // top of the method.
                    when (itemObj.rank) {
                        1 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FA6D3E
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_one_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        2 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FBA63F
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_two_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        3 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FAE457
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_three_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        else -> {
                            viewHolder.voteProgressBar.setProgressColor(
                                ContextCompat.getColor(
                                    holder.itemView.context,
                                    R.color.color_yellow_FFBB33
                                )
                            )
                            viewHolder.sortView.setBackgroundResource(0)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_6d6e71
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                    }
                }
                // Shows the rank badge together with the inline vote button, and separates the
                // first unvoted row with a top margin.
                2 -> {
                    // For example, if rows 0 and 1 have votes and row 2 has myVoteCount 0, binding
                    // rows in order stores 2. Row 2 then gets a 12dp top margin.
                    if (firstUnvotedPosition == -1) {
                        if (itemObj.myVoteCount == 0) {
                            firstUnvotedPosition = position
                        }
                    }
                    if (position == firstUnvotedPosition) {
                        val mlp: ViewGroup.MarginLayoutParams =
                            viewHolder.itemMainView.layoutParams as ViewGroup.MarginLayoutParams
                        mlp.topMargin = SwipeDismissConfig.dpToPx(12f)
                        viewHolder.itemMainView.layoutParams = mlp
                    } else {
                        // Every other row is set back to a 0 top margin, so a recycled holder does
                        // not keep the 12dp gap.
                        val mlp: ViewGroup.MarginLayoutParams =
                            viewHolder.itemMainView.layoutParams as ViewGroup.MarginLayoutParams
                        mlp.topMargin = SwipeDismissConfig.dpToPx(0f)
                        viewHolder.itemMainView.layoutParams = mlp
                    }
                    var width = if (TextUtils.isEmpty(itemObj.cover)) 100 else 50
                    layoutParams.width = SwipeDismissConfig.dpToPx(width.toFloat())
                    viewHolder.voteProgressBar.layoutParams = layoutParams
                    when (itemObj.rank) {
                        1 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FA6D3E
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_one_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        2 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FBA63F
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_two_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        3 -> {
                            var progressItemColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_FAE457
                            )
                            viewHolder.voteProgressBar.setProgressColor(progressItemColor)
                            viewHolder.sortView.setBackgroundResource(R.drawable.vote_top_three_bg)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_1A1B1D
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                        else -> {
                            viewHolder.voteProgressBar.setProgressColor(
                                ContextCompat.getColor(
                                    holder.itemView.context,
                                    R.color.color_yellow_FFBB33
                                )
                            )
                            viewHolder.sortView.setBackgroundResource(0)
                            var numberColor = ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.color_6d6e71
                            )
                            viewHolder.sortNumText.setTextColor(numberColor)
                        }
                    }
                    // The inline button's background follows displayMode alone and ignores
                    // highlighted. Mode 0 gives the outlined shape, mode 1 the yellow shape, and
                    // anything else hides the button.
                    when (displayMode) {
                        0 -> {
                            viewHolder.voteInvButton.visibility = View.VISIBLE
                            viewHolder.voteInvButton.setBackgroundResource(R.drawable.shape_cornor_4dp_rect_black_p5)
                        }
                        1 -> {
                            viewHolder.voteInvButton.visibility = View.VISIBLE
                            viewHolder.voteInvButton.setBackgroundResource(R.drawable.shape_round_4dp_ffbb33)
                        }
                        else -> {
                            viewHolder.voteInvButton.visibility = View.GONE
                        }
                    }
                    if (itemObj.rank != 0) {
                        viewHolder.sortView.visibility = View.VISIBLE
                        viewHolder.sortNumText.text = itemObj.rank.toString()
                    } else {
                        viewHolder.sortView.visibility = View.GONE
                        viewHolder.sortNumText.text = ""
                    }
                    viewHolder.sortView.visibility = View.VISIBLE
                    // In this mode the inline button takes the place of voteButton, which is
                    // hidden whatever displayMode chose above.
                    viewHolder.voteButton.visibility = View.GONE
                    selfVoteLayout.visibility = View.INVISIBLE
                }
            }
            // Decides the final picture visibility for every sortType, overriding the GONE set in
            // the branches above. An empty or null cover hides the picture.
            if (!TextUtils.isEmpty(itemObj.cover)) {
                viewHolder.picImage.visibility = View.VISIBLE
                ImageLoadUtils.loadPlain(holder.itemView.context, itemObj.cover, picView)
            } else {
                viewHolder.picImage.visibility = View.GONE
            }
            var totalText =
                holder.itemView.context.getString(R.string.vote_picker_num)
            // The string resource is used as a format pattern, with voteCount passed as a String.
            // For example, 42 is formatted as "42".
            viewHolder.voteTotalText.text = String.format(totalText, itemObj.voteCount.toString())

            var progressValue: Int = 0
            // Both branches set the row background and the own-vote view, so a recycled holder
            // never keeps another row's tint. A positive myVoteCount tints the row and shows that
            // count through the vote_picker_posted_num pattern.
            if (itemObj.myVoteCount > 0) {
                holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_yellow_ffbb33_5
                    )
                )
                selfVoteLayout.visibility = View.VISIBLE
                var posted =
                    holder.itemView.context.getString(R.string.vote_picker_posted_num)
                viewHolder.selfVoteText.text =
                    String.format(posted, itemObj.myVoteCount.toString())
                totalText = holder.itemView.context.getString(R.string.vote_picker_num)
                viewHolder.voteTotalText.text =
                    String.format(totalText, itemObj.voteCount.toString())
            } else {
                selfVoteLayout.visibility = View.INVISIBLE
                holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.vote_bg_color
                    )
                )
            }
            // Float division: voteCount 45 and maxVoteCount 60 give 0.75 * 80 = 60. With
            // maxVoteCount 0 the division yields Infinity or NaN, which toInt turns into
            // Int.MAX_VALUE or 0. The check that follows therefore forces 0 for that case and for
            // zero votes.
            progressValue = (itemObj.voteCount.toFloat() / maxVoteCount * 80.0).toInt()
            if (itemObj.voteCount == 0 || maxVoteCount == 0) {
                progressValue = 0
            }
            viewHolder.voteProgressBar.progress = progressValue
            // New listeners are created on every bind and capture this bind's position. Callbacks
            // therefore report the position the row had when it was last bound.
            viewHolder.voteButton.setOnClickListener(PostVoteClickListener(this, position))
            viewHolder.picImage.setOnClickListener(PicClickListener(this, itemViewTypeData, position))
            viewHolder.voteInvButton.setOnClickListener(InvVoteClickListener(this, position))
        }
    }

    /**
     * Taps are forwarded only when sortType is 2, together with the row's VoteListData and a third
     * argument of 0. In other sortTypes a picture tap does nothing.
     */
    private class PicClickListener(
        private val sortItemListener: VoteSortAdapter,
        private val itemViewTypeData: ItemViewTypeData<*>,
        private val position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (sortItemListener.sortType == 2) {
                sortItemListener.listener!!.onItemClickPic(position, itemViewTypeData.itemData as VoteListData, 0)
            }
        }
    }


    /**
     * Hands the row to the listener's canvass callback with the adapter's sortType. listener must
     * be set before any click.
     */
    internal class InvVoteClickListener(
        private val sortItemListener: VoteSortAdapter,
        private val position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            sortItemListener.listener!!.onItemInvVote(sortItemListener.sortType, position)
        }

    }

    /**
     * Hands the row to the listener's vote callback with the adapter's sortType. listener must be
     * set before any click.
     */
    private class PostVoteClickListener(
        private val sortItemListener: VoteSortAdapter,
        private val position: Int
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            sortItemListener.listener!!.onItemPostVote(sortItemListener.sortType, position)
        }
    }

    /**
     * Empty payloads fall back to a full bindHolder. Otherwise only the first payload is examined,
     * and only a String whose part before the first "-" is "post_success" has any effect. Any
     * other payload leaves the row as it is.
     */
    override fun bindPartial(holder: RecyclerView.ViewHolder?, position: Int, payloads: MutableList<Any>) {
        val viewHolder = holder as BaseViewHolder
        if (payloads.isEmpty()) {
            bindHolder(viewHolder, position)
        } else {
            if (payloads[0] is String) {
                val payString = payloads[0] as String
                if (payString.contains("-")) {
                    val payType = payString.split("-")
                    if (payType[0] == "post_success") {
                        if (viewHolder is ViewHolder) {
                            val itemViewTypeData =
                                getItem(position) as ItemViewTypeData<*>
                            val itemObj = itemViewTypeData.itemData as VoteListData

                            //投票成功
                            itemObj.voteCount += payType[1].toInt()
                            // For example, "post_success-3" on a row with voteCount 10 and
                            // myVoteCount 0 leaves 13 and 3. The model is changed in place, so a
                            // later full bind shows the same counts. A non-numeric part after "-"
                            // makes toInt throw NumberFormatException.
                            itemObj.myVoteCount = itemObj.myVoteCount + payType[1].toInt()
                            viewHolder.itemView.setBackgroundColor(
                                ContextCompat.getColor(
                                    holder.itemView.context,
                                    R.color.color_yellow_ffbb33_5
                                )
                            )
                            viewHolder.selfVoteView.visibility = View.VISIBLE
                            var progressValue: Int = 0

                            // The same scaling as bindHolder, but the zero check runs before the
                            // division. maxVoteCount is not updated here, so a row that grows past
                            // it gets progress above 80.
                            if (itemObj.voteCount == 0 || maxVoteCount == 0) {
                                progressValue = 0
                            } else {
                                progressValue =
                                    (itemObj.voteCount.toFloat() / maxVoteCount * 80.0).toInt()
                            }

                            viewHolder.voteProgressBar.progress = progressValue


                            var posted =
                                holder.itemView.context.getString(R.string.vote_picker_posted_num)
                            viewHolder.selfVoteText.text =
                                String.format(posted, itemObj.myVoteCount.toString())


                            val totalText =
                                holder.itemView.context.getString(R.string.vote_picker_num)
                            viewHolder.voteTotalText.text =
                                String.format(totalText, itemObj.voteCount.toString())
                        }
                    }
                }
            }
        }
    }

    /**
     * viewType is ignored; every row is inflated as the same ViewHolder layout.
     */
    override fun createViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            parent
        )

    }

    /**
     * Returns the adapter itself, so this class serves as its own AdapterDelegate.
     */
    override fun getDelegate(): AdapterDelegate<*> {
        return this
    }

    /**
     * Looks up every child view once when the holder is created. bindHolder and bindPartial only
     * reuse these references.
     */
    class ViewHolder(parent: RecyclerView) :
        BaseFragmentHolder(
            parent,
            R.layout.vote_defult_sort_adpater_item_layout
        ) {

        /**
         * Rank badge container. Its visibility and background are set per sortType and rank.
         */
        @JvmField
        val sortView: RelativeLayout
        @JvmField
        val sortNumText: TextView

        @JvmField
        val picImage: ImageView
        @JvmField
        val titleText: TextView

        /**
         * Its maximum, progress value and progress color are all set on every bind, and its width
         * is set by the sortType branch.
         */
        @JvmField
        val voteProgressBar: CustomProgressBar
        @JvmField
        val voteTotalText: TextView

        /**
         * Shown only for rows with myVoteCount above 0, or after a post_success payload.
         */
        @JvmField
        val selfVoteView: LinearLayout
        @JvmField
        val selfVoteText: TextView

        @JvmField
        val voteButton: TextView
        /**
         * Inline vote button. Only sortType 2 decides its visibility, except displayMode 2, which
         * hides it for every sortType.
         */
        @JvmField
        val voteInvButton: TextView

        /**
         * The view whose top margin marks the first unvoted row in sortType 2.
         */
        @JvmField
        val itemMainView: ConstraintLayout

        /**
         * Each findView call resolves an ID from vote_defult_sort_adpater_item_layout and assigns
         * it to the matching field, which the fields declare with the view type they expect.
         */
        init {

            //内容初始化
            sortView = findView(
                R.id.vote_defult_sort_item_sort_view
            )

            sortNumText = findView(R.id.vote_defult_sort_item_sort_num_tv)


            picImage = findView(R.id.vote_defult_sort_item_sort_pic_iv)
            titleText = findView(R.id.vote_defult_sort_item_title_tv)

            voteProgressBar = findView(R.id.vote_defult_sort_item_vote_progress_bar)
            voteTotalText = findView(R.id.vote_defult_sort_item_vote_total_tv)

            selfVoteView = findView(R.id.vote_defult_sort_item_self_vote_view)
            selfVoteText = findView(R.id.vote_defult_sort_item_self_vote_tv)

            voteButton = findView(R.id.vote_defult_sort_item_vote_btn)
            voteInvButton = findView(R.id.vote_defult_sort_item_vote_inv_btn)

            itemMainView = findView(R.id.item_main_view)
        }
    }
}
