/*
 * Shows a vote campaign: a header built from voteDetailBean (cover, title, description,
 * daily-limit notice, countdown) and a searchable, paged list of vote items fetched through
 * ForumApi into a VoteSortAdapter. setVoteDetail stores the detail and redraws the header through
 * onNotifityUI. initData and onLoadVoteList fetch the page held in _page, using the current search
 * text. _page is shared state: pull-to-refresh, search and a successful post reset it to 1, and
 * load-more increments it before fetching. A countdown callback moves voteDetailBean.status from 0
 * to 1 to 2 as the start and end times pass. Item taps open a picture browser or
 * VoteInvMainActivity.
 */
package com.cymerio.bbs.pages.votes.frags

import convert.BoolUtils
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ForumApi
import app.api.ResponseUtils
import app.http.HttpResult
import app.item.model.ItemViewTypeData
import app.text.DateUtils
import app.text.IntentUtils
import app.ui.InputUtils
import app.vote.WantVoteStatusRunnable
import app.vote.dialog.VoteRulesDialog
import app.vote2.VoteItemListener
import app.votes.ui.VoteSortAdapter
import toast.ToastUtils
import com.cymerio.bbs.R
import com.cymerio.bbs.base.fragment.IQOOBaseFragment
import com.cymerio.bbs.pages.votes.VoteInvMainActivity
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean
import com.cymerio.bbs.pages.votes.frags.beans.VoteListBean
import com.cymerio.bbs.pages.votes.frags.beans.VoteListData
import com.cymerio.bbs.utils.ImageLoadUtils
import com.cymerio.bbs.utils.PageNavigator
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout
import com.cymerio.bbs.widgets.TimeBackCountView
import com.leaf.net.response.beans.PageListData
import com.leaf.net.response.beans.base.ResponsBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ui.view.NumberAnimator
import refresh.WantVoteRefreshListener
import app.net.ResponseCallback

/**
 * The fragment registers itself as its adapter's VoteItemListener in initView, so row taps come
 * back to onItemClickPic, onItemInvVote and onItemPostVote.
 */
class WantVoteFragment : IQOOBaseFragment<Any>(), VoteItemListener {
    private var titleTv: TextView? = null
    private var tipTv: TextView? = null
    private var topCoverIv: ImageView? = null
    private var searchInputView: EditText? = null
    private var recy: RecyclerView? = null
    private var refreshView: IqooSmartRefreshLayout? = null
    private var clearIv: ImageView? = null
    private var countNumTv: TextView? = null
    private var searchBtn: TextView? = null
    private var doWorkBtn: TextView? = null
    private var backBtn: ImageView? = null
    private var emptyView: LinearLayout? = null
    private var emptyIv: ImageView? = null
    private var emptyMsgTv: TextView? = null
    private var emtpyTipTv: TextView? = null
    /**
     * Current campaign detail. While it is null, onNotifityUI and onLoadVoteList do nothing. The
     * countdown callback changes its status field in place.
     */
    @JvmField
    var voteDetailBean: VoteDetailBean? = null
    private var rulesBtn: LinearLayout? = null
    /**
     * Vote count of the rank-1 item, handed to the adapter as maxVoteCount. If no scanned item has
     * rank 1, it keeps its previous value.
     */
    private var firstVote = 0
    @JvmField
    var myTickerNumTotalView: ConstraintLayout? = null
    @JvmField
    var voteDownView: TimeBackCountView? = null
    @JvmField
    var voteEndOverView: TextView? = null
    private var postVoteIsMaxTv: TextView? = null
    /**
     * Target of the action button. setCallback and setVoteFragmentEventCallback both overwrite
     * this same field.
     */
    private var callback: VoteCallback? = null
    private var VoteId = 0

    /**
     * 1-based page number for the next fetch. It is also read inside the response handler to
     * decide whether the response counts as a first page.
     */
    private var _page = 1
    @JvmField
    val adapter = VoteSortAdapter(2)

