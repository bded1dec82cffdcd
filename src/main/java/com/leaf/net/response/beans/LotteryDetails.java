package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryDetails implements INoProguard {

    public static class PrizeInfo implements INoProguard {
    }

    public static class PrizeItem implements INoProguard {
    }

    public static class Task implements INoProguard {
    }

    public static class TaskPlate implements INoProguard {
    }

    public static class TaskTopic implements INoProguard {
    }

    public static class User implements INoProguard {
    }
}
