package app.tracking;

/**
 * Each constant pairs a display category with an action label; several constants share identical
 * pairs, e.g. Click_Thread_To_Share and Click_Active_To_Share, so the pair alone does not identify
 * the constant.
 */
public enum ClickEvent {

    // 首页
    Click_Banner("Banner", "Banner"), // 点击Banner
    /**
     * Actions of "xxxxxx" are fixed placeholders here, so events from these constants carry no
     * distinguishing action text.
     */
    Click_Tab_Navigation("导航栏", "xxxxxx"), // 首页或精选导航点击
    Click_Active_Navigation("活动导航", "xxxxxx"), // 首页首页导航活动
    Click_My_Interact("互动信息", "xxxxxx"), // 互动点击
    Click_Quick_Navigation("金刚位", "xxxxxx"), // 首页金刚位点击
    Click_Bottom_Navigation("底部导航", "xxxxxx"), // 点击底部导航
    Click_Toolbar_Sign("工具栏", "签到"), // 点击签到
    Click_Toolbar_Search("工具栏", "搜索"), // 搜索
    Click_Toolbar_Message("工具栏", "消息提醒"), // 消息提醒

    // 信息流
    Click_List_Of_Thread_Details("信息流", "帖子详情"), // 信息流点击详情
    Click_List_Of_Thread_User("信息流", "用户详情"), // 列表中用户
    Click_List_Of_Thread_Share("信息流", "分享"), // 分享
    Click_List_Of_Thread_Praise("信息流", "点赞"), // 点赞
    Click_List_Of_Thread_Praise_Cancle("信息流", "取消点赞"),
    Click_List_Of_Thread_Reply("信息流", "评论"), // 评论
    Click_List_Of_Thread_Private_Msg("信息流", "私信"), // 私信
    Click_List_Of_Thread_Follow("信息流", "关注"), // 关注

    // 首页-关注
    Click_Index_Ess_User("穿插关注栏", "用户详情"), // 点击关注穿插推荐列表中用户
    Click_Index_Ess_User_To_Follow("穿插关注栏", "关注"), // 点击关注穿插推荐中关注按钮

    // 首页-版块
    Click_Index_Plate_Sort("帖子排序", "xxxxxx"), // 首页版块排序栏

    // 首页-发现页
    Click_Find_Topic_More("更多", "xxxxxx"), // 点击话题模块更多按钮
    Click_Find_Topic_Detail("话题点击", "xxxxxx"), // 首页点击话题
    Click_Find_Active_More("更多", "xxxxxx"), // 点击活动模块查看更多
    Click_Find_Active_Detail("活动点击", "xxxxxx"), // 点击活动
    Click_Find_Conslant_Public_Notice_All("公告栏", "全部"), // 点击公告栏全部
    Click_Find_Conslant_Public_Notice("公告栏", "公告帖子"), // 点击公告串串

    // 消息页
    Click_Mail_My_Cobi("个人酷币信息", "我的酷币"), // 点击我的酷币
    Click_Mail_My_Prize("个人酷币信息", "我的奖品"), // 点击我的奖品
    Click_Mail_My_Exchange_Record("个人酷币信息", "兑换记录"), // 点击兑换记录
    Click_Mail_My_Auction_Record("个人酷币信息", "竞拍记录"), // 点击竞拍记录
    Click_Mail_Task_Navigation_Sign("任务导航", "每日签到"), // 任务导航签到
    Click_Mail_Task_Navigation_Lucky("任务导航", "幸运抽奖"), // 任务导航幸运抽奖
    Click_Mail_Task_Navigation_Daily_Task("任务导航", "每日任务"), // 任务导航每日任务
    Click_Mail_Sign_Calendar_Signed("每日签到", "签到日历"), // 每日签到已签
    Click_Mail_Sign_icon("每日签到", "图标签到"), // 点击图标签到
    Click_Mail_Sign_to_Sign("每日签到", "签到"), // 点击签到
    Click_Mail_Sign_More_Cobi("每日签到", "更多酷币奖励"), // 每日签到更多酷币奖励
    Click_Mail_Prize("幸运抽奖", "点击抽奖"), // 点击抽奖
    Click_Mail_Daily_Task_Item("每日任务", "任务点击"), // 每日任务点击
    Click_Mail_Daily_Task_All("每日任务", "查看全部"), // 查看全部每日任务
    Click_Mail_Good_Detail("商品详情", "商品详情"), // 点击商品进入详情


