/*
 * Generic wrapper for a user operation on content: an operation name, an id and a body whose type
 * B the caller chooses. The nested types describe a vote body: ContentVote with its VoteItem
 * options and guess data, where VoteItem also keeps a selection flag of its own.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * 用户操作
 */
public class ContentOperat<B> {
    /**
     * operation : vote
     * tomId : 88
     * body : {...}
     */
    public String operation;
    public int tomId;
    /**
     * Because of type erasure, a parser must be given the full parameterized type, such as
     * ContentOperat<ContentVote>, to build the body as B.
     */
    public B body;

    /**
     * One poll: type and choiceType codes, voted and expiry flags, options in subitems and
     * optional guess settings and user guess.
     */
    public static class ContentVote {

        /**
         * voteId : 10
         * voteUsers : 7
         * type : 1
         * choiceType : 0
         * expiredAt : 0000-00-00 00:00:00
         * isVoted : false
         * voteTitle : 标题
         * isExpired : true
         * subitems : [{"id":20,"content":"内容1内容1","voteCount":"4","isVoted":false,"voteRate":"57.00"},{"id":22,"content":"内容2","voteCount":"5","isVoted":false,"voteRate":"71.00"},{"id":24,"content":"内容3内容3","voteCount":"1","isVoted":false,"voteRate":"14.00"},{"id":35,"content":"yuip","voteCount":"0","isVoted":false,"voteRate":"0.00"},{"id":36,"content":"cvbn","voteCount":"0","isVoted":false,"voteRate":"0.00"},{"id":39,"content":"一二三四","voteCount":"0","isVoted":false,"voteRate":"0.00"},{"id":40,"content":"啊四回回","voteCount":"0","isVoted":false,"voteRate":"0.00"},{"id":106,"content":"xvjjbjjjjjj","voteCount":"0","isVoted":false,"voteRate":"0.00"},{"id":107,"content":"3变1变1变","voteCount":"1","isVoted":false,"voteRate":"14.00"}]
         */

        public int voteId;
        public int voteUsers;
        public int type;
        public int choiceType;
        public String expiredAt;
        public boolean isVoted;
        public String voteTitle;
        public boolean isExpired;
        public List<VoteItem> subitems;
        public VoteGuess voteGuess;
        public VoteGuessUser voteGuessUser;

    }
    /**
     * Guess settings for a vote; the three score fields are long, unlike the int scores in
     * VoteGuessUser.
     */
    public static class VoteGuess{
        public boolean is_granted;
        public boolean is_set_answer;
        public long total_score;
        public long per_score;
        public long official_score;
    }
    /**
     * One user's guess record; getScore is a plain int field, not a getter method.
     */
    public static class VoteGuessUser{
        public int score;
        public int status;
        public int getScore;
        public int number;
        public int thread_vote_subitem_id;
        public int user_id;
        public String created_at;
    }
    public static class VoteItem {
        /**
         * id : 20
         * content : 内容1内容1
         * voteCount : 4
         * isVoted : false
         * voteRate : 57.00
         */
        public int id;
        public String content;
        /**
         * The sample sends this quoted, as "4", and it is read into an int.
         */
        public int voteCount;
        public boolean isVoted;
        public String isAnswer;

        /**
         * Percentage kept as text, for example "57.00"; parse it before doing arithmetic.
         */
        public String voteRate;
        /**
         * Private flag that is absent from the sample response; it is set and read only through
         * the two methods below.
         */
        private boolean c_selected;
        public boolean isC_selected() {
            return c_selected;
        }

        public void setC_selected(boolean c_selected) {
            this.c_selected = c_selected;
        }
    }



}
