/*
 * Declares an empty final class with no members.
 */
package com.cymerio.bbs.new_2024.main;

public final class MainPlaceholder {}
