/*
 * A plain data holder with two boolean flags and an integer order, and no behavior.
 */
package com.leaf.net.response.beans;

public class VillaState {
    public boolean isEnable;
    public boolean hasVilla;
    public int order;
}
