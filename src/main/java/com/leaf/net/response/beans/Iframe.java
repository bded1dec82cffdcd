package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * An iframe embedded in a thread, as the thread responses carry it.
 */
public class Iframe implements INoProguard {
}
