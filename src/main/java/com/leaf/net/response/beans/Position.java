package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * Where a thread was posted, as the thread responses carry it.
 */
public class Position implements INoProguard {
}
