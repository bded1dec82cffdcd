package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryPrize implements INoProguard {

    public static class LotteryActivity implements INoProguard {
    }

    public static class Resource implements INoProguard {
    }
}
