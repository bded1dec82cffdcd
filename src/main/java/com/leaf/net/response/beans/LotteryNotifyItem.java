package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryNotifyItem implements INoProguard {

    public static class LotteryActivity implements INoProguard {
    }
}
