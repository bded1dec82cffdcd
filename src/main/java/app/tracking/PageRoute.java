/*
 * Maps each screen of the app to a fixed set of texts, a target class and three flags, as enum
 * constants built once when the enum class loads and never changed afterwards. Each constant holds
 * a title, a section, a label, a copy of the label in pageName, and the class it stands for. Two
 * constructors fill these fields: one takes only a title and a class and leaves the rest null or
 * false, the other takes every value. Nothing here looks constants up or reads the flags; callers
 * read the public final fields directly.
 */
package app.tracking;

import com.cymerio.bbs.main.IQOOEntranceActivity;
import com.cymerio.bbs.main.IQOOMainMineFragment;
import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.message.MessageFragment;
import com.cymerio.bbs.message.MessageNotifyPraiseFragment;
import com.cymerio.bbs.message.MessageNotifyReplyOrAtFragment;
import com.cymerio.bbs.message.MessageNotifySystemFragment;
import com.cymerio.bbs.message.MessagePrivateFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubFindFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIndexFragment;
import com.cymerio.bbs.new_2024.main.IQOONewMainSubIntegralFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindConsulationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeInformationFragment;
import com.cymerio.bbs.new_2024.main.main_sub_find.NewMainFindOfficeOnlineFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexEssenceThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexFocusThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.NewMainIndexPlateThreadItemsFragment;
import com.cymerio.bbs.new_2024.main.main_sub_index.plate.NewMainIndexPlateTabFragment;
import com.cymerio.bbs.pages.NewUserAuthFragment;
import com.cymerio.bbs.pages.ScoreRecordFragment;
import com.cymerio.bbs.pages.SignDrawTaskFragment;
import com.cymerio.bbs.pages.consultant.ConsultantFragment;
import com.cymerio.bbs.pages.feedback.FeedBackFragment;
import com.cymerio.bbs.pages.feedback.MyFeedbackFragment;
import com.cymerio.bbs.pages.huodong.AllHuoDongFragment;
import com.cymerio.bbs.pages.huodong.EndHuoDongFragment;
import com.cymerio.bbs.pages.huodong.HuoDongFragment;
import com.cymerio.bbs.pages.huodong.MyHuoDongFragment;
import com.cymerio.bbs.pages.huodong.OngoingHuoDongFragment;
import com.cymerio.bbs.pages.huodong.SearchHuoDongFragment;
import com.cymerio.bbs.pages.integral.AllGoodsFragment;
import com.cymerio.bbs.pages.integral.AuctionGoodsFragment;
import com.cymerio.bbs.pages.integral.CreateReceiveAddressFragment;
import com.cymerio.bbs.pages.integral.EntityGoodsFragment;
import com.cymerio.bbs.pages.integral.ExchangeRecordFragment;
import com.cymerio.bbs.pages.integral.ExclusiveGoodsFragment;
import com.cymerio.bbs.pages.integral.GoodDetailFragment;
import com.cymerio.bbs.pages.integral.MyReceiveAddressFragment;
import com.cymerio.bbs.pages.integral.VirtualGoodsFragment;
import com.cymerio.bbs.pages.mine.HonorOfKingsRankFragment;
import com.cymerio.bbs.pages.mine.MyFansFragment;
import com.cymerio.bbs.pages.mine.MyFocusFragment;
import com.cymerio.bbs.pages.mine.MyInteractFragment;
import com.cymerio.bbs.pages.mine.MyLevelFragment;
import com.cymerio.bbs.pages.mine.MyMedalFragment;
import com.cymerio.bbs.pages.mine.NewMyPrizeFragment;
import com.cymerio.bbs.pages.mine.PersonalFragment;
import com.cymerio.bbs.pages.mine.PostRankFragment;
import com.cymerio.bbs.pages.mine.SignNewCalendarFragment;
import com.cymerio.bbs.pages.mine.UserCollectThreadFragment;
import com.cymerio.bbs.pages.mine.UserPostThreadFragment;
import com.cymerio.bbs.pages.mine.UserPraiseThreadFragment;
import com.cymerio.bbs.pages.mine.UserReplyThreadFragment;
import com.cymerio.bbs.pages.search.SearchNewFragment;
import com.cymerio.bbs.pages.search.SearchResultFragment;
import com.cymerio.bbs.pages.search.SearchThreadItemsFragment;
import com.cymerio.bbs.pages.search.UserListFragment;
import com.cymerio.bbs.pages.special.SelectedSpecialFragment;
import com.cymerio.bbs.pages.special.SpecialThreadFragment;
import com.cymerio.bbs.pages.talks_special.SpecialTalksDetailsTabFragment;
import com.cymerio.bbs.pages.topic.TopicListSubSubItemHotFragment;
import com.cymerio.bbs.pages.topic.TopicListSubSubItemNewFragment;
import com.cymerio.bbs.pages.topic.TopicTabActivity;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;
import com.cymerio.bbs.pages.university.form.UniversityAllianceJoinFormFragment;
import com.cymerio.bbs.pages.university.join.UniversityAllianceJoinResultFragment;
import com.cymerio.bbs.pages.university.main.UniversityAllianceFragment;
import com.cymerio.bbs.pages.web.pages.WebViewFragment;
import com.cymerio.bbs.pages.web.pages.seven_year.SevenYearWebViewFragment;
import com.cymerio.bbs.pages.web.pages.video.VideoWebViewFragment;
import com.cymerio.bbs.thread.details.ActiveThreadDetailsFragment;
import com.cymerio.bbs.thread.details.ActiveThreadDetailsJustHostFragment;
import com.cymerio.bbs.thread.details.FeedbackThreadDetailsFragment;
import com.cymerio.bbs.thread.details.NormalThreadDetailsFragment;
import com.cymerio.bbs.thread.details.NormalThreadDetailsJustHostFragment;
import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.cymerio.bbs.thread.details.forms.ActiveJoinFragment;
import com.cymerio.bbs.thread.details.forms.ThreadFormJoinFragment;
import com.cymerio.bbs.thread.publish.fragments.FeedbackPublishFragment;
import com.cymerio.bbs.thread.publish.fragments.ThreadMiniPublishFragment;
import com.cymerio.bbs.thread.publish.fragments.ThreadPublishFragment;