    /**
     * Copies voteDetailBean into the header views and pushes the status and limit flags to the
     * adapter. It only reads the bean, so it can be called again after each update.
     */
    private fun onNotifityUI() {
        voteDetailBean?.let {
            ImageLoadUtils.loadVideoCover(requireActivity(), it.cover, topCoverIv)
            titleTv?.text = it.title
            tipTv?.text = it.description
            var isMax = false
            // A limitVotes of 0 skips this block, so the action button and the max notice keep
            // their previous visibility. Example: limitVotes 3 and todayVoted 3 give isMax true,
            // which hides doWorkBtn and shows the notice filled with "3" and "3".
            if (it.limitVotes != 0) {
                if (it.user != null && it.user.todayVoted >= it.limitVotes) {
                    isMax = true
                }
                doWorkBtn?.visibility = if (isMax) View.GONE else View.VISIBLE
                postVoteIsMaxTv?.visibility = if (isMax) View.VISIBLE else View.GONE
                postVoteIsMaxTv?.let {
                    val format =
                        requireActivity().getString(R.string.vote_post_is_max)
                    // Falls back to "0" when the detail has no user, so the format string always
                    // gets two values.
                    val value = if (voteDetailBean?.user != null) voteDetailBean?.user?.todayVoted.toString() else "0"
                    it.text = String.format(
                        format,
                        value,
                        voteDetailBean?.limitVotes.toString()
                    )
                }
            }
            // Status 0 counts down to startAt and hides the ticket total. Status 1 counts down to
            // endAt and shows it. Status 2 hides the countdown and shows the end label. Any other
            // value leaves these views unchanged.
            when (it.status) {
                0 -> {
                    voteDownView?.setInfoAndStart(
                        "距离" +
                                DateUtils.formatTimeWithPattern(
                                    DateUtils.parseMinuteDate(it.startAt),
                                    "MM月dd日HH:mm"
                                ) + "投票开始还剩", DateUtils.parseMinuteDate(
                            it.startAt
                        )
                    )
                    myTickerNumTotalView?.visibility = View.GONE
                }

                1 -> {
                    voteDownView?.setInfoAndStart(
                        "距离" +
                                DateUtils.formatTimeWithPattern(
                                    DateUtils.parseMinuteDate(it.endAt),
                                    "MM月dd日HH:mm"
                                ) + "投票结束还剩", DateUtils.parseMinuteDate(it.endAt)
                    )
                    myTickerNumTotalView?.visibility = View.VISIBLE
                }

                2 -> {
                    voteDownView?.visibility = View.GONE
                    voteEndOverView?.visibility = View.VISIBLE
                    voteEndOverView?.text = "投票已结束"
                    myTickerNumTotalView?.visibility = View.GONE
                }
            }
            // Animates the user's unused votes, starting from 0 when there is no user.
            countNumTv?.let { textView ->
                NumberAnimator.animateCount(textView, it.user?.unusedVotes ?: 0)
            }

            voteDetailBean?.let { item ->
                var isFull = false
                // Repeats the daily-limit test from above so the adapter gets the same flag. The
                // adapter also receives the raw status as its display mode, and every row is
                // redrawn.
                if (item.limitVotes != 0 && item.user != null && item.user.todayVoted >= item.limitVotes) {
                    isFull = true
                }
                adapter.displayMode = item.status
                adapter.highlighted = isFull
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fetches one page of items for the current detail's id. The defaults apply only to callers
     * that omit arguments; initData passes sort 1 and status 1.
     */
    private fun onLoadVoteList(page: Int, pageSize: Int = 50, keyword: String = "", sort: Int = 0, status: Int = -1) {
        voteDetailBean?.let { detail ->
            ForumApi.getVoteItems(
                this,
                detail.id,
                page,
                pageSize,
                keyword,
                sort,
                status,
                object : ResponseCallback<ResponsBean<VoteListBean>>() {
                    override fun onSuccess(result: HttpResult<ResponsBean<VoteListBean>>?) {
                        result?.let { responseBeanHttpResult ->
                            if (ResponseUtils.getCode(responseBeanHttpResult.value) == 0) {
                                val beanResponsBean = ResponseUtils.getData(responseBeanHttpResult.value)
                                beanResponsBean?.let { bean ->
                                    listData = bean
                                    val pageListData = PageListData<VoteListData>()
                                    pageListData.pageData = bean.data
                                    // Tags the wrapped data with the page number that was actually
                                    // requested, which is not necessarily the current _page.
                                    pageListData.currentPage = page
                                    adapter?.apply {
                                        // the top-ranked vote count is taken from the new page or from the items already shown
                                        if (_page == 1) {
                                            for (vb in pageListData.pageData) {
                                                if (vb.rank == 1) {
                                                    this@WantVoteFragment.firstVote = vb.voteCount
                                                }
                                            }
                                        } else {
                                            // On later pages, the scan covers the rows already in
                                            // the adapter, before the new page is added. It
                                            // assumes every row wraps a VoteListData.
                                            for (data in items.items) {
                                                val item = data as ItemViewTypeData<*>
                                                if ((item.itemData as VoteListData).rank == 1) {
                                                    this@WantVoteFragment.firstVote = (item.itemData as VoteListData).voteCount
                                                }
                                            }
                                        }
                                        detail.voteCount
                                        this.maxVoteCount = this@WantVoteFragment.firstVote
                                        // The second argument is true only when _page is 1, which
                                        // marks this as a first-page load.
                                        this.setData(pageListData, _page == 1, null)
                                    }
                                    // Load-more stays enabled only when the response says hasMore
                                    // is true. A missing page or flag disables it.
                                    refreshView?.setEnableLoadMore(this@WantVoteFragment.listData?.page?.hasMore == true)

                                    // The empty view is decided only on the first page, so an
                                    // empty later page never hides an already filled list.
                                    if (_page == 1) {
                                        emptyView?.isVisible = pageListData.pageData.size == 0
                                        recy?.isVisible = pageListData.pageData.size != 0
                                    }
                                }
                            } else {
                                ToastUtils.show(ResponseUtils.getMessage(responseBeanHttpResult.value))
                            }
                        }
                        // Both indicators are ended whichever one started the request.
                        refreshView?.finishRefresh()
                        refreshView?.finishLoadMore()
                    }

                    // Runs the base handling first and then ends both the refresh and load-more
                    // indicators here as well.
                    override fun onFinish(
                        it: HttpResult<ResponsBean<VoteListBean>>?,
                        canCache: Boolean,
                        isFinish: Boolean
                    ) {
                        super.onFinish(it, canCache, isFinish)
                        refreshView?.finishRefresh()
                        refreshView?.finishLoadMore()
                    }
                })
        }
    }

    /**
     * Receives the raw string forwarded by dealJsonData and ignores it.
     */
    fun handleJsonData(json: String?) {}

    private var listData: VoteListBean? = null

    /**
     * Loads page 1 only on the first call. isFirstShow blocks repeat loads until something resets
     * it.
     */
    fun onInitData() {
        if (!isFirstShow) {
            _page = 1
            initData()
            isFirstShow = true
        }
    }

    override fun getFragmentLayoutId() = R.layout.vote_want_vote_fragment_layout

    /**
     * Binds every view and wires all listeners. No data is loaded here; loading starts from
     * onInitData, refresh, search or setVoteDetail.
     */
    override fun initView(rootView: View?) {
        recy = rootView?.findViewById(R.id.want_vote_frag_recy_view)
        refreshView = rootView?.findViewById(R.id.want_vote_frag_refresh_view)
        searchInputView = rootView?.findViewById(R.id.want_vote_frag_edit_view)
        clearIv = rootView?.findViewById(R.id.want_vote_frag_edit_clear_btn)
        searchBtn = rootView?.findViewById(R.id.want_vote_search_show_search_btn)
        doWorkBtn = rootView?.findViewById(R.id.want_vote_do_rw_btn)
        backBtn = rootView?.findViewById(R.id.want_vote_frag_back_iv)
        rulesBtn = rootView?.findViewById(R.id.vote_rule_view)
        topCoverIv = rootView?.findViewById(R.id.vote_frag_top_iv)
        titleTv = rootView?.findViewById(R.id.want_vote_title_tv)
        tipTv = rootView?.findViewById(R.id.vote_tip_tv)
        voteDownView = rootView?.findViewById(R.id.vote_timeback)
        voteEndOverView = rootView?.findViewById(R.id.vote_end_over_tv)
        countNumTv = rootView?.findViewById(R.id.vote_my_num_tv)

        emptyView = rootView?.findViewById(R.id.want_vote_nodata_view)
        emptyIv = emptyView?.findViewById(R.id.iv_no_data)
        emptyMsgTv = emptyView?.findViewById(R.id.tv_no_data)
        emtpyTipTv = emptyView?.findViewById(R.id.tv_no_data_message)
        myTickerNumTotalView = rootView?.findViewById(R.id.want_vote_my_ticker_total_view)
        postVoteIsMaxTv = rootView?.findViewById(R.id.vote_frag_is_max_tv)

        emptyIv?.setImageResource(R.mipmap.ic_new_no_data)
        // The no-data text is set in code, and the secondary tip line is hidden.
        emptyMsgTv?.setText("没找到相关投票选项")
        emtpyTipTv?.isVisible = false
        // The countdown view reports ticks and its finish through timeCallbackAgent.
        voteDownView?.setCallback(timeCallbackAgent)
        recy?.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@WantVoteFragment.adapter
        }
        // Row callbacks go to this fragment.
        this@WantVoteFragment.adapter.listener = this
        refreshView?.let {
            it.setOnRefreshListener(WantVoteRefreshListener(this))
            // Load-more increments _page before fetching, so a request for page N+1 runs with the
            // search text as it is at that moment.
            it.setOnLoadMoreListener {
                this@WantVoteFragment._page++
                this@WantVoteFragment.initData()
            }
        }

        searchInputView?.setOnFocusChangeListener { v, hasFocus ->
            if (v != null) {
                // The search button is visible only while the input has focus.
                searchBtn?.isVisible = hasFocus
            }
        }

        searchInputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the box contains text.
                clearIv?.isVisible = !TextUtils.isEmpty(s.toString())
            }

        })

