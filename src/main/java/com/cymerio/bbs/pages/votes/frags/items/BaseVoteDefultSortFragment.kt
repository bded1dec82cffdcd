/*
 * Shows one sorted, paged list of vote options for the vote passed to setVoteDetailInfo, and lets
 * a logged-in user cast tickets on an option through a SendVoteDialog. Nothing loads until
 * voteDetailInfo is set, because onLoadVoteList runs only inside voteDetailInfo?.run.
 * setVoteDetailInfo, pull-to-refresh, load-more and onSearch all go through initData, which reads
 * the shared _page and searchCont. Each page response updates the first-place vote count, hands
 * the rows to the VoteSortAdapter and refreshes its display mode and limit flag. A vote tap
 * records the row's sort type and position and opens the dialog; on confirm, the ticket count is
 * posted, and on success the row is notified and a TickerEvent goes out on EventBus.
 */
package com.cymerio.bbs.pages.votes.frags.items

import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import toast.ToastUtils
import adapter.TabItem
import app.api.ForumApi
import app.api.ResponseUtils
import app.api.WhiteHostManager
import events.TickerEvent
import app.http.HttpResult
import app.item.model.ItemViewTypeData
import app.vote.dialog.SendVoteDialog
import app.vote2.VoteItemListener
import app.votes.ui.VoteSortAdapter
import title.TitleImage
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import app.net.ResponseCallback

import com.cymerio.bbs.R
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean
import com.cymerio.bbs.pages.votes.frags.beans.VoteListBean
import com.cymerio.bbs.pages.votes.frags.beans.VoteListData
import com.cymerio.bbs.utils.PageNavigator
import com.leaf.net.response.beans.PageListData
import com.leaf.net.response.beans.base.ResponsBean

/**
 * sort_type goes to the adapter and to every list request, and onSearch and onConfirm compare
 * against it, so each instance serves a single sort order.
 */
