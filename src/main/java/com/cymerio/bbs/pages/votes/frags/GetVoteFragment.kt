/*
 * Builds the vote-earning screen from a VoteDetailBean. setVoteDetail stores the bean, and
 * onNotifyUI clears the container and appends up to three cards (daily free ticket, task list,
 * points exchange), each with a 12dp bottom margin. initView must run first, because it binds the
 * container, counter, back button and refresh layout that onNotifyUI writes to. Pull-to-refresh
 * and the two dialog listeners only post FlagHolder events on the default EventBus, and the
 * refresh spinner stays until onNotifyUI calls finishRefresh. Card buttons open FreeVoteDialog or
 * CoinToTicketDialog, both filled from the same stored bean.
 */
package com.cymerio.bbs.pages.votes.frags

import app.api.UserManager
import app.votes.ui.TaskAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymerio.bbs.R
import com.cymerio.bbs.base.fragment.IQOOBaseFragment
import com.cymerio.bbs.pages.votes.frags.beans.TaskList
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean
import com.cymerio.bbs.utils.PageNavigator
import com.leaf.net.response.beans.UserOfMine
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import density.DensityUtils
import app.vote.dialog.CoinToTicketDialog
import app.vote.dialog.FreeVoteDialog
import app.flag.FlagHolder
import app.vote.VoteTaskCallback
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * 获取票数页：每日免费赠票、做任务、积分兑换
 */
class GetVoteFragment : IQOOBaseFragment<Any>() {

    /**
     * Vertical holder for the cards; onNotifyUI empties it before each rebuild, so card order is
     * the order in which the build methods run.
     */
    private var contView: LinearLayout? = null
    private var counNumTv: TextView? = null
    private var backBtn: ImageView? = null
    /**
     * The card builders and click handlers read this with !!, so they rely on setVoteDetail having
     * stored a non-null bean; onNotifyUI itself skips all cards when it is null.
     */
    @JvmField
    var voteDetailBean: VoteDetailBean? = null
    private var refreshView: SmartRefreshLayout? = null

    /**
     * One listener instance of each kind, shared by every dialog this fragment opens.
     */
    private val freeDilaogLisenter = FreeTicketListener()
    private val coinToTickerLisenter = CoinToTickerListener()

    /**
     * Fills the task list from the bean's tasks and appends the card; each task tap first requests
     * the current user with false and hands the tapped TaskList to VoteTaskCallback.
     */
    private fun onDoWorkTicker() {
        val bodyView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.vote_get_vote_do_work_layout, null)
        val recyclerView = bodyView.findViewById<RecyclerView>(R.id.do_work_task_recy)!!

        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val taskAdapter = TaskAdapter()
        recyclerView.adapter = taskAdapter

        val items = voteDetailBean!!.tasks
        taskAdapter.addData(items)
        taskAdapter.setOnTaskClickListener(object :
            TaskAdapter.OnTaskClickListener {
            override fun onTaskClick(data: TaskList) {
                // 刷新用户信息之后再做相关的任务
                UserManager.requestCurrentUser(
                    false,
                    VoteTaskCallback(this@GetVoteFragment, data)
                )
            }
        })

