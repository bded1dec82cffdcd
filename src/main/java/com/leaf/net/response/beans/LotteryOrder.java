package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryOrder implements INoProguard {

    public static class LogisticsInfo implements INoProguard {
    }

    public static class ReceivingInfo implements INoProguard {
    }
}
