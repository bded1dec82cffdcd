/*
 * Static helpers that append one ItemViewTypeData marker, built from a view type alone, to a list
 * that an adapter renders; every public method forwards to add. Each call adds exactly one element
 * at the end, so the rows appear in the order of the calls.
 */
package builder;

import java.util.List;

import app.item.model.ItemViewTypeData;

/**
 * Appends a row of the given view type, with no data, to an adapter's item list: the header,
 * footer, spacing, placeholder and empty-state rows. The names are the several forms the callers
 * use; all do the same.
 */
public final class ElementGroupBuilder {

    private ElementGroupBuilder() {
    }

    public static void add(int itemType, List items) {
        // The list is raw, so any List is accepted. A null list throws NullPointerException here,
        // and calling twice with the same type adds two rows, since nothing checks for duplicates.
        items.add(new ItemViewTypeData(itemType));
    }

    public static void addItem(int itemType, List items) {
        add(itemType, items);
    }

    public static void addItemType(int itemType, List items) {
        add(itemType, items);
    }

    public static void addType(int itemType, List items) {
        add(itemType, items);
    }

    public static void addTypeItem(int itemType, List items) {
        add(itemType, items);
    }

    public static void addTypedItem(int itemType, List items) {
        add(itemType, items);
    }

    public static void addGroup(int itemType, List items) {
        add(itemType, items);
    }

    public static void buildGroup(int itemType, List items) {
        add(itemType, items);
    }

    public static void buildExposureElementGroup(int itemType, List items) {
        add(itemType, items);
    }

    public static void addHeader(int itemType, List items) {
        add(itemType, items);
    }

    public static void addGroupHeader(int itemType, List items) {
        add(itemType, items);
    }

    public static void addFooter(int itemType, List items) {
        add(itemType, items);
    }

    public static void addSpacing(int itemType, List items) {
        add(itemType, items);
    }

    public static void addPlaceholder(int itemType, List items) {
        add(itemType, items);
    }

    public static void insertPlaceholder(int itemType, List items) {
        add(itemType, items);
    }
}
