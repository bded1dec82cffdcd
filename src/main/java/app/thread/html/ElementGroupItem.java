/*
 * Item contract: exposes an element group and a reset hook.
 */
package app.thread.html;

import com.leaf.html_parser.IQOOElementGroup;

public interface ElementGroupItem {
    public IQOOElementGroup getGroup();

    public void reset();
}
