package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryRecordAutoItem implements INoProguard {
}
