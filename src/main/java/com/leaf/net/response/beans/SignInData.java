/*
 * Sign-in summary with streak counts, rule text, today's reward and status, plus a per-day list of
 * SignIn entries.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class SignInData {

    public String serialDays;
    public String fullCount;
    public String day;
    public String ruleDesc;
    public int todayCanGetScores;
    public boolean todaySignInStatus;
    public List<SignIn> list;

    public static class SignIn {

        public String flag;
        public String day;
        public String get_score;
    }
}
