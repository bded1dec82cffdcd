/*
 * Static slots, shared across the process, that hold a copy of the selected discussions as a list
 * and as a map keyed by thread id.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectedDiscussionHolder
{
    public static ArrayList selectedDiscussions = new ArrayList<>();
    public static HashMap selectedDiscussionsById = new HashMap<>();
}
