/*
 * One per-province ranking row: the province name, its rank and the count of bound members.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

/**
 * 院校排名
 */
@Keep
public class UniversityRank {


    public String provinceName;

    /**
     * 排名
     */
    public int rank;

    /**
     * 绑定会员个数
     */
    public int universityCount;


}
