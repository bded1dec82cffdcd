/*
 * Node of a problem category tree: children holds nested Problems, and c_selected is local
 * selection state with accessors, kept apart from the parsed fields.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class Problems {
    public List<Problems> children;
    public int id;
    public String name;
    private boolean c_selected;

    public boolean isC_selected() {
        return c_selected;
    }

    public void setC_selected(boolean c_selected) {
        this.c_selected = c_selected;
    }
}
