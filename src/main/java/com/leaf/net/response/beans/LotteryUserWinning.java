package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

public class LotteryUserWinning implements INoProguard {
}
