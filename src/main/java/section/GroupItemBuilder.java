/*
 * Appends a placeholder item to a raw list. The list must accept additions, or add throws
 * UnsupportedOperationException.
 */
package section;

import java.util.List;

import app.item.model.ItemViewTypeData;

/**
 * Adds to a list being built an item of the given view type that carries no data.
 */
public final class GroupItemBuilder {

    public static void addGroup(int viewType, List items) {
        items.add(new ItemViewTypeData<>(viewType));
    }
}
