package com.cymerio.bbs.pages.votes.frags

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.cymerio.bbs.R
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment
import com.cymerio.bbs.base.fragment.EmptyFragment
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean
import com.cymerio.bbs.pages.votes.frags.items.BaseVoteDefultSortFragment
import com.cymerio.bbs.pages.votes.frags.items.VoteDefultSortFragment
import com.cymerio.bbs.utils.ImageLoadUtils
import com.cymerio.bbs.widgets.TimeBackCountView
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab
import com.leaf.widgets.pager.SafeViewPager
import tabs.ImageTabProvider
import tabs.TabInfo
import tabs.TabProvider
import app.text.DateUtils
import app.fragment.ForwardingFragmentAdapter
import app.pager.FragmentAdapter.FragmentHolder
import app.ui.InputUtils
import app.vote.VoteStatusRunnable
import app.vote.dialog.FreeVoteDialog
import app.vote.dialog.VoteRulesDialog
import app.res.AppContext
import ui.view.NumberAnimator
import toast.ToastUtils
import convert.BoolUtils

class VoteFragment : BaseCoordinatorTabsFragment<Any, Fragment, TabInfo, VoteFragment.VotePagerAdapter>() {

    private  var VoteId = 0
    private var backIc : ImageView? = null
    @JvmField
    var voteDownView : TimeBackCountView? = null
    @JvmField
    var voteEndOverView : TextView? = null
    @JvmField
    var myTickerTotalView : ConstraintLayout? = null
    @JvmField
    var voteDetailBean : VoteDetailBean? = null
    var callback : DoWorkCallback? = null
    private var doWorkBtn : TextView? = null
    private var rulesBtn : LinearLayout? = null
    private var countNumTv : TextView? = null
    private var searchView : ConstraintLayout? = null
    private var searchClearBtn : ImageView? = null
    private var searchBtn : ImageView? = null
    private var topCoverIv : ImageView? = null
    private var tipTv : TextView? = null
    private var searchEditView : EditText? = null
    private var titleTv : TextView? = null
    private var searchShowBtn : TextView? = null
    private var postVoteIsMaxTv : TextView? = null
    private var viewPager : SafeViewPager? = null
    private var tabView : SimpleSmartTab? = null

