/*
 * Keeps one shared InstanceHolder in a public static field that callers set and read.
 */
package com.cymerio.bbs.utils;

/**
 * Static singleton slot, cleared with the other global references when a page is destroyed.
 */
public final class InstanceHolder {

    public static InstanceHolder instance;
}
