package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryResult implements INoProguard {
}
