package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * A thread's like reward, as the thread responses carry it.
 */
public class LikeReward implements INoProguard {
}