        // Inflated with a null parent, the card gets its LayoutParams only from addView, so the
        // cast to MarginLayoutParams must come after this call; a LinearLayout parent supplies
        // margin-capable params.
        contView?.addView(bodyView)
        val layoutParams = bodyView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = DensityUtils.dp2px(12f)
        bodyView.layoutParams = layoutParams
    }

    override fun dealJsonData(json: String?) {

    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.vote_get_vote_fragment_layout
    }

    /**
     * Views are bound only when a root is given, but the refresh listener is attached either way
     * through safe calls.
     */
    override fun initView(view: View?) {
        if (view != null) {
            backBtn = view.findViewById(R.id.get_vote_frag_back_iv)
            counNumTv = view.findViewById(R.id.get_vote_frag_count_num_tv)
            contView = view.findViewById(R.id.get_vote_frag_cont_view)
            refreshView = view.findViewById(R.id.get_vote_frag_refresh_view)

            onViewClickEvent()
        }

        refreshView?.setOnRefreshListener {
            // Posts a FlagHolder with enabled false, the same event a successful exchange sends; a
            // collected free ticket posts one in its default state instead.
            val flagHolder = FlagHolder()
            flagHolder.enabled = false
            EventBus.getDefault().post(flagHolder)
        }
    }

    override fun initData() {

    }

    private fun onViewClickEvent() {
        backBtn?.setOnClickListener {
            requireActivity().finish()
        }
    }

    /**
     * 每日免费赠票
     */
    private fun onEveryDayTicker() {
        // Every visual state of the daily card follows todayIsCollected alone: collected gives
        // gray text, a dark background, a disabled button and 已领取, otherwise dark text, an orange
        // background, an enabled button and 领取.
        val incorView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.vote_get_vote_cont_every_day_ticker_layout, null)
        val tipTv = incorView.findViewById<TextView>(R.id.task_every_day_tip_tv)!!
        val collBtn = incorView.findViewById<TextView>(R.id.task_every_day_btn)!!
        val tipStr = requireActivity().getString(R.string.vote_task_every_day_free_ticker_tip)
        // defaultFreeTickets is converted with toString before formatting, so the string resource
        // receives text.
        tipTv.text = String.format(tipStr, voteDetailBean?.defaultFreeTickets.toString())

        collBtn.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                if (voteDetailBean!!.todayIsCollected) R.color.color_gray_a7a9ac else R.color.color_gray_26
            )
        )
        collBtn.isEnabled = !voteDetailBean!!.todayIsCollected
        collBtn.text = if (voteDetailBean!!.todayIsCollected) "已领取" else "领取"
        collBtn.setBackgroundResource(if (voteDetailBean!!.todayIsCollected) R.drawable.shape_cornor_4dp_rect_black_p5 else R.drawable.shape_cicle_rect_ffbb33_4dp)

        // The bean is read at tap time, not at build time, so a later setVoteDetail reaches the
        // dialog.
        collBtn.setOnClickListener {
            onShowFreeDialog(voteDetailBean!!)
        }

        contView?.addView(incorView)
        val layoutParams = incorView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = DensityUtils.dp2px(12f)
        incorView.layoutParams = layoutParams
    }

    /**
     * 积分兑换票数
     */
    private fun onCoinChangeTicker() {
        // The title shows exchangedProgress out of limitExchangeTickets, and the tip shows
        // perTicketScores points for 1 ticket.
        val incorView = LayoutInflater.from(requireActivity()).inflate(
            R.layout.vote_get_vote_cont_coin_to_ticker_layout,
            null
        )
        val titleTv = incorView.findViewById<TextView>(R.id.task_coin_to_ticker_title_tv)!!
        val tipReTv = incorView.findViewById<TextView>(R.id.task_coin_to_ticker_tip_tv)!!
        val exchangeBtn = incorView.findViewById<TextView>(R.id.task_coin_to_ticker_btn)!!

        val exchangeStr = requireActivity().getString(R.string.vote_task_coin_to_ticker_title)
        titleTv.text = String.format(
            exchangeStr,
            voteDetailBean?.user?.exchangedProgress ?: "0",
            voteDetailBean?.limitExchangeTickets.toString()
        )

        val tipStr = requireActivity().getString(R.string.vote_task_coin_to_ticker_tip)
        tipReTv.text =
            String.format(tipStr, voteDetailBean?.perTicketScores.toString(), "1")
        val perTicketScores = voteDetailBean!!.perTicketScores
        // Button text and the click handler are set only in this callback, after the user loads,
        // while background, enabled state and color below are set at once; until then the button
        // has no click action. Example: score 500 with perTicketScores 100 gives 去兑换, and score 50
        // gives 赚酷币.
        UserManager.requestCurrentUser(true) { message, userInfo ->
            userInfo?.let { userInfo ->
                exchangeBtn.text =
                    if (userInfo.score >= perTicketScores) "去兑换" else "赚酷币"
                exchangeBtn.setOnClickListener {
                    // The score check uses the user captured when the card was built, not a later
                    // reload.
                    if (userInfo.score >= perTicketScores) {
                        // Going by the toasts, status 0 means not started and 2 means ended; any
                        // other status opens the exchange dialog.
                        if (voteDetailBean?.status == 0) {
                            ToastUtils.show("投票活动还未开始")
                            return@setOnClickListener
                        }

                        if (voteDetailBean?.status == 2) {
                            ToastUtils.show("投票活动已经结束")
                            return@setOnClickListener
                        }
                        onCoinToTicker(userInfo)
                    } else {
                        // Users without enough points are sent to the sign-in task page instead.
                        PageNavigator.openSignDrawTask(requireActivity(), 0, getTechPageName(), null)
                    }
                }
            }

        }
        // When progress reaches the limit, for example 10 of 10, the button is grayed and
        // disabled; at 9 of 10 it stays orange and tappable. A missing user counts as 0 progress.
        val userProgress = voteDetailBean!!.user?.exchangedProgress ?: 0

        // 积分兑换次数达到投票目标次数，兑换按钮置灰，若未达到兑换按钮需要展示为橙色按钮。
        val coinBg =
            if (userProgress >= voteDetailBean!!.limitExchangeTickets)
                R.drawable.shape_cornor_4dp_rect_black_p5
            else R.drawable.shape_cicle_rect_ffbb33_4dp
        exchangeBtn.setBackgroundResource(coinBg)

        // 积分兑换次数达到投票目标次数，兑换按钮置灰样式
        val coinClickable =
            if (userProgress >= voteDetailBean!!.limitExchangeTickets) false else true
        exchangeBtn.isEnabled = coinClickable
        val coinTextColor =
            if (userProgress >= voteDetailBean!!.limitExchangeTickets)
                R.color.color_gray_a7a9ac
            else R.color.color_gray_26
        exchangeBtn.setTextColor(ContextCompat.getColor(requireActivity(), coinTextColor))

        contView?.addView(incorView)
        val layoutParams = incorView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = DensityUtils.dp2px(12f)
        incorView.layoutParams = layoutParams
    }

    /**
     * Rebuilds every card from the stored bean and shows unusedVotes, or 0 without a user;
     * finishRefresh runs even when the bean is null, so a pending pull-to-refresh always ends.
     */
    fun onNotifyUI() {
        voteDetailBean?.let { voteBean ->
            contView?.removeAllViews()
            counNumTv?.text = (voteBean.user?.unusedVotes ?: 0).toString()
            if (voteBean.defaultFreeTickets > 0) {
                onEveryDayTicker()
            }

            // Each card appears only when its data exists: free tickets above 0, a non-empty task
            // list, and for exchange both a positive price and a positive limit.
            if (voteBean.tasks.size != 0) {
                onDoWorkTicker()
            }

            if (voteBean.perTicketScores > 0 && voteBean.limitExchangeTickets > 0) {
                onCoinChangeTicker()
            }

            // 当日免费赠票已领取 & 每日拥有赠送的免费票
            if (voteBean!!.todayIsCollected && voteBean.defaultFreeTickets > 0) {
                contView?.removeViewAt(0)
                onEveryDayTicker()
            }
        }

        refreshView?.finishRefresh()
    }

    /**
     * Entry point for new data: stores the bean, null allowed, and redraws at once, so it should
     * be called once the views are bound and the fragment is attached.
     */
    fun setVoteDetail(voteDetail: VoteDetailBean?) {
        this.voteDetailBean = voteDetail
        onNotifyUI()
    }

    /**
     * Posts a FlagHolder in its default state once the free ticket is collected.
     */
    class FreeTicketListener : FreeVoteDialog.OnFreeVoteCollectedListener {
        override fun onCollected() {
            EventBus.getDefault().post(FlagHolder())
        }
    }

    // 兑换完成需要刷新投票详情UI
    class CoinToTickerListener : CoinToTicketDialog.OnExchangeSuccessListener {
        /**
         * Posts a FlagHolder with enabled false, the same event pull-to-refresh sends.
         */
        override fun onExchanged() {
            val flagHolder = FlagHolder()
            flagHolder.enabled = false
            EventBus.getDefault().post(flagHolder)
        }
    }

    // 兑换票弹框
    fun onCoinToTicker(_userOfMine: UserOfMine) {
        // 该实例未被使用
        CoinToTicketDialog(requireActivity())
        val exchangeDialog = CoinToTicketDialog(requireActivity())

        exchangeDialog.exchangeListener = coinToTickerLisenter
        exchangeDialog.voteDetail = voteDetailBean
        exchangeDialog.userInfo = _userOfMine

        if (voteDetailBean != null) {
            exchangeDialog.totalCoins = voteDetailBean!!.perTicketScores
            exchangeDialog.coinPriceTv?.text =
                String.format(
                    requireActivity().getString(
                        R.string.vote_task_coin_to_ticker_price
                    ), voteDetailBean!!.perTicketScores.toString()
                )
            // The remaining allowance is the limit minus the user's progress, for example 10 minus
            // 3 gives 7; without a user the full limit is passed, and without a bean price and
            // limit are not set here.
            var exchangeLimit = voteDetailBean!!.limitExchangeTickets
            if (voteDetailBean!!.user != null) {
                exchangeLimit -= voteDetailBean!!.user!!.exchangedProgress
            }
            exchangeDialog.exchangeLimit = exchangeLimit
        }

        // Read back from the dialog, this is the user just assigned, whose score is shown as the
        // user's own balance.
        val userInfo = exchangeDialog.userInfo
        if (userInfo != null) {
            exchangeDialog.mineNumTv?.text = String.format(
                requireActivity().getString(R.string.vote_task_coin_to_ticker_my_price),
                userInfo.score.toString()
            )
        }

        if (!exchangeDialog.isShowing) {
            exchangeDialog.show()
        }
    }

    /**
     * Opens the free ticket dialog for the given bean, with the shared listener passed both to the
     * constructor and through collectListener.
     */
    fun onShowFreeDialog(voteDetailBean: VoteDetailBean) {
        // 该实例未被使用
        FreeVoteDialog(requireActivity(), freeDilaogLisenter)
        val freeVoteDialog = FreeVoteDialog(requireActivity(), freeDilaogLisenter)
        freeVoteDialog.collectListener = freeDilaogLisenter
        freeVoteDialog.setVoteDetail(voteDetailBean)
        if (!freeVoteDialog.isShowing) {
            freeVoteDialog.show()
        }
    }
}
