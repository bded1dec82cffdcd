/*
 * Empty marker interface, implemented here by AccountInfo and IQOOEventReceiverAgent.
 */
package com.leaf.base;

public interface INoProguard {
}
