package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class Lottery implements INoProguard {

    public static class LotteryUser implements INoProguard {
    }
}
