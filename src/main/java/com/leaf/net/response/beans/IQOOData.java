/*
 * Gson bean kept by @Keep so its field names survive shrinking and still match the response keys;
 * level is a String code, not a number.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The user's iQOO card: whether it is authenticated, its label and the prizes shown on it.
 */
@Keep
public class IQOOData {
    public boolean is_auth;
    public String iqooLabel;
    // 酷客等级，"1" 为普通酷客
    public String level;
    public List<PrizeData> prizes;
}
