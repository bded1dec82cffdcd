package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryRecordAutoHalf implements INoProguard {

    public static class GrantResult implements INoProguard {
    }

    public static class Link implements INoProguard {
    }

    public static class LotteryRecordAutoHalfItem implements INoProguard {
    }

    public static class MyResult implements INoProguard {
    }

    public static class UserWinning implements INoProguard {
    }
}
