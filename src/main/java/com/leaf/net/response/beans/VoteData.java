/*
 * Poll data with its sub-items, a score-guess setup and the current user's guess entry.
 * VoteSubItem, VoteGuess, VoteGuessUser and VoteUser are nested static classes marked @Keep so the
 * code shrinker retains them. VoteData itself carries no such annotation.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 投票数据
 */
public class VoteData {

    public String id;
    public String expiredAt;
    public String voteTitle;
    public String choiceType;//1 多选 2单选
    public String type;
    public  boolean isExpired;
    /**
     * voteUsers is a String, not a list of VoteUser.
     */
    public String voteUsers;
    public String voteId;
    public  boolean isVoted;

    //这是翻译结果 可能是 String 或者 Json格式的数据 不能在这里设置类型 只能在用的时候 做判断 然后以正确的类型获取
    public Object translateResult;

    //估分
    public VoteGuess voteGuess;

    public VoteGuessUser voteGuessUser;

    public List<VoteSubItem> subitems;

    /**
     * 投票项
     *
     */
    @Keep
    public static class VoteSubItem {
        public String id;
        public String content;
        public String type;//1 描述型 2 图片描述
        public String voteCount; //投票数
        public String  voteRate;//投票占比 "42.1"
        public boolean  isVoted;//是否投过票
        public boolean is_thread_voted;//帖子投票是否投过票
        /**
         * isAnswer is an int flag, while isVoted beside it is a boolean.
         */
        public int isAnswer;

        /**
         * Per-item score-guess data, of the same type as the poll-level voteGuess.
         */
        public VoteGuess item_vote_guss;
        //多选项
        public int is_selected;
        //点选结束了
        public boolean is_expired;
    }

    //估分
    @Keep
    public static class VoteGuess {
        //官方评分
        public long official_score;

        //每个用户可预算分数
        public String per_score;

        /**
         * total_score is a long like official_score, while per_score is a string.
         */
        public long total_score;

        //是否设置答案
        public boolean is_set_answer;

        //是否赋分
        public boolean is_granted;
    }

    //估分参与
    @Keep
    public static class VoteGuessUser {
        public String id;
        public String thread_vote_id;
        public String thread_vote_subitem_id;
        public String score;
        public String user_id;
        public String vote_guess_id;
        public String updated_at;
        public String created_at;
        public String number;
        public int status;  //0-赋分失败 1-成功 2-赋分中
    }

    /**
     * Links one user to one sub-item and thread by numeric ids. No field in VoteData has this
     * type.
     */
    @Keep
    public static class VoteUser {
        public int id;
        public int user_id;
        public int thread_vote_subitem_id;
        public int thread_id;
    }
}