    // 用户页-右上角个人中心
    // 个人信息栏
    Click_User_Center_Infos_Avatar("个人信息", "头像"), // 用户头像
    Click_User_Center_Infos_Follows("个人信息", "关注"), // 关注数
    Click_User_Center_Infos_Fans("个人信息", "粉丝"), // 粉丝数
    Click_User_Center_Infos_Copy("个人信息", "复制爱酷号"), // 复制爱酷号
    Click_User_Center_Infos_Card("个人信息", "酷客身份证"), // 酷客身份证
    // 互动信息
    Click_User_Interact_My_Post("互动信息", "我的发帖"), // 我的发帖
    Click_User_Interact_My_Reply("互动信息", "我的评论"), // 我的评论
    Click_User_Interact_My_Praise("互动信息", "我的点赞"), // 我的点赞
    Click_User_Interact_My_Favorite("互动信息", "我的收藏"), // 我的收藏
    Click_User_Interact_My_Active("互动信息", "我的活动"), // 我的活动
    Click_User_Interact_My_Message("互动信息", "消息"), // 消息
    // 酷客资产（勋章）
    Click_User_Center_My_Auth("酷客资产", "酷客认证"), // 酷客认证
    Click_User_Center_My_Medal("酷客资产", "我的勋章"), // 我的勋章
    Click_User_Center_My_Level("酷客资产", "我的等级"), // 我的等级

    Click_User_Center_Calendal_Rank("互动日历", "查看排名"), // 排名
    Click_User_Center_Calendal_Tasks("互动日历", "任务列表"), // 任务列表
    Click_User_Center_Calendal_Click("互动日历", "日历点击"), // 日历点击

    // 活动页
    Click_Actives_List_Item("活动列表", "活动点击"), // 活动点击

    // 反馈列表页
    Click_Feedbacks_Selector_Type("筛选栏", "类型"), // 类型
    Click_Feedbacks_Selector_Mobile("筛选栏", "机型"), // 机型
    Click_Feedbacks_Selector_State("筛选栏", "状态"), // 状态
    Click_Feedbacks_Selector("筛选栏", "筛选"), // 筛选

    // 话题列表页
    Click_Topic_Item_Topic("话题列表", "话题点击"), // 点击话题进入分类帖子列表
    Click_Topic_Item_Thread("话题列表", "帖子点击"), // 点击帖子进入详情

    // 帖子详情页

    // 作者信息区域
    Click_Thread_Detail_Host_User_Center("作者信息", "个人主页"), // 点击用户头像或任何个人信息进入个人详情页
    Click_Thread_Detail_Follow_Host("作者信息", "关注"), // 点击作者信息后的关注按钮

    // 互动区域

    Click_Thread_Detail_Form("表单", "固定表单"), // 帖子详情页-参与回复表单
    Click_Thread_Detail_Form_Side("表单", "悬浮表单"), // 帖子详情页-参与回复输入框
    Click_Thread_Detail_Plate("所属圈子", "所属圈子"), // 帖子详情页-所属版块
    Click_Thread_Detail_Report("举报", "举报"), // 帖子详情页-举报
    Click_Thread_Detail_Manager("管理", "管理"), // 帖子详情页-详情页管理
    Click_Thread_Detail_Reward("打赏", "打赏"), // 帖子详情页-帖子打赏点击
    Click_Thread_Reply_Sort("互动排序", "xxxxxx"), // 帖子详情页-顺序排序

    // 评论区域
    Click_Thread_Reply_User("评论列表", "个人主页"), // 点击评论中关联的作者信息进入其个人中心
    Click_Thread_Reply_To_Comment("评论列表", "回复"), // 点击评论回复图标，进入其参与回复页面
    Click_Thread_Reply_To_Praise("评论列表", "点赞"), // 帖子评论的点赞

    Click_Thread_To_Start_Relpy("互动区", "评论输入框"), // 评论输入框
    Click_Thread_To_Share("互动区", "分享"), // 分享
    Click_Thread_To_Favorite("互动区", "收藏"), // 收藏
    Click_Thread_To_Reply("互动区", "评论"), // 评论
    Click_Thread_To_Praise("互动区", "点赞"), // 点赞

    // 活动详情页
    Click_Active_Detail_Report("举报", "举报"), // 详情页-活动举报点击
    Click_Active_Detail_Reward("打赏", "打赏"), // 活动详情-帖子打赏点击
    Click_Active_To_Start_Relpy("互动区", "评论输入框"), // 评论输入框
    Click_Active_To_Share("互动区", "分享"), // 分享
    Click_Active_To_Favorite("互动区", "收藏"), // 收藏
    Click_Active_To_Reply("互动区", "评论"), // 评论
    Click_Active_To_Praise("互动区", "点赞"), // 点赞
    Click_Active_Detail("底部导航", "参与话题讨论"), // 活动详情底部参与按钮前往评论区
    /**
     * Empty category with a placeholder action.
     */
    Click_XXX("", "xxxxxx");

    /**
     * Reported as-is with the event; renaming a label changes the values that reach analytics.
     */
    public final String category;

    public final String action;

    ClickEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }
}