abstract class BaseVoteDefultSortFragment(private val sort_type: Int) :
    BaseRefreshRecyclerFragment<Any?, Any?, VoteSortAdapter>(),
    TabItem, VoteItemListener {
    //投票弹窗
    private var _sendVoteDialog: SendVoteDialog? = null

    //当前第一名票数
    private var firstVote = 0

    /**
     * Last successful page response; load-more does nothing while it is null, and its page.hasMore
     * value switches load-more on or off.
     */
    private var listData: VoteListBean? = null

    /*****投票相关****/
    private var voteDetailInfo: VoteDetailBean? = null

    /**
     * Next page to request. Refresh and search reset it to 1 and load-more increments it; the
     * value 1 also decides whether the first-place count comes from the new data.
     */
    private var _page = 1
    private var searchCont = ""//搜索的内容

    /**
     * Sort type and adapter position of the row the dialog was opened for; both are -1 until a
     * vote button is tapped, and onConfirm posts only when the sort type matches sort_type and the
     * position is not -1.
     */
    private var adpaterSortType = -1
    private var adapterSortPos = -1

    /**
     * Only stores the text; it takes effect on the next initData call, for example through
     * onSearch.
     */
    fun setSearchCont(s: String) {
        searchCont = s
    }

    /**
     * Searches aimed at other sort tabs are ignored. autoRefresh leads to onRefresh, which reloads
     * page 1 with the stored searchCont.
     */
    fun onSearch(sortType: Int) {
        if (sortType != sort_type) return
        _page = 1
        smartLayout.autoRefresh()
    }

    /**
     * Opens the picture browser on the option's single cover; a null or empty cover does nothing.
     */
    override fun onItemClickPic(position: Int, itemData: VoteListData, index: Int) {
        if (!TextUtils.isEmpty(itemData.cover)) {
            PageNavigator.openPicBrowseFromUrls(
                requireActivity(),
                listOf(itemData.cover),
                0
            )
        }
    }

    /**
     * Checks run in this order: login, then status 0 returns silently, then status 2 shows the
     * ended toast, then status 1 with the daily limit reached shows the limit toast. The limit
     * applies only when user data exists, limitVotes is not 0 and todayVoted >= limitVotes; for
     * example, a limit of 3 with 3 votes today blocks the vote.
     */
    override fun onItemPostVote(adpaterSortType: Int, adapterSortPos: Int) {
        if (!checkLogin()) return
        val bean = voteDetailInfo
        if (bean?.status == 0) return
        //判断是否结束了
        if (voteDetailInfo?.status == 2) {
            val text = "投票活动已结束"
            ToastUtils.show(text)
            return
        }
        var hasLimit = false
        var values: VoteDetailBean? = null
        voteDetailInfo?.let {
            values = it
            val user = it.user
            val limitVotes = it.limitVotes
            hasLimit = (null != user && limitVotes != 0 && user.todayVoted >= limitVotes)
        }
        if (values?.status == 1 && hasLimit) {
            val text = "今日投票已达上限！"
            ToastUtils.show(text)
            return
        }
        // Stored so that onConfirm and onPostVote know which row the dialog belongs to.
        this@BaseVoteDefultSortFragment.adpaterSortType = adpaterSortType
        this@BaseVoteDefultSortFragment.adapterSortPos = adapterSortPos
        // A fresh dialog is built when onConfirm has dropped the previous one; if a dialog is
        // already showing, the method returns without touching it.
        if (null == _sendVoteDialog) {
            SendVoteDialog(requireActivity(), _sendVoteClickLisenter)
            _sendVoteDialog = SendVoteDialog(requireActivity(), _sendVoteClickLisenter)
            _sendVoteDialog?.countListener = _sendVoteClickLisenter
            _sendVoteDialog?.show()
        } else {
            if (_sendVoteDialog?.isShowing == true) return
            _sendVoteDialog?.show()
        }
        // Fills the dialog from the current vote detail. The title is the option's content, and
        // when user data exists, unusedVotes becomes the maximum and limitVotes the per-person
        // limit. The casts require the row at adapterSortPos to be an ItemViewTypeData holding a
        // VoteListData.
        _sendVoteDialog?.run {
            val bean = voteDetailInfo
            val jiVoteData = adapter.getItem(adapterSortPos) as ItemViewTypeData<*>
            voteDetail = bean
            titleTv.text = (jiVoteData.itemData as VoteListData).content
            val values = voteDetail
            if (values != null) {
                val userDB = values.user
                if (userDB != null) {
                    maxVotes = userDB.unusedVotes
                    perPersonLimit = values.limitVotes
                }
            }
        }
    }

    /**
     * The option id is read from the row at adapterSortPos, so that position must still point to
     * the same row when the dialog is confirmed.
     */
    private fun onPostVote(votes: Int) {
        val jiVoteData =
            (adapter.getItem(adapterSortPos) as ItemViewTypeData<*>).itemData as VoteListData
        val id = jiVoteData.id

        val callback: ResponseCallback<ResponsBean<Any>> =
            object : ResponseCallback<ResponsBean<Any>>() {
                override fun onSuccess(result: HttpResult<ResponsBean<Any>>?) {
                    if (result != null) {
                        val error = ResponseUtils.getCode(result.value)
                        if (error == 0) {
                            ToastUtils.show("投票成功")
                            // The ticket count travels as the change payload; five tickets, for
                            // example, give "post_success-5".
                            votes.toString().let { adapter.notifyItemChanged(adapterSortPos, "post_success-$it") }
                            EventBus.getDefault().post(TickerEvent().apply {
                                count = votes
                            })
                        } else {
                            // A non-zero code shows the server's message; a null result shows
                            // nothing.
                            ToastUtils.show(ResponseUtils.getMessage(result.value))
                        }
                    }
                }
            }

        val url = WhiteHostManager.buildApiUrl(5, "activity.vote", null)
        val param: MutableMap<String, Any> = HashMap()
        param["id"] = id
        param["tickets"] = votes
        ForumApi.sendPostRequest(this, url, param, false, callback)
    }

    /**
     * Posts only when the dialog was opened from this fragment's sort tab and a row is recorded. A
     * dialog that is still showing is dismissed and cleared, so the next vote tap builds a new
     * one.
     */
    private var _sendVoteClickLisenter =
        object : SendVoteDialog.OnSendVoteListener {
            override fun onConfirm(votes: Int) {
                _sendVoteDialog?.let {
                    if (sort_type == this@BaseVoteDefultSortFragment.adpaterSortType && adapterSortPos != -1) {
                        onPostVote(votes)
                    }
                    if (it.isShowing) {
                        it.dismiss()
                        _sendVoteDialog = null
                    }
                }
            }
        }

    override fun initView(view: View?) {
        super.initView(view)
        setRecyViewBg(requireActivity().let { ContextCompat.getDrawable(it, R.drawable.vote_bg_radius4) })
        // Routes item callbacks, such as picture taps and vote buttons, back to this fragment.
        adapter.listener = this@BaseVoteDefultSortFragment
    }

    override fun getTabName(): String {
        return ""
    }

    override fun setTabTitle(title: TitleImage?) {
    }

    override fun initAdapter(): VoteSortAdapter {
        return VoteSortAdapter(sort_type)
    }

    override fun initRecycler(recy: RecyclerView?) {
        recy?.layoutManager = LinearLayoutManager(requireActivity())
    }

    /**
     * Requests use the default limit of 50 rows per page.
     */
    override fun initData() {
        onLoadVoteList(_page, searchCont = searchCont, sortType = sort_type)
    }

    override fun initRefreshAndLoadmoreListener(): OnRefreshLoadMoreListener? {
        return object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // When the user is logged out, the refresh indicator is stopped and no request is
                // sent.
                if (!checkLogin()) {
                    stopSmart()
                    return
                }
                _page = 1
                initData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more needs an earlier successful response; without one, _page is not
                // advanced.
                if (null != listData) {
                    _page++
                    initData()
                }
            }
        }
    }

    override fun noDataText(): String {
        return "没找到相关投票选项"
    }

    override fun noDataTextMessage(): String {
        return ""
    }

    private fun onLoadVoteList(
        page: Int,
        limit: Int = 50,
        searchCont: String = "",
        sortType: Int = 0
    ) {
        // A null voteDetailInfo means no request at all, so loads before setVoteDetailInfo do
        // nothing.
        voteDetailInfo?.run {
            ForumApi.getVoteItems(this@BaseVoteDefultSortFragment, this.id, page, limit, searchCont, sortType, -1, object :
                    ResponseCallback<ResponsBean<VoteListBean>>() {
                    override fun onSuccess(result: HttpResult<ResponsBean<VoteListBean>>?) {
                        if (result != null) {
                            val error = ResponseUtils.getCode(result.value)
                            if (error == 0) {
                                val data = ResponseUtils.getData(result.value)
                                if (null != data) {
                                    listData = data
                                    val pageList =
                                        PageListData<VoteListData>()
                                    pageList.pageData = data.data
                                    pageList.currentPage = page
                                    if (null != adapter) {
                                        // On page 1 the rank-1 vote count comes from the new rows;
                                        // on later pages it comes from rows already in the
                                        // adapter. When several rows have rank 1 the last one
                                        // wins, and when none does firstVote keeps its earlier
                                        // value.
                                        if (_page == 1) {
                                            //第一页拿最大值
                                            for (voteListData in pageList.pageData) {
                                                if (voteListData.rank == 1) {
                                                    firstVote = voteListData.voteCount
                                                }
                                            }
                                        } else {
                                            //其余页遍历
                                            for (data in adapter.items.items) {
                                                val itemDataV =
                                                        (data as ItemViewTypeData<*>).itemData as VoteListData
                                                if (itemDataV.rank == 1) {
                                                    firstVote = itemDataV.voteCount
                                                }

                                            }
                                        }
                                        this@run.voteCount
                                        // The adapter receives the first-place count, for example
                                        // 120 when the rank-1 option has 120 votes.
                                        adapter.maxVoteCount = firstVote
                                        adapter.setData(
                                            pageList as PageListData<VoteListData>?,
                                            _page == 1,
                                            null
                                        )
                                    }

                                    // Load-more stays enabled only when hasMore is true; a null
                                    // page or a null flag disables it.
                                    smartLayout.setEnableLoadMore(listData?.page?.hasMore == true)
                                    // The empty view is toggled only for page 1, so an empty later
                                    // page leaves the current views as they are.
                                    if (_page == 1) {
                                        val size = pageList.pageData.size
                                        noDataLayout.visibility =
                                            if (size != 0) View.GONE else View.VISIBLE
                                        recy.visibility =
                                            if (size != 0) View.VISIBLE else View.GONE
                                    }
                                    //判断是否可以投票
                                    var hasLimit = false
                                    voteDetailInfo?.let {
                                        val shareInfo = it
                                        val userDB = shareInfo.user
                                        val limitVotes = shareInfo.limitVotes
                                        // Here the limit counts only when limitVotes > 0; for
                                        // example, limit 5 with todayVoted 5 sets highlighted to
                                        // true.
                                        hasLimit =
                                            (null != userDB && limitVotes > 0 && userDB.todayVoted >= limitVotes)
                                        // displayMode takes the vote status, or 0 when the status
                                        // is null.
                                        adapter.displayMode = voteDetailInfo?.status ?: 0
                                        adapter.highlighted = hasLimit
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                        // onFinish stops both indicators as well.
                        smartLayout.finishRefresh()
                        smartLayout.finishLoadMore()
                    }

                    override fun onFinish(
                        result: HttpResult<ResponsBean<VoteListBean>>?,
                        fromCache: Boolean,
                        fromNetwork: Boolean
                    ) {
                        super.onFinish(result, fromCache, fromNetwork)
                        smartLayout.finishRefresh()
                        smartLayout.finishLoadMore()
                    }
                })
        }
    }

    override fun onItemInvVote(num: Int, position: Int) {
    }

    override fun onSureSelected(isChecked: Boolean, isSelectAll: Boolean) {
    }

    /**
     * 设置投票相关详情信息
     */
    fun setVoteDetailInfo(info: VoteDetailBean?) {
        this.voteDetailInfo = info
        if (null != info) {
            initData()
        }
    }
}