/**
 * Constants keep declaration order, so ordinal() and values() follow the list below, and inserting
 * a constant in the middle shifts the ordinal of every constant after it. No single field is a
 * unique key: many constants share a title and section, WebViewFragment backs three constants and
 * Object.class backs three more, so a search by one field can match several constants.
 */
public enum PageRoute {

    /**
     * Built with the two-argument constructor, so section, label and pageName are null and all
     * three flags are false.
     */
    PAGE_Main_Home("主页", IQOONewMainActivity.class),
    /**
     * The seven-argument form takes the flags in the order shareable, showBackButton,
     * singleInstance; here all three are false, as on PAGE_Index and PAGE_Mail.
     */
    PAGE_Main_Home_Sub("主页", "主页", "主页", IQOONewMainFragment.class, false, false, false),
    PAGE_Index("首页", "xxxxxx", "xxxxxx", IQOONewMainSubIndexFragment.class, false, false, false),
    /**
     * In every constant where shareable is true, as here, showBackButton and singleInstance are
     * true as well. Only the index lists, topic pages, active-thread pages and crowdsourcing pages
     * set it.
     */
    PAGE_Index_Focus("首页", "关注", "关注", NewMainIndexFocusThreadItemsFragment.class, true, true, true),
    PAGE_Index_Essen("首页", "精选", "精选", NewMainIndexEssenceThreadItemsFragment.class, true, true, true),
    PAGE_Index_Plate_Tab("首页", "xxxxxx", "xxxxxx", NewMainIndexPlateTabFragment.class, false, true, true),
    /**
     * This uses the imported NewMainIndexPlateThreadItemsFragment from main_sub_index. The next
     * line names a same-named class in main_sub_index.plate by its full package, because the
     * import already takes that simple name, so the two constants point at different classes.
     */
    PAGE_Index_Plate_Tab_And_Child("首页", "xxxxxx", "xxxxxx", NewMainIndexPlateThreadItemsFragment.class, true, true, true),
    PAGE_Index_Plate_Child("首页", "xxxxxx", "xxxxxx", com.cymerio.bbs.new_2024.main.main_sub_index.plate.NewMainIndexPlateThreadItemsFragment.class, true, true, true),
    /**
     * PAGE_Find is the only constant with showBackButton true and singleInstance false; every
     * other constant has those two flags equal.
     */
    PAGE_Find("探索", "xxxxxx", "xxxxxx", IQOONewMainSubFindFragment.class, false, true, false),
    PAGE_Find_OfficeInfo("探索", "官方资讯", "官方资讯", NewMainFindOfficeInformationFragment.class, false, true, true),
    PAGE_Find_OfficeOnline("探索", "官方在线", "官方在线", NewMainFindOfficeOnlineFragment.class, false, true, true),
    PAGE_Mail_Consulation("探索", "酷客顾问", "酷客顾问", NewMainFindConsulationFragment.class, false, true, true),
    /**
     * The constants from here to PAGE_Mail_Exclusive share the title and section and differ only
     * in label, target and flags, so the label is the text that tells these list pages apart.
     */
    PAGE_Mail("积分商城", "积分商城首页", "xxxxxx", IQOONewMainSubIntegralFragment.class, false, false, false),
    PAGE_Mail_All("积分商城", "积分商城首页", "全部", AllGoodsFragment.class, false, true, true),
    PAGE_Mail_Real("积分商城", "积分商城首页", "实物礼品列表", EntityGoodsFragment.class, false, true, true),
    PAGE_Mail_Auction("积分商城", "积分商城首页", "竞拍列表", AuctionGoodsFragment.class, false, true, true),
    PAGE_Mail_Virtual("积分商城", "积分商城首页", "虚拟礼品列表", VirtualGoodsFragment.class, false, true, true),
    PAGE_Mail_Exclusive("积分商城", "积分商城首页", "酷客权益列表", ExclusiveGoodsFragment.class, false, true, true),
    PAGE_Mail_GoodsDetails("积分商城", "商品详情", "xxxxxx", GoodDetailFragment.class, false, true, true),
    PAGE_Mail_My_Praize("积分商城", "我的奖品", "我的奖品", NewMyPrizeFragment.class, false, true, true),
    PAGE_Mail_My_Exchange_Record("积分商城", "兑换记录", "兑换记录", ExchangeRecordFragment.class, false, true, true),
    PAGE_Mail_My_Cobi("积分商城", "我的酷币", "酷币明细", ScoreRecordFragment.class, false, true, true),
    PAGE_Mail_Cuke_Charge("积分商城", "赚取更多酷币", "赚取更多酷币", SignDrawTaskFragment.class, false, true, true),
    PAGE_Mail_Sign_Calendar("积分商城", "签到日历", "签到日历", SignNewCalendarFragment.class, false, true, true),
    PAGE_SPECIAL_TALKS("专题", "专题", "xxxxxx", SpecialTalksDetailsTabFragment.class, false, false, false),
    PAGE_Active("活动", "活动列表", "活动列表", HuoDongFragment.class, false, false, false),
    PAGE_Active_All("活动", "活动列表", "官方活动-全部", AllHuoDongFragment.class, false, true, true),
    PAGE_Active_OnGoing("活动", "活动列表", "官方活动-进行中", OngoingHuoDongFragment.class, false, true, true),
    PAGE_Active_Ended("活动", "活动列表", "官方活动-已结束", EndHuoDongFragment.class, false, true, true),
    PAGE_Active_Mine("活动", "活动列表", "官方活动-我的", MyHuoDongFragment.class, false, true, true),
    PAGE_Active_Search("活动", "活动列表", "官方活动-搜索活动", SearchHuoDongFragment.class, false, true, true),
    PAGE_Special_Selected_List("精选合集", "合集列表", "精选合集列表", SelectedSpecialFragment.class, false, true, true),
    PAGE_Special_Selected_Detail("精选合集", "合集详情", "xxxxxx", SpecialThreadFragment.class, false, true, true),
    /**
     * The target is a fragment class nested in TopicTabActivity, reached through its outer class.
     */
    PAGE_Rank_Topic("话题", "话题榜单", "xxxxxx", TopicTabActivity.TopicTabFragment.class, false, false, false),
    PAGE_Topic_Rank_Hot("话题", "话题榜单", "热门榜", TopicListSubSubItemHotFragment.class, true, true, true),
    PAGE_Topic_Rank_New("话题", "话题榜单", "最新榜", TopicListSubSubItemNewFragment.class, true, true, true),
    PAGE_Topic_Detail("话题", "话题详情帖子列表", "xxxxxx", TopicThreadFragment.class, true, true, true),
    PAGE_Feedback_List("反馈/建议", "反馈列表", "反馈列表", FeedBackFragment.class, false, true, true),
    PAGE_Feedback_Record("反馈/建议", "反馈记录", "反馈记录", MyFeedbackFragment.class, false, true, true),
    /**
     * Like PAGE_Main_Home, this carries only a title and a class. The fragment constants that
     * follow give a section and label for each kind of thread page.
     */
    PAGE_Thread_Details("帖子详情", ThreadDetailsActivity.class),
    PAGE_Thread_Normal("帖子详情", "普通贴", "普通贴", NormalThreadDetailsFragment.class, false, true, true),
    PAGE_Thread_Normal_Form("帖子详情", "普通贴", "填写表单", ThreadFormJoinFragment.class, false, true, true),
    PAGE_Thread_Normal_Host("帖子详情", "直播嵌入弹窗的普通贴", "直播嵌入弹窗的普通贴", NormalThreadDetailsJustHostFragment.class, false, true, true),
    PAGE_Thread_Active("帖子详情", "活动贴", "活动贴", ActiveThreadDetailsFragment.class, true, true, true),
    PAGE_Thread_Active_Form("帖子详情", "活动贴", "填写表单", ActiveJoinFragment.class, true, true, true),
    PAGE_Thread_Active_Host("帖子详情", "直播嵌入弹窗的活动贴", "直播嵌入弹窗的活动贴", ActiveThreadDetailsJustHostFragment.class, true, true, true),
    PAGE_Thread_Feedback("帖子详情", "反馈贴", "反馈贴", FeedbackThreadDetailsFragment.class, false, true, true),
    PAGE_Publish_Normal("发帖", "图文", "图文", ThreadPublishFragment.class, false, true, true),
    PAGE_Publish_Mini("发帖", "动态", "动态", ThreadMiniPublishFragment.class, false, true, true),
    PAGE_Publish_Feedback("发帖", "反馈", "反馈", FeedbackPublishFragment.class, false, true, true),
    /**
     * Both crowdsourcing constants and PAGE_Web_Normal share WebViewFragment as target, so the
     * class alone cannot tell them apart. They differ in texts and flags: these two are all true,
     * PAGE_Web_Normal all false.
     */
    PAGE_Crowdsourcing_List("众测", "众测列表", "众测列表", WebViewFragment.class, true, true, true),
    PAGE_Crowdsourcing_Details("众测", "众测详情", "xxxxxx", WebViewFragment.class, true, true, true),
    /**
     * Two-argument constructor, so section and label are null. The title packs both the search
     * name and the result page name, while the two constants after it put these into title and
     * section.
     */
    PAGE_Search_Result("搜索-搜索结果页", SearchResultFragment.class),
    PAGE_Search_Result_Thread("搜索", "搜索结果页", "搜索结果-搜索帖子结果", SearchThreadItemsFragment.class, false, true, true),
    PAGE_Search_Result_User("搜索", "搜索结果页", "搜索结果-搜索用户结果", UserListFragment.class, false, true, true),
    PAGE_Search("搜索", "搜索默认页面", "搜索默认页面", SearchNewFragment.class, false, true, true),
    PAGE_User_Center_Of_MINE("个人中心", "个人中心", "个人中心首页", IQOOMainMineFragment.class, false, true, true),
    PAGE_User_Center_Interact("个人中心", "我的互动", "xxxxxx", MyInteractFragment.class, false, false, false),
    PAGE_User_Center_Interact_Thread_Post("个人中心", "我的互动", "我的发帖", UserPostThreadFragment.class, false, true, true),
    PAGE_User_Center_Interact_Reply("个人中心", "我的互动", "我的评论", UserReplyThreadFragment.class, false, true, true),
    PAGE_User_Center_Interact_Like("个人中心", "我的互动", "我的点赞", UserPraiseThreadFragment.class, false, true, true),
    PAGE_User_Center_Interact_Favorite("个人中心", "我的互动", "我的收藏", UserCollectThreadFragment.class, false, true, true),
    PAGE_User_Center_Interact_Follow("个人中心", "我的互动", "我的关注", MyFocusFragment.class, false, true, true),
    PAGE_User_Center_Interact_Fans("个人中心", "我的互动", "我的粉丝", MyFansFragment.class, false, true, true),
    PAGE_User_Center_Medial("个人中心", "我的勋章", "我的勋章", MyMedalFragment.class, false, true, true),
    PAGE_User_Center_Level("个人中心", "我的等级", "我的等级", MyLevelFragment.class, false, true, true),
    PAGE_User_Center_Persion_Profile("个人中心", "个人资料", "个人资料", PersonalFragment.class, false, true, true),
    PAGE_User_Center_Persion_Profile_Address("个人中心", "个人资料", "收货地址列表", MyReceiveAddressFragment.class, false, true, true),
    PAGE_User_Center_Persion_Profile_Add_Address("个人中心", "个人资料", "填写收货信息", CreateReceiveAddressFragment.class, false, true, true),
    PAGE_User_Center_Cuke("个人中心", "酷客认证中心", "酷客认证中心", NewUserAuthFragment.class, false, true, true),
    PAGE_My_Message("我的消息", "我的消息", "我的消息", MessageFragment.class, false, true, true),
    PAGE_My_Message_Of_Private("我的消息", "我的私信", "我的私信", MessagePrivateFragment.class, false, true, true),
    PAGE_My_Message_Of_Reply_And_AT("我的消息", "评论和@", "评论和@", MessageNotifyReplyOrAtFragment.class, false, true, true),
    PAGE_My_Message_Of_System("我的消息", "系统通知", "系统通知", MessageNotifySystemFragment.class, false, true, true),
    PAGE_My_Message_Of_Praise("我的消息", "点赞", "点赞", MessageNotifyPraiseFragment.class, false, true, true),
    PAGE_SPLASH("启动页", "启动页", "启动页", SplashActivity.class, false, true, true),
    PAGE_Rank_Honor("排行榜", "王者荣耀排行榜", "王者荣耀排行榜", HonorOfKingsRankFragment.class, false, true, true),
    PAGE_Rank_Alive("排行榜", "活跃度排行榜", "活跃度排行榜", PostRankFragment.class, false, true, true),
    PAGE_Consulation("酷客顾问", "酷客顾问计划", "酷客顾问计划", ConsultantFragment.class, false, false, false),
    PAGE_UNIVERSITY_ALLIANCE_MAIN("高校联盟", "高校联盟", "高校联盟", UniversityAllianceFragment.class, false, false, false),
    PAGE_UNIVERSITY_ALLIANCE_JOIN_RESULT("高校联盟认证", "高校联盟认证", "高校联盟认证", UniversityAllianceJoinResultFragment.class, false, false, false),
    PAGE_UNIVERSITY_ALLIANCE_JOIN_FORM("高校联盟认证表单填写", "高校联盟认证表单填写", "高校联盟认证表单填写", UniversityAllianceJoinFormFragment.class, false, false, false),
    /**
     * These three bind Object.class instead of a page class and have empty texts. PAGE_Empty has
     * every flag false, while PAGE_Replace and PAGE_Default have showBackButton and singleInstance
     * true; PAGE_Replace and PAGE_Default have identical field values.
     */
    PAGE_Empty("", "", "", Object.class, false, false, false),
    PAGE_Replace("", "", "", Object.class, false, true, true),
    PAGE_Default("", "", "", Object.class, false, true, true),
    /**
     * Two-argument constructor again. Code that reads section, label or pageName must allow null
     * here, as for PAGE_Main_Home, PAGE_Thread_Details and PAGE_Search_Result, the only other
     * constants built this way.
     */
    PAGE_IQOO_ENTRANCE("接收入口", IQOOEntranceActivity.class),
    PAGE_Web_Normal("h5通用页面", "h5通用页面", "h5通用页面", WebViewFragment.class, false, false, false),
    PAGE_Web_Video("h5直播页面", "h5直播页面", "h5直播页面", VideoWebViewFragment.class, false, false, false),
    PAGE_Web_SevenYear("七周年", "七周年", "七周年", SevenYearWebViewFragment.class, false, false, false),

