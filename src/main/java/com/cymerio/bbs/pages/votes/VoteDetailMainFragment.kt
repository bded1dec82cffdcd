/*
 * Hosts a vote page that swaps three child fragments inside one container and has a bottom tab
 * bar, plus a tab that returns to the main page. initView binds the tab views, shows the first
 * child and wires child callbacks that jump to the get-vote tab. initData then fetches the vote
 * detail for the id that dealArgments read from the arguments. The fetched detail is held in
 * voteDetailBean and pushed into all three children. EventBus events either adjust its vote counts
 * locally or trigger a new fetch, and tab clicks restyle the bar and call onContentPageChange,
 * which hides every child and shows one.
 */
package com.cymerio.bbs.pages.votes

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.cymerio.bbs.R
import com.cymerio.bbs.base.fragment.IQOOBaseFragment
import com.cymerio.bbs.pages.votes.frags.GetVoteFragment
import com.cymerio.bbs.pages.votes.frags.VoteFragment
import com.cymerio.bbs.pages.votes.frags.WantVoteFragment
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean
import com.cymerio.bbs.utils.PageNavigator
import com.leaf.net.response.beans.base.ResponsBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.api.ForumApi
import app.api.ResponseUtils
import app.api.WhiteHostManager
import bundle.BundleUtils
import app.net.ResponseCallback
import app.flag.FlagHolder
import events.TickerEvent
import app.http.HttpResult
import toast.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoteDetailMainFragment : IQOOBaseFragment<Any>() {

    private var mainFrag: FrameLayout? = null

    private var bottomTabView: LinearLayout? = null
    private var voteTabView: LinearLayout? = null
    private var voteTabView_Iv: ImageView? = null
    private var voteTabView_Tv: TextView? = null

    private var wantVoteTabView: LinearLayout? = null
    private var wantVoteTabView_Iv: ImageView? = null
    private var wantVoteTabView_Tv: TextView? = null

    private var getVoteTabView: LinearLayout? = null
    private var getVoteTabView_Iv: ImageView? = null
    private var getVoteTabView_Tv: TextView? = null

    private var backHomeTabView: LinearLayout? = null
    private var backHomeTabView_Iv: ImageView? = null
    private var backHomeTabView_Tv: TextView? = null


    /**
     * Set from the "vote_id" argument. It stays -1 only when no argument bundle arrives, and then
     * initData sends no request. A bundle without the key yields 0, not -1.
     */
    private var typeId = -1
    /**
     * Holds the last successful detail response. It is null until the first fetch succeeds, and
     * while it is null the status checks in the tab handler let every tab through.
     */
    private var voteDetailBean: VoteDetailBean? = null

    /**
     * Looks the child up by tag in the activity's fragment manager first, so an instance restored
     * after recreation is reused instead of a second copy being added under the same tag. Each tag
     * must match the one used in onContentPageChange, and the fragment must be attached when a
     * field is first read.
     */
    private val voteFrag: VoteFragment by lazy {
        requireActivity().supportFragmentManager.findFragmentByTag("vote_frag") as? VoteFragment
            ?: VoteFragment()
    }
    private val wantVoteFrag: WantVoteFragment by lazy {
        requireActivity().supportFragmentManager.findFragmentByTag("want_vote_frag") as? WantVoteFragment
            ?: WantVoteFragment()
    }
    private val getVoteFrag: GetVoteFragment by lazy {
        requireActivity().supportFragmentManager.findFragmentByTag("get_vote_frag") as? GetVoteFragment
            ?: GetVoteFragment()
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.activity_vote_detail_main
    }

    override fun dealArgments(bundle: Bundle?) {
        super.dealArgments(bundle)
        bundle?.let {
            typeId = BundleUtils.getInt(it, "vote_id", 0)
        }
    }

    override fun initView(view: View?) {
        // The isRegistered check keeps EventBus from throwing on a second register if initView
        // runs again. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view?.let {
            mainFrag = view.findViewById(R.id.vote_main_cont_view)

            bottomTabView = view.findViewById(R.id.vote_tab_bottom_view)

            voteTabView = view.findViewById(R.id.vote_tab_view)
            voteTabView_Iv = view.findViewById(R.id.vote_tab_view_iv)
            voteTabView_Tv = view.findViewById(R.id.vote_tab_view_tv)

            wantVoteTabView = view.findViewById(R.id.vote_tab_want_view)
            wantVoteTabView_Iv = view.findViewById(R.id.vote_tab_want_view_iv)
            wantVoteTabView_Tv = view.findViewById(R.id.vote_tab_want_view_tv)

            getVoteTabView = view.findViewById(R.id.vote_tab_get_view)
            getVoteTabView_Iv = view.findViewById(R.id.vote_tab_get_view_iv)
            getVoteTabView_Tv = view.findViewById(R.id.vote_tab_get_view_tv)

            backHomeTabView = view.findViewById(R.id.vote_tab_home_view)
            backHomeTabView_Iv = view.findViewById(R.id.vote_tab_home_view_iv)
            backHomeTabView_Tv = view.findViewById(R.id.vote_tab_home_view_tv)

            onViewClickLisenter()

            // Adds all three children to the container and shows the first. Only the text colour
            // of the first tab is highlighted here; its icon keeps whatever the layout sets.
            onContentPageChange(0)

            voteTabView_Tv?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.vote_tab_select_color))
            // Only two of the children receive the id. The get-vote child gets its data solely
            // through setVoteDetail.
            voteFrag.setParmId(typeId)
            wantVoteFrag.setParmId(typeId)

            // Both child callbacks switch the bar to the get-vote tab through the same handler a
            // click uses, so the status checks there also apply.
            voteFrag.setVoteFragmentEventCallback(
                object : VoteFragment.DoWorkCallback {
                    override fun onDoWork() {
                        getVoteTabView?.let {
                            onBottomTabUIchangeStatus(it)
                        }
                    }
                }
            )

            wantVoteFrag.setVoteFragmentEventCallback(
                object : WantVoteFragment.VoteCallback {
                    override fun onAction() {
                        getVoteTabView?.let {
                            onBottomTabUIchangeStatus(it)
                        }
                    }
                }
            )
        }

    }

    override fun initAnim(parent: ViewGroup?) {
    }

    override fun initData() {
        // The first fetch runs with the default isRefresh of true.
        if (typeId != -1) {
            onReqGetVoteDetail()
        }
    }

    override fun dealJsonData(jsonStr: String?) {
    }

    /**
     * The URL is built from typeId. isRefresh is forwarded only to the vote child, and the refresh
     * event supplies it from FlagHolder.enabled.
     */
    private fun onReqGetVoteDetail(isRefresh: Boolean = true) {
        val params = HashMap<String, Any>()
        params["id"] = typeId
        ForumApi.request(
            this,
            WhiteHostManager.buildUrl(5, "activity.vote/detail/$typeId", null),
            object : ResponseCallback<ResponsBean<VoteDetailBean>>() {
                override fun onResponse(result: HttpResult<ResponsBean<VoteDetailBean>>?) {
                    result?.let {
                        // Code 0 stores the detail and pushes it to all three children. Code -4004
                        // shows the server message and closes the host activity. Any other code
                        // only shows the message and keeps the previous detail, and a null result
                        // is ignored.
                        when (ResponseUtils.getCode(it.value)) {
                            0 -> {
                                voteDetailBean = ResponseUtils.getData(it.value)
                                voteFrag.setVoteDetail(voteDetailBean, isRefresh)
                                wantVoteFrag.setVoteDetail(voteDetailBean)
                                getVoteFrag.setVoteDetail(voteDetailBean)
                            }
                            -4004 -> {
                                ToastUtils.show(ResponseUtils.getMessage(it.value))
                                requireActivity().finish()
                            }
                            else -> ToastUtils.show(ResponseUtils.getMessage(it.value))
                        }
                    }
                }

                override fun onComplete(
                    result: HttpResult<ResponsBean<VoteDetailBean>>?,
                    first: Boolean,
                    second: Boolean
                ) {
                    super.onComplete(result, first, second)
                }
            })
    }

    /**
     * Applies a TickerEvent locally without a request. The count is taken off unusedVotes, floored
     * at 0, and added to todayVoted; for example, unusedVotes 3 and count 5 give 0 unused, and
     * todayVoted 2 becomes 7. Nothing happens until a detail with a user is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandlerTicker(tickerEvent: TickerEvent) {
        voteDetailBean?.let {
            it.user?.let { vote ->
                vote.unusedVotes = if (vote.unusedVotes - tickerEvent.count <= 0) {
                    0
                } else {
                    vote.unusedVotes - tickerEvent.count
                }
                vote.todayVoted = vote.todayVoted + tickerEvent.count

                // The changed object is passed back into all three children. The vote child gets
                // false and the want-vote child gets true as their second argument.
                voteFrag.setVoteDetail(it, false)
                wantVoteFrag.setVoteDetail(it, true)
                getVoteFrag.setVoteDetail(it)
            }
        }
    }

    /**
     * Refetches the whole detail on any FlagHolder event and passes its enabled flag on as
     * isRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshVoteDetail(flagHolder: FlagHolder) {
        onReqGetVoteDetail(flagHolder.enabled)
    }

    private fun onViewClickLisenter() {
        voteTabView?.setOnClickListener {
            onBottomTabUIchangeStatus(it)
        }
        wantVoteTabView?.setOnClickListener {
            onBottomTabUIchangeStatus(it)
        }
        getVoteTabView?.setOnClickListener {
            onBottomTabUIchangeStatus(it)
        }
        // The home tab does not go through the tab handler. It opens the main page and finishes
        // the host activity.
        backHomeTabView?.setOnClickListener {
            PageNavigator.openMainPage(requireActivity(), 0, 0, "", "")
            requireActivity().finish()
        }
    }

    /**
     * Each call first resets all three tabs to the grey normal style and then highlights the one
     * clicked. When the status is 2 or 0, the want-vote and get-vote branches show a toast and
     * return after the reset, so no tab stays highlighted while the shown child stays the same.
     * Ids other than the three tabs leave every tab grey.
     */
    private fun onBottomTabUIchangeStatus(v: View) {
        //梳理UI
        voteTabView_Iv?.setImageResource(R.drawable.vote_day_vote_normal_ic)
        voteTabView_Tv?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.color_gray_6d6e71
            )
        )

        wantVoteTabView_Iv?.setImageResource(R.drawable.vote_day_want_vote_normal_ic)
        wantVoteTabView_Tv?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.color_gray_6d6e71
            )
        )

        getVoteTabView_Iv?.setImageResource(R.drawable.vote_day_get_vote_normal_ic)
        getVoteTabView_Tv?.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.color_gray_6d6e71
            )
        )

        when (v.id) {
            R.id.vote_tab_view -> {
                voteTabView_Iv?.setImageResource(R.drawable.vote_day_vote_select_ic)
                voteTabView_Tv?.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.vote_tab_select_color
                    )
                )
                //显示vote_fragment
                onContentPageChange(0)
            }

            R.id.vote_tab_want_view -> {
                if (voteDetailBean?.status == 2) {
                    ToastUtils.show("活动已结束，感谢您的参与！")
                    return
                } else if (voteDetailBean?.status == 0) {
                    ToastUtils.show("投票活动还未开始")
                    return
                }

                wantVoteTabView_Iv?.setImageResource(R.drawable.vote_day_want_vote_select_ic)
                wantVoteTabView_Tv?.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.vote_tab_select_color
                    )
                )
                //显示
                onContentPageChange(1)
            }

            R.id.vote_tab_get_view -> {
                if (voteDetailBean?.status == 2) {
                    ToastUtils.show("活动已结束，感谢您的参与！")
                    return
                } else if (voteDetailBean?.status == 0) {
                    ToastUtils.show("投票活动还未开始")
                    return
                }
                getVoteTabView_Iv?.setImageResource(R.drawable.vote_day_get_vote_select_ic)
                getVoteTabView_Tv?.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.vote_tab_select_color
                    )
                )
                onContentPageChange(2)
            }
        }
    }

    /**
     * 内容主页面的切换
     */
    private fun onContentPageChange(position: Int) {
        // Uses the activity's fragment manager, the same one the lazy fields search by tag.
        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        //把每个都添加进去,只判断是否已经添加
        if (!voteFrag.isAdded) {
            fragmentTransaction.add(R.id.vote_main_cont_view, voteFrag, "vote_frag")
        }
        if (!wantVoteFrag.isAdded) {
            fragmentTransaction.add(R.id.vote_main_cont_view, wantVoteFrag, "want_vote_frag")
        }
        if (!getVoteFrag.isAdded) {
            fragmentTransaction.add(R.id.vote_main_cont_view, getVoteFrag, "get_vote_frag")
        }

        //都先隐藏
        fragmentTransaction.hide(voteFrag)
        fragmentTransaction.hide(wantVoteFrag)
        fragmentTransaction.hide(getVoteFrag)

        //显示当前要显示的页面
        when (position) {
            0 -> fragmentTransaction.show(voteFrag)
            1 -> { //求票
                fragmentTransaction.show(wantVoteFrag)
            }
            2 -> { //获取票码
                fragmentTransaction.show(getVoteFrag)
            }
        }
        //提交
        fragmentTransaction.commit()

        // commit only schedules the transaction, so onInitData on the want-vote child runs before
        // the transaction is applied. It is called on every switch to that tab, not only the
        // first.
        if (position == 1) {
            wantVoteFrag.onInitData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both factories return a new instance with no arguments set, and in the shown code they do
     * not differ.
     */
    companion object {
        @JvmStatic
        fun newDetailInstance(): VoteDetailMainFragment = VoteDetailMainFragment()

        @JvmStatic
        fun newResultInstance(): VoteDetailMainFragment = VoteDetailMainFragment()
    }
}
