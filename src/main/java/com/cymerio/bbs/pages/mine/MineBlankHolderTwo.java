/*
 * An empty final class that declares no members at all.
 */
package com.cymerio.bbs.pages.mine;

public final class MineBlankHolderTwo {
}
