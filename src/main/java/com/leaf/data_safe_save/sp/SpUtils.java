/*
 * Empty final class with no members.
 */
package com.leaf.data_safe_save.sp;

public final class SpUtils {
}