    /**
     * Forwards countdown events from voteDownView (set in initView) to this delegate, which
     * reconciles the shown vote phase with the clock on every tick.
     */
    private val timeCallbackAgent: TimeBackCountView.CountdownCallback.ForwardingCountdownCallback = TimeBackCountView.CountdownCallback.ForwardingCountdownCallback().apply {
        delegate = object : TimeBackCountView.CountdownCallback {
            override fun onStarted(counter: TimeBackCountView, millisInFuture: Long, countDownInterval: Long, millisUntilFinished: Boolean) {

            }

            // Runs on each tick; without a bean or with either startAt or endAt empty it returns
            // and leaves the views as they are.
            override fun onTick(counter: TimeBackCountView, countDownInterval: Long, millisUntilFinished: Long) {
                val bean = voteDetailBean
                if(bean != null) {
                    if(TextUtils.isEmpty(bean.startAt)) {
                        return ;
                    }
                    if(TextUtils.isEmpty(bean.endAt)) {
                        return ;
                    }
                    // Any exception from parsing the dates or updating the views is swallowed, so
                    // a malformed date only stops this tick's update and never crashes the
                    // countdown.
                    try {
                        //当前时间
                        val currentTime = BoolUtils.currentTime()
                        //投票开始时间
                        val startTimeMillsecond = DateUtils.parseMinuteDate(bean!!.startAt)
                        //投票结束时间
                        val endTimeMillsecond = DateUtils.parseMinuteDate(bean!!.endAt)
                        // Status is 0 not started, 1 voting, 2 ended; each branch returns, and any
                        // other value leaves the views untouched.
                        val status = bean!!.status
                        when(status){
                            //状态: 0投票未开始 1投票中 2投票已结束
                            0 -> {
                                 // Once the start time is reached the bean is moved to status 1
                                 // here, so the next tick takes the voting branch and the
                                 // countdown is restarted toward endAt.
                                 if(currentTime >= startTimeMillsecond) {//投票开始，请重新转投投票状态
                                     bean.status = 1
                                     voteDownView?.let {
                                         it.visibility = View.VISIBLE
                                     }
                                     voteEndOverView?.let {
                                         it.visibility = View.GONE
                                     }
                                     voteEndOverView?.let {
                                         it.text = "投票进行中"
                                     }
                                     voteDownView?.let {
                                         it.setInfoAndStart(
                                             "距离" + DateUtils.formatTimeWithPattern(
                                                 DateUtils.parseMinuteDate(bean.endAt),
                                                 "MM月dd日HH:mm"
                                             ) + "投票结束还剩", DateUtils.parseMinuteDate(
                                                 (bean.endAt)
                                             )
                                         )
                                     }
                                     myTickerTotalView?.let {
                                         it.visibility = View.VISIBLE
                                     }
                                     return
                                }
                                // Still before the start, so the countdown is restarted toward
                                // startAt and the ticket total stays hidden.
                                voteDownView?.let { it
                                    it.visibility = View.VISIBLE
                                }
                                voteEndOverView?.let { it
                                    it.visibility = View.GONE
                                }
                                voteEndOverView?.let { it
                                    it.text = "投票未开始"
                                }
                                voteDownView?.let { it
                                    it.setInfoAndStart(
                                        "距离" + DateUtils.formatTimeWithPattern(
                                            DateUtils.parseMinuteDate(bean.startAt),
                                            "MM月dd日HH:mm"
                                        ) + "投票开始还剩", DateUtils.parseMinuteDate(
                                            (bean.startAt)
                                        )
                                    )
                                }
                                myTickerTotalView?.let { it
                                    it.visibility = View.GONE
                                }
                                return
                            }
                            1 -> {
                                 // While voting, only visibility and text are refreshed; the
                                 // running countdown toward endAt is left alone.
                                 if(currentTime < endTimeMillsecond) {//投票状态
                                     voteDownView?.let {
                                         it.visibility = View.VISIBLE
                                     }
                                     voteEndOverView?.let {
                                         it.visibility = View.GONE
                                     }
                                     voteEndOverView?.let {
                                         it.text = "投票进行中"
                                     }
                                     myTickerTotalView?.let {
                                         it.visibility = View.VISIBLE
                                     }
                                     return
                                }
                                // At or past endAt the bean is moved to status 2 and the countdown
                                // is cancelled, so later ticks stop.
                                bean.status = 2
                                voteDownView?.let {
                                    it.visibility = View.GONE
                                }
                                voteEndOverView?.let {
                                    it.visibility = View.VISIBLE
                                }
                                voteEndOverView?.let {
                                    it.text = "投票已结束"
                                }
                                voteDownView?.let { it.cancelTask() }
                                myTickerTotalView?.let {
                                    it.visibility = View.GONE
                                }
                                return
                            }
                            // Ended state only fixes up the views; the countdown is neither
                            // restarted nor cancelled here.
                            2 -> {//关闭状态
                                //Item Visibilty
                                voteDownView?.let {
                                    it.visibility = View.GONE
                                }
                                voteEndOverView?.let {
                                    it.visibility = View.VISIBLE
                                }
                                voteEndOverView?.let {
                                    it.text = "投票已结束"
                                }
                                myTickerTotalView?.let {
                                    it.visibility = View.GONE
                                }
                                return
                            }
                        }
                    }catch (e : Exception) {

                    }
                }
            }

            // When the countdown finishes, a status check is posted to the main thread with no
            // delay instead of being run inside the callback.
            override fun onFinished(counter: TimeBackCountView, millisInFuture: Long, millisUntilFinished: Boolean) {
                kotlin.run {
                    kotlin.run { MainPostDelayed(VoteStatusRunnable(this@VoteFragment), 0L) }
                }
            }
        }
    }


