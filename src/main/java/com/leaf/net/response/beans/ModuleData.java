/*
 * Plain data holder for a module and its child entries; each child carries its own id, name,
 * parentId and position.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

public class ModuleData {
    public String id;
    public String name;
    public int flag;
    public int select_position;
    public List<Children> children;

    @Keep
    public static class Children {
        public String id;
        public String name;
        public int parentId;
        public int position;
    }
}