    /**
     * The lone semicolon ends the constant list and is required because fields and constructors
     * follow. The trailing comma before it is allowed by the language.
     */
    ;


    /**
     * Both constructors set title from a literal argument, so it is the only text field that is
     * never null. For PAGE_Empty, PAGE_Replace and PAGE_Default it is an empty string.
     */
    public final String title;
    /**
     * section and label are null only for the four constants built with the two-argument
     * constructor.
     */
    public final String section;
    public final String label;
    /**
     * The label under the name some callers read.
     */
    public final String pageName;
    /**
     * A raw Class, so any class is accepted, Object.class included. Here it names activity,
     * fragment and nested fragment classes alike.
     */
    public final Class target;
    /**
     * The three flags are stored exactly as passed and are never read in this enum. The
     * two-argument constructor sets all three to false.
     */
    public final boolean shareable;
    public final boolean showBackButton;
    public final boolean singleInstance;

    /**
     * Serves the four constants that give only a title and a class. Because section, label and
     * pageName stay null, any caller that formats or compares those fields has to check for null
     * first.
     */
    PageRoute(String s, Class target) {
        this.title = s;
        this.section = null;
        this.label = null;
        this.pageName = null;
        this.target = target;
        this.singleInstance = false;
        this.showBackButton = false;
        this.shareable = false;
    }

    /**
     * The body assigns the flags in a different order from the parameters, but each to its own
     * field. Since all three are booleans, swapping two arguments at a call site would still
     * compile and silently exchange the flags. For example, PAGE_Find passes (false, true, false),
     * which yields shareable false, showBackButton true and singleInstance false.
     */
    PageRoute(String t, String s, String l, Class target, boolean shareable, boolean showBackButton, boolean singleInstance) {
        this.title = t;
        this.section = s;
        this.label = l;
        // pageName gets the same reference as label, not section, so the two always hold the same
        // text. For example, PAGE_Mail_All ends up with label and pageName "全部", while its section
        // is "积分商城首页".
        this.pageName = l;
        this.target = target;
        this.singleInstance = singleInstance;
        this.showBackButton = showBackButton;
        this.shareable = shareable;
    }
}