        clearIv?.setOnClickListener {
            searchInputView?.text?.clear()
        }

        searchBtn?.setOnClickListener {
            // Resetting _page before autoRefresh makes the refresh fetch page 1 with the new
            // keyword. The soft keyboard is hidden afterwards.
            _page = 1
            refreshView?.autoRefresh()
            InputUtils.hideSoftInput(null, searchInputView)
        }

        doWorkBtn?.setOnClickListener {
            // Does nothing when no callback has been set.
            callback?.onAction()
        }

        backBtn?.setOnClickListener {
            requireActivity().finish()
        }

        rulesBtn?.setOnClickListener {
            onShowRulesDialog()
        }
    }

    /**
     * Binds the current detail to a VoteRulesDialog and shows that dialog if it is not already
     * showing.
     */
    fun onShowRulesDialog() {
        val votRulesDialog = VoteRulesDialog(requireActivity())
        val votRulesDialogTmp = VoteRulesDialog(requireActivity())
        votRulesDialogTmp.bindDetail(voteDetailBean)
        if (!votRulesDialogTmp.isShowing) {
            votRulesDialogTmp.show()
        }
    }

    /**
     * Always redraws the header. After a successful post it also clears the adapter's
     * firstUnvotedPosition with -1, redraws the rows, and reloads page 1 so that counts and ranks
     * are refreshed.
     */
    fun setVoteDetail(bean: VoteDetailBean?, isPostVoteSuccess: Boolean = false) {
        this.voteDetailBean = bean
        onNotifityUI()
        if (isPostVoteSuccess) {
            _page = 1
            adapter.firstUnvotedPosition = -1
            adapter.notifyDataSetChanged()
            initData()
        }
    }

    /**
     * Countdown callback whose delegate holds the status logic below.
     */
    private val timeCallbackAgent = TimeBackCountView.CountdownCallback.ForwardingCountdownCallback().apply {
        delegate = object : TimeBackCountView.CountdownCallback {

            // On each tick, it works out the status again from the clock. It needs both startAt
            // and endAt to be non-empty. Any parse or other exception inside is swallowed, so that
            // tick changes nothing.
            override fun onTick(view: TimeBackCountView, time: Long, total: Long) {
                voteDetailBean?.let { bean ->
                    if (TextUtils.isEmpty(bean!!.startAt)) {
                        return
                    }
                    if (TextUtils.isEmpty(bean!!.endAt)) {
                        return
                    }
                    try {
                        val currentTime = BoolUtils.currentTime()
                        val startTime = DateUtils.parseMinuteDate(bean!!.startAt)
                        val endTime = DateUtils.parseMinuteDate(bean!!.endAt)
                        when (bean!!.status) {
                            0 -> {
                                // Once the clock reaches startAt, the status becomes 1 and the
                                // countdown restarts toward endAt. Returning here skips the
                                // not-started branch for this tick.
                                if (currentTime >= startTime) {
                                    bean!!.status = 1
                                    voteDownView?.visibility = View.VISIBLE
                                    voteEndOverView?.visibility = View.GONE
                                    voteEndOverView?.text = "投票进行中"
                                    voteDownView?.setInfoAndStart(
                                        "距离" + DateUtils.formatTimeWithPattern(
                                            DateUtils.parseMinuteDate(bean!!.endAt), "MM月dd日HH:mm"
                                        ) + "投票结束还有", DateUtils.parseMinuteDate(bean!!.endAt)
                                    )
                                    myTickerNumTotalView?.visibility = View.VISIBLE
                                    return
                                }
                                // Until startAt is reached, every tick restarts the countdown
                                // toward startAt and keeps the ticket total hidden.
                                voteDownView?.visibility = View.VISIBLE
                                voteEndOverView?.visibility = View.GONE
                                voteEndOverView?.text = "投票未开始"
                                voteDownView?.setInfoAndStart(
                                    "距离" + DateUtils.formatTimeWithPattern(
                                        DateUtils.parseMinuteDate(bean!!.startAt), "MM月dd日HH:mm"
                                    ) + "投票开始还剩", DateUtils.parseMinuteDate(bean!!.startAt)
                                )
                                myTickerNumTotalView?.visibility = View.GONE
                            }

                            1 -> {
                                // Before endAt, this only restores the running-state visibility
                                // and leaves the status at 1.
                                if (currentTime < endTime) {
                                    voteDownView?.visibility = View.VISIBLE
                                    voteEndOverView?.visibility = View.GONE
                                    voteEndOverView?.text = "投票进行中"
                                    myTickerNumTotalView?.visibility = View.VISIBLE
                                    return
                                }

                                // At or after endAt, the status becomes 2 and the countdown task
                                // is cancelled, so no further ticks drive it.
                                bean!!.status = 2
                                voteDownView?.visibility = View.GONE
                                voteEndOverView?.visibility = View.VISIBLE
                                voteEndOverView?.text = "投票已结束"
                                voteDownView?.cancelTask()
                                myTickerNumTotalView?.visibility = View.GONE
                            }
                            2 -> {
                                voteDownView?.visibility = View.GONE
                                voteEndOverView?.visibility = View.VISIBLE
                                voteEndOverView?.text = "投票已结束"
                                myTickerNumTotalView?.visibility = View.GONE
                            }
                        }

                    } catch (e: Exception) {}
                }
            }

            override fun onStarted(view: TimeBackCountView, time: Long, total: Long, isEnd: Boolean) {
            }

            // When a countdown finishes, this schedules a WantVoteStatusRunnable for this fragment
            // through MainPostDelayed with a delay of 0.
            override fun onFinished(view: TimeBackCountView, time: Long, isEnd: Boolean) {
                MainPostDelayed(
                    WantVoteStatusRunnable(
                        this@WantVoteFragment
                    ), 0
                )
            }
        }
    }

    /**
     * Ignores the parsed result and returns Unit, because the list data arrives through
     * onLoadVoteList instead.
     */
    override fun dealJsonData(justParseObject: String): Any {
        handleJsonData(justParseObject)
        return Unit
    }

    override fun initData() {
        // The keyword is the search box text at call time. Sort and status are fixed at 1 for
        // every page.
        onLoadVoteList(_page, keyword = searchInputView?.text.toString(), sort = 1, status = 1)
    }

    /**
     * Becomes true after onInitData's first load and guards against loading twice.
     */
    private var isFirstShow = false
    /**
     * Opens a browser showing only the item's cover, at index 0. imgIndex is not used, and an
     * empty cover does nothing.
     */
    override fun onItemClickPic(position: Int, itemData: VoteListData, imgIndex: Int) {
        if (!TextUtils.isEmpty(itemData.cover)) {
            PageNavigator.openPicBrowseFromUrls(requireActivity(), listOf(itemData.cover), 0)
        }
    }

    /**
     * Requires login. Status 0 is ignored silently and status 2 shows a toast. Otherwise it opens
     * VoteInvMainActivity with the detail under "vote_info" and the chosen item under
     * "vote_item_info".
     */
    override fun onItemInvVote(position: Int, itemCount: Int) {
        if (!checkLogin()) return
        val detail = voteDetailBean ?: return

        if (detail.status == 0) {
            return
        }
        if (detail.status == 2) {
            ToastUtils.show("投票活动已结束")
            return
        }
        val intent = Intent(requireActivity(), VoteInvMainActivity::class.java)
        intent.putExtra("vote_info", detail)
        // The item is looked up by the itemCount argument, not by position, and it must be a
        // Parcelable VoteListData wrapper.
        intent.putExtra("vote_item_info", (adapter.getItem(itemCount) as ItemViewTypeData<*>).itemData as Parcelable)
        IntentUtils.startIntent(requireActivity(), intent)
    }

    override fun onItemPostVote(position: Int, itemCount: Int) {

    }

    fun getCallback(): VoteCallback? {
        return callback
    }

    fun setCallback(callback: VoteCallback?) {
        this.callback = callback
    }

    fun setParmId(VoteId: Int) {
        this.VoteId = VoteId
    }

    /**
     * Writes the same field as setCallback.
     */
    fun setVoteFragmentEventCallback(li: VoteCallback) {
        callback = li
    }

    /**
     * Single action fired by doWorkBtn.
     */
    interface VoteCallback {
        fun onAction()
    }

    companion object {
        // Pull-to-refresh entry point used by the refresh listener: reloads from the first page.
        @JvmStatic
        fun refreshFirstPage(fragment: WantVoteFragment, layout: SmartRefreshLayout) {
            // Resetting _page first makes initData request page 1, so the first-page branches in
            // the response handler run.
            fragment._page = 1
            fragment.initData()
        }
    }

}
