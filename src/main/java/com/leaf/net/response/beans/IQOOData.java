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
    public List<PrizeData> prizes;
}
