/*
 * Lists the analytics events. Each pairs a code used as the event name with a display label and an
 * enabled flag. Every constructor ends in the three-argument one, which also copies code into
 * eventName and enabled into reportEnabled, so each pair always agrees. Several constants share
 * one code and differ only by label, so callers that must tell them apart need the constant or its
 * label rather than the code.
 */
package app.tracking;

public enum TrackEvent{
    
    Event_GeneralShare("GeneralShare","全局_分享"),
    Event_GeneralPageView("GeneralPageView","全局_页面浏览"),
    
    /**
     * The page-leave group: this constant carries the general code, while those below it use a
     * page name itself as their code instead of an English identifier.
     */
    Event_GeneralPageLeave   ("GeneralPageLeave","全埋点-页面离开"),
    Event_GeneralPageLeave_Active         ("活动贴","活动贴-浏览时长"),
    Event_GeneralPageLeave_Home           ("首页","首页-浏览时长"),
    Event_GeneralPageLeave_Home_Focus     ("首页-关注","首页-关注-浏览时长"),
    Event_GeneralPageLeave_Home_Essen     ("首页-精选","首页-精选-浏览时长"),
    Event_GeneralPageLeave_Home_Plate     ("首页-版块","首页-版块-浏览时长"),
    
    
    //帖子详情页浏览
    Event_PostPageView_Normal      ("PostPageView","图文",0),
    /**
     * Shares the code PostPageView with its neighbours; the int third argument selects the
     * constructor that ignores it, so the event stays enabled.
     */
    Event_PostPageView_Mini        ("PostPageView","动态",0),
    Event_PostPageView_Feedback    ("PostPageView","问题反馈",0),
    
    //评论
    Event_PostComment_Reply         ("PostComment","评论",0),
    /**
     * Both comment constants report under PostComment; only the label tells them apart.
     */
    Event_PostComment_Comment       ("PostComment","回复",0),
    
    Event_PostLike("PostLike","帖子_点赞"),//点赞
    Event_PostFavorite("PostFavorite","帖子_收藏"),//收藏
     Event_PostGiveAReward("PostGiveAReward","帖子_打赏"),
    Event_PostViewDetail("PostViewDetail","帖子_浏览详情"),
    Event_PostShare    ("PostShare"    ,"帖子_分享"),
    
    Event_BannerExpose("BannerExpose","Banner曝光"),
    Event_BannerClick("BannerClick","Banner点击"),
    Event_PostExpose("PostExpose","帖子_曝光"),
    Event_PostClick("PostClick","帖子_点击"),
    Event_PostViewEnd("PostViewEnd","帖子_浏览离开"),

    Event_NavigationClick("NavigationClick","导航点击"),
    
    Event_PostPublishButtonClick        ("PostPublishButtonClick"      ,"帖子_发布按钮点击"),
    Event_Report               ("Report"               ,"发起举报"),
    Event_SearchBarClick       ("SearchBarClick"       ,"搜索栏点击"),
    Event_SearchResultReturn   ("SearchResultReturn"   ,"搜索结果返回"),
    Event_SearchResultClick    ("SearchResultClick"    ,"搜索结果点击"),
    Event_ProductPageView      ("ProductPageView"      ,"商品浏览"),
    Event_SideBarClick         ("SideBarClick"         ,"侧边栏点击"),
    Event_SignIn               ("SignIn"               ,"签到"),
    Event_TaskModuleExpose     ("TaskModuleExpose"     ,"任务模块曝光"),
    Event_ViewTask             ("ViewTask"             ,"查看任务"),
    Event_MedalClick           ("MedalClick"           ,"勋章点击"),
    Event_MedalPageView        ("MedalPageView"        ,"勋章页浏览"),
    //用户点击活动专区
    Event_CampaignListClick        ("CampaignListClick"        ,"活动专区点击"),
    //精选合集点击
    Event_SelectedCollectionClick  ("SelectedCollectionClick"        ,"精选合集点击"),
    //热门话题点击
    Event_HotTopicClick            ("HotTopicClick"        ,"热门话题点击"),
    
    
    
    //关注
    Event_Follow                   ("Follow"        ,"关注"),
    
    // ---------------------------------------------------------------------------------------------
    
    //表单入口点击
    Event_FormEntryClick           ("FormEntryClick"    ,"表单入口点击"),
    
    //提交表单成功
    Event_FormSubmitSuccess        ("FormSubmitSuccess"  ,"提交表单成功"),
    
    //点击新品试用列表item
    Event_NewProductTestingListEntryClick        ("NewProductTestingListEntryClick"    ,"新品众测列表item点击"),
    //点击报名,跳转表单
    Event_NewProductTestingSigupEntryClick        ("NewProductTestingSigupEntryClick"    ,"新品众测报名按钮点击"),
    //报名成功
    Event_NewProductTestingSubmitSuccess        ("NewProductTestingSubmitSuccess"    ,"新品众测报名成功"),
    
    
    
    
    
    
    Event_TaskPopupExpose("TaskPopupExpose","任务弹窗曝光"),
    
    Event_TaskProgressClick("TaskProgressClick","任务进度点击"),
    
    Event_GeneralClick("GeneralClick","全局_点击"),
    
    Event_("E","xxxx"),
    
    /**
     * Passing false selects the boolean constructor, so these three are the only constants whose
     * enabled and reportEnabled are false; all three share the code PostPublishResult.
     */
    Event_PostPublishResult_Normal      ("PostPublishResult"           ,"图文",false),
    Event_PostPublishResult_Mini        ("PostPublishResult"           ,"动态",false),
    Event_PostPublishResult_Feedback    ("PostPublishResult"           ,"问题反馈",false),
    ;
    
    /**
     * The event identifier, not unique across constants: PostPageView, PostComment and
     * PostPublishResult each appear more than once.
     */
    public final String code;
    public final String label;
    public final boolean enabled;

    /**
     * The code and the enabled flag under the names some callers read.
     */
    public final String eventName;
    public final boolean reportEnabled;
    
    /**
     * Events declared with just a code and a label are enabled.
     */
    TrackEvent(String code, String label) {
        this(code, label, true);
    }
    
    // the int argument is ignored
    TrackEvent(String code, String label, int i) {
        this(code, label, true);
    }
    
    
    /**
     * Every constructor path ends here, so this is the one place where code and eventName, and
     * enabled and reportEnabled, are kept in step; a new field must also be set here.
     */
    TrackEvent(String code, String label, boolean enabled) {
        this.code = code;
        this.label = label;
        this.enabled = enabled;
        this.eventName = code;
        this.reportEnabled = enabled;
    }
    
    
}
