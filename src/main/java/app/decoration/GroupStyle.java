/*
 * Plain mutable settings read by the grouping decoration. Every field starts at its Java default
 * except groupId, so a new instance is ungrouped, draws no background and has zero spacing.
 */
package app.decoration;

/**
 * How GroupedItemDecoration groups an item: items next to each other with the same groupId share
 * one rounded background; groupId -1 leaves the item ungrouped. Margins lie outside the
 * background, paddings between it and the items.
 */
public final class GroupStyle {
    public int groupId = -1;
    public boolean drawBackground;
    public int backgroundColor;
    public float cornerRadius;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
}
