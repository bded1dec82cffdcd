/*
 * Defines integer event codes as interface constants, which are implicitly public static final.
 * Every value in this interface is distinct, so a code identifies one event. The codes are grouped
 * by feature in numeric bands: search and address in the 10000s, sharing in the 20000s and 60000s,
 * sign-in in the 50000s, and user events in hex.
 */
package com.leaf.base.utils.eventbus;

public interface ConstantEventCode {

    /**
     * These are compile-time constants, so other classes copy the values in when compiled.
     * Changing a number therefore needs every user rebuilt.
     */
    int EVENT_SEARCH = 10000;

    int EVENT_SORT = 10002;

    int EVENT_SPECIAL_THREAD = 10003;//特殊版块

    int EVENT_CREATE_ADDRESS = 10004;

    int EVENT_CREATE_SELECT_ADDRESS = 10005;//创建--展示地址列表

    int EVENT_VOTE_SUCCESS = 10006;//投票成功

    int EVENT_CREATE_ADDRESS_SUCCESS = 10010;//地址创建

    int EVENT_ADDRESS_UPDATEDED = 100020;//地址更新

    /**
     * Each lottery, auction or trial address code from 61001 to 61009, and 61021, has a companion
     * _S code declared right after it.
     */
    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_AUTO = 61001;//抽奖--地址--支持自动弹出

    /**
     * The _S companions take the small values 11 to 19 and 21. For example, 61001 pairs with 11
     * and 61021 pairs with 21.
     */
    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_AUTO_S = 11;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_AUTO_HALF = 61002;//抽奖--地址--支持自动弹出--半屏

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_AUTO_HALF_S = 12;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_SEARCH = 61003;//抽奖（摇一摇）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_SEARCH_S = 13;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM = 61004;//抽奖（tab）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_S = 14;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_0 = 61005;//抽奖（tab-1个人中心首页item）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_0_S = 15;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_1 = 61006;//抽奖（tab-1提醒中心）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_1_S = 16;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_2 = 61007;//抽奖（tab-最新抽奖请求）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_LOTTERY_TAB_ITEM_2_S = 17;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_AUCTION_DETAIL = 61008;//拍卖详情（实时竞价）-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_AUCTION_DETAIL_S = 18;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_AUCTION_ITEM = 61009;//拍卖首页列表-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_AUCTION_ITEM_S = 19;

    int EVENT_CREATE_SELECT_ADDRESS_FOR_NEW_PRODUCT_TRIAL = 61021;//0元试用产品-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_NEW_PRODUCT_TRIAL_S = 21;

    /**
     * The product, game and guidance address codes use six-digit values from 100017 to 100019,
     * outside the 610xx band. They have no _S companion.
     */
    int EVENT_CREATE_SELECT_ADDRESS_FOR_PRODUCT = 100017;//<商品列表>地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_GAME = 100018;//<游戏>抽奖-地址

    int EVENT_CREATE_SELECT_ADDRESS_FOR_USER_GUIDANCE = 100019;//用户引导页

    int EVENT_SHARE_NORMAL_THREAD_RESULT = 20001;//普通帖子分享结果

    int EVENT_SHARE_FEEDBACK_RESULT = 20002;//反馈交流分享结果

    int EVENT_SHARE_ACTIVIES_RESULT = 20003;//活动信息分享结果

    int EVENT_THREAD_HIDDEN_ACTION = 20010;//发表feedback type = 3

    int EVENT_THREAD_HIDDEN_CANCLE_ACTION = 20011;//取消发表feedback type = 3

    /**
     * 活动信息分享（结果），feedback分享（结果）、普通帖子分享（结果）
     */
    int EVENT_SHARE_NEW_WEB_NORMAL = 60000;//新的h5分享框架涉及的普通分享结果

    /**
     * The new share-result codes run from 60001 to 60003, one each for normal, feedback and
     * activity threads. The praise result follows at 60011.
     */
    int EVENT_SHARE_NEW_THREAD_NORMAL_RESULT = 60001;//点击分享后，获取是否已经隐藏分享来源，若已隐藏需要重新展示

    int EVENT_SHARE_NEW_THREAD_FEEDBACK_RESULT = 60002;//反馈交流分享结果，弹出genius提示

    int EVENT_SHARE_NEW_THREAD_ACTIVIES_RESULT = 60003;//活动信息分享结果回调时，直接跳转活动编辑页

    int EVENT_PRAISE_NEW_THREAD_NORMAL_RESULT = 60011;//点赞操作完成后通知列表、详情刷新点赞数量。

    /**
     * The sign-in codes run consecutively from 50000 to 50003 and cover state updates, success,
     * failure and today's task info.
     */
    int EVENT_SIGN_STATE_INFO_UPDATED = 50000;//签到状态信息更新

    int EVENT_SIGNED = 50001;//签到成功

    int EVENT_SIGNED_FAILED = 50002;//签到请求失败(或者服务器错误)

    int EVENT_TODAY_TAKS_INFO_UPDATED = 50003;


    /**
     * 通用用户事件码
     * */
    int EVENT_LOGIN = 0xff01;//登录成功事件

    /**
     * The hex user codes run in sequence: 0xff01 is 65281, so 0xff02 is 65282, up to 0xff06 at
     * 65286.
     */
    int EVENT_LOGOUT = 0xff02;//用户退出成功

    int EVENT_LOGIN_CANCLED = 0xff03;//用户登录取消事件(不区分唤起非VIVO登录还是VIVO登录)

    int EVENT_START_APP_TOKEN_CHECKED = 0xff04;

    int EVENT_ACTIVE_JOINED = 0xff05;//论坛活动信息刷新

    int EVENT_ALLIANCE_JOINED = 0xff06;//论坛联盟信息刷新

    /**
     * These codes sit between 10010 and 10016 and fill gaps in the 10000 band. They do not follow
     * their order of declaration.
     */
    int EVENT_HINT_OPTION_POP = 10016;

    int EVENT_HIS_CENTER_THREAD_REFRESH = 10011;

    int EVENT_HIS_CENTER_REPLY_REFRESH = 10012;

    int EVENT_HIS_CENTER_PRAISE_REFRESH = 10013;
    int EVENT_JOIN_HONOR_OF_KING_SUCCESS = 10014;//报名成功

    /**
     * 下载更新
     * */
    int EVENT_DOWNLOAD_MANAGER_SUCCESS = 40011;//下载更新进度

    /**
     * The unread-count code 100030 is another six-digit value, like the address codes above.
     */
    int EVENT_USER_INFO_UPDATED_UNREADCOUNT = 100030;//刷新未读数

    //专家聊天EventCode
    int EVENT_CONSULTANT_FOLLOW_STATE_CHANGED = 30001;//关注或取消关注状态改变时发送

    /**
     * The consultant codes 30001 and 30011 use their own 30000 band.
     */
    int EVENT_CONSULTANT_DISCUSSION_MANAGER_ADDED = 30011;//专家聊天缓存管理中心加入一个新的专家对象回调通知
}