    /**
     * Redraws the whole header and tabs from voteDetailBean; does nothing when it is null, and
     * shows the free-ticket dialog only when showFreeDialog is true.
     */
    private fun onNotifityUI(showFreeDialog : Boolean = true) {
        val bean = voteDetailBean
        if(bean != null) {
            //更新TAB
            if(bean!!.status  == 0) {
                // The second tab is locked before voting starts and unlocked in any other status.
                tabView?.let {
                    //获取子View
                    it.tabStrip.getChildAt(1)
                    //设置不可点击
                    it.tabLocked = true
                }
            }else {
                tabView?.let {
                    //获取子View
                    it.tabStrip.getChildAt(1)
                    //设置可点击
                    it.tabLocked = false
                }
            }
            // The listener reads the bean captured at this call, so a toast about voting not
            // having started appears only when that bean is still at status 0.
            getmSmartTabLayout().setOnTabClickListener { position, selected ->
                if(position == 1) {
                    if(bean!!.status  == 0) {
                        ToastUtils.show("投票活动还未开始")
                    }
                }
            }
            ImageLoadUtils.loadPlain(requireActivity() , bean.cover , topCoverIv)
            titleTv?.let { it.text = bean.title }
            tipTv?.let { it.text = bean.description }
            // A limitVotes of 0 skips the daily-limit check, so the vote button and the limit
            // notice keep whatever visibility they already had.
            if(bean.limitVotes != 0) {
                // The limit is reached when today's votes are equal to or above limitVotes, e.g. 5
                // of 5; without a user it counts as not reached.
                val isMax: Boolean =
                    (bean@ bean != null && bean!!.user != null && bean!!.user.todayVoted >= bean!!.limitVotes)
                doWorkBtn?.let { it.visibility = if (isMax) View.GONE else View.VISIBLE }
                postVoteIsMaxTv?.let { it.visibility = if (isMax) View.VISIBLE else View.GONE }
                postVoteIsMaxTv?.let {
                    // Fills the limit notice with today's votes, or "0" when there is no user,
                    // then the limit, e.g. "3" and "5".
                    it.text = String.format(
                        requireActivity().getString(R.string.vote_post_is_max), if (bean@ bean != null && bean!!.user != null)
                            bean!!.user.todayVoted.toString() else "0"
                        , bean!!.limitVotes.toString()
                    )
                }
            }
            //状态: 0投票未开始 1投票中 2投票已结束
            when(bean!!.status) {
                // Before the start the countdown runs toward startAt and the ticket total is
                // hidden.
                0 -> {
                    voteDownView?.let {
                        it.setInfoAndStart(
                            "距离" + DateUtils.formatTimeWithPattern(
                                DateUtils.parseMinuteDate(bean!!.startAt),
                                "MM月dd日HH:mm"
                            ) + "投票开始还剩", DateUtils.parseMinuteDate(
                                (bean!!.startAt)
                            )
                        )
                    }
                    myTickerTotalView?.let {
                        it.visibility = View.GONE
                    }
                }
                // While voting the countdown runs toward endAt and the ticket total is shown.
                1 -> {
                    voteDownView?.let {
                        it.setInfoAndStart(
                            "距离" + DateUtils.formatTimeWithPattern(
                                DateUtils.parseMinuteDate(bean!!.endAt),
                                "MM月dd日HH:mm"
                            ) + "投票结束还剩", DateUtils.parseMinuteDate(
                                (bean!!.endAt)
                            )
                        )
                    }
                    myTickerTotalView?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                2 -> {
                    voteDownView?.let {
                        it.visibility = View.GONE
                    }
                    voteEndOverView?.let {
                        it.visibility = View.VISIBLE
                    }
                    voteEndOverView?.let {
                        it.text = "投票已结束"
                    }
                    myTickerTotalView?.let {
                        it.visibility = View.GONE
                    }
                    // An ended vote switches the pager to the second tab.
                    viewPager?.let { it.setCurrentItem(1) }
                }
            }
            countNumTv?.let {
                // The animated number is the user's unused votes, or 0 when there is no user.
                var todayVoteds = if(bean != null && bean!!.user != null) bean!!.user.unusedVotes else 0
                NumberAnimator.animateCount(it, todayVoteds)
            }
            // Both list pages get the same bean, so they stay in step with the header.
            defultSortFrag.setVoteDetailInfo(bean)
            rankSortFrag.setVoteDetailInfo(bean)
            // The free-ticket dialog appears only during voting, when free tickets are above 0 and
            // today's tickets are not yet collected.
            if(showFreeDialog && bean!!.defaultFreeTickets > 0 && bean!!.todayIsCollected == false &&
                bean!!.status == 1){
                onShowFreeDialog(bean!!)
            }
        }
    }
    /**
     * The numeric arguments are passed to ImageTabProvider as they stand; the indicator is shown
     * at size 40.
     */
    override fun createImageTabProvider(): TabProvider<TabInfo> {
        val imageTabProvider = ImageTabProvider(context, tabInfoList,
            R.layout.view_tab_provider_layout_right_opts, 16, 0, 0,
            0, 0, 16, 16)
        imageTabProvider.showIndicator = true
        imageTabProvider.indicatorSize = 40
        return imageTabProvider
    }

    /**
     * The adapter is given the parent's tracking, tag and size callbacks before it is used.
     */
    override fun createPagerAdapter(): VotePagerAdapter {
        return VotePagerAdapter().apply {
            trackingInfo = parentFragmentListenerAgent
            tagForUICallback = this@VoteFragment.tagForUICallback
            sizeCallback = this@VoteFragment.sizeCallback
        }
    }

    /**
     * A fresh dialog is built on each call, so isShowing checks only that new instance, and
     * repeated calls can stack dialogs.
     */
    fun onShowFreeDialog(bean : VoteDetailBean) {
        FreeVoteDialog(requireActivity() , freeDilaogLisenter)
        FreeVoteDialog(requireActivity() , freeDilaogLisenter).let {
            it.collectListener = freeDilaogLisenter
            it.setVoteDetail(bean)
            if(!it.isShowing) {
                it.show()
            }
        }
    }
    /**
     * Binds whatever voteDetailBean holds at the time of the call, which may still be null.
     */
    fun onShowRulesDialog() {
        VoteRulesDialog(requireActivity())
        VoteRulesDialog(requireActivity()).let {
            it.bindDetail(voteDetailBean)
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Rebuilds the tab list in place: clear first, then refill, so repeated calls do not duplicate
     * tabs; page 0 is selected.
     */
    override fun updatePagerDatasToUI() {
        super.updatePagerDatasToUI()
        val tabInfos = tabInfoList
        tabInfos.clear()
        onTabDataUpdate(tabInfos)
        pageAdapter.setData(tabViewPager , tabInfos , 0)
    }

    /**
     * The lazy fragments are reused for as long as this fragment lives; the adapter hands out
     * these same instances and does not create new ones.
     */
    val defultSortFrag : VoteDefultSortFragment by lazy { VoteDefultSortFragment(0) }
    val rankSortFrag : VoteDefultSortFragment by lazy { VoteDefultSortFragment(1) }
    private fun onViewClickEvent() {
        backIc?.let {
            it.setOnClickListener {
                requireActivity().finish()
            }
        }
        doWorkBtn?.let {
            it.setOnClickListener {
                callback?.onDoWork()
            }
        }
        rulesBtn?.let {
            it.setOnClickListener {
                onShowRulesDialog()
            }
        }
        // With an empty field this closes the search bar and toggles the keyboard; with text it
        // only clears it, so closing takes a second tap.
        searchClearBtn?.let {
            it.setOnClickListener {
                if(searchEditView != null && searchEditView!!.text != null
                        && searchEditView!!.text.length == 0) {
                    searchView?.let {
                        it.visibility = View.GONE
                    }
                    searchBtn?.let {
                        it.visibility = View.VISIBLE
                    }
                    InputUtils.hideSoftInput(null , searchEditView)
                }else{
                    searchEditView?.let {
                        it.text?.clear()
                    }
                }
            }
        }
        // Opening search resets both lists' queries to empty before the user types.
        searchBtn?.let {
            it.setOnClickListener {
                searchView?.let {
                    it.visibility = View.VISIBLE
                }
                searchBtn?.let {
                    it.visibility = View.GONE
                }
                defultSortFrag.setSearchCont("")
                rankSortFrag.setSearchCont("")
                searchEditView?.let { InputUtils.showKeyboard(it) }
            }
        }
        // Both lists run the search and receive the pager's current page, or 0 when there is no
        // pager.
        searchShowBtn?.let {
            it.setOnClickListener {
                defultSortFrag.onSearch(if (viewPager != null) viewPager!!.currentItem else 0)
                rankSortFrag.onSearch(if (viewPager != null) viewPager!!.currentItem else 0)
                InputUtils.hideSoftInput(null , searchEditView)
            }
        }
    }

    override fun dealJsonData(jsonstr: String): Any {
        dealJsonDataBase(jsonstr)
        return Unit
    }

    fun dealJsonDataBase(jsonstr: String) {

    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.vote_fragment_layout
    }

    override fun initData() {
        updatePagerDatasToUI()
    }

    /**
     * Views are looked up before the click listeners are attached and before super.initView,
     * because the handlers and the base setup read these fields.
     */
    override fun initView(view: View?) {
        view?.let {
            backIc = it!!.findViewById(R.id.vote_frag_back_iv)
            doWorkBtn = it!!.findViewById(R.id.vote_do_rw_btn)
            rulesBtn = it!!.findViewById(R.id.vote_rule_view)
            countNumTv = it!!.findViewById(R.id.vote_my_num_tv)
            searchEditView = it!!.findViewById(R.id.vote_search_edit_view)
            searchClearBtn = it!!.findViewById(R.id.vote_search_clear_btn)
            searchView = it!!.findViewById(R.id.vote_search_show_view)
            searchBtn = it!!.findViewById(R.id.vote_search_btn)
            topCoverIv = it!!.findViewById(R.id.vote_frag_top_iv)
            tipTv = it!!.findViewById(R.id.vote_tip_tv)
            voteDownView = it!!.findViewById(R.id.vote_timeback)
            voteEndOverView = it!!.findViewById(R.id.vote_end_over_tv)
            titleTv = it!!.findViewById(R.id.vote_title_tv)
            searchShowBtn = it!!.findViewById(R.id.vote_search_show_search_btn)
            viewPager = it!!.findViewById(R.id.tab_pager)
            myTickerTotalView = it!!.findViewById(R.id.vote_my_ticker_num_total_view)
            postVoteIsMaxTv = it!!.findViewById(R.id.vote_frag_is_max_tv)
            tabView = it!!.findViewById(R.id.viewpagertab)

            voteDownView?.let {
                it.setCallback(timeCallbackAgent)
            }
            // Swiping between pages is turned off, so pages change only through the tabs or code.
            viewPager?.let { it.setCanScroll(false) }
        }
        onViewClickEvent()
        super.initView(view)
        searchEditView?.let {
            it.addTextChangedListener( object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Every edit, including clearing, shows the clear button and pushes the text to
                // both lists.
                override fun afterTextChanged(s: Editable?) {
                    searchClearBtn?.let { it.visibility = View.VISIBLE }
                    defultSortFrag.setSearchCont(s.toString())
                    rankSortFrag.setSearchCont(s.toString())
                }

            })
        }
    }

    /**
     * Order matters: index 0 is the default list and index 1 is the rank list, matching createView
     * and the tab lock.
     */
    override fun onTabDataUpdate(mTabInfoList: MutableList<TabInfo>) {
        mTabInfoList.add(
            TabInfo(
                AppContext.getString2(R.string.vote_tab_defult),
                R.color.tab_text_color_state_list_default_new
            )
        )
        mTabInfoList.add(
            TabInfo(
                AppContext.getString2(R.string.vote_tab_bank),
                R.color.tab_text_color_state_list_default_new
            )
        )
    }

    override fun releasePageLeave_TabChild_ReportPoint() {

    }

    override fun reportPageLeave_TabChild_onCreate() {

    }

    override fun reportPageLeave_TabChild_onReport() {

    }

    override fun reportPage_Browser_TabChild_Browser() {

    }

    override fun reportPage_Switch_TabChild_Switch() {

    }
    /**
     * Position 0 maps to defultSortFrag and 1 to rankSortFrag; any other position gets an empty
     * fragment.
     */
    inner class VotePagerAdapter : ForwardingFragmentAdapter(requireActivity().supportFragmentManager) {
        override fun createView(container: ViewGroup, position: Int): Any {
            val tab = (items[position] as FragmentHolder<*, *>).key as TabInfo
            val currentFragment: BaseVoteDefultSortFragment
            val newFragment: BaseVoteDefultSortFragment
            when(position) {
                0 -> {
                   newFragment = defultSortFrag
                   currentFragment = newFragment
                }
                1 -> {
                  newFragment = rankSortFrag
                  currentFragment = newFragment
                }
                else -> {
                 return EmptyFragment.createFragment()
                }
            }
            currentFragment?.setTabTitle(tab)
            return newFragment
        }
    }


    private val freeDilaogLisenter = FreeDialogListener()
    fun setVoteFragmentEventCallback(callback: DoWorkCallback) {
        this.callback = callback
    }

    /**
     * Stores the bean and redraws at once; pass false to refresh without offering the free-ticket
     * dialog.
     */
    fun setVoteDetail(bean: VoteDetailBean, showFreeDialog: Boolean = true) {
        voteDetailBean = bean
        onNotifityUI(showFreeDialog)
    }

    fun setParmId(id: Int) {
        this.VoteId = id
    }

    interface DoWorkCallback {
        fun onDoWork()
    }
}
