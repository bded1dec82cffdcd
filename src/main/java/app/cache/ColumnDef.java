/*
 * Describes either one column of a table or, through the varargs constructor, a composite PRIMARY
 * KEY clause.
 */
package app.cache;

public final class ColumnDef {
    public String[] primaryKeyColumns;
    public String name;
    public boolean autoIncrement;
    public boolean notNull;
    public boolean primaryKey;
    public String type;

    /**
     * A single-string call binds here, not to the varargs form, giving a VARCHAR NOT NULL PRIMARY
     * KEY column.
     */
    public ColumnDef(String name) {
        this(name, "VARCHAR", true, true);
    }

    public ColumnDef(String name, String type, boolean primaryKey, boolean notNull) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.notNull = notNull;
        this.autoIncrement = false;
    }

    /**
     * Leaves name and type null; TableDef checks primaryKeyColumns first.
     */
    public ColumnDef(String... primaryKeyColumns) {
        this.primaryKeyColumns = primaryKeyColumns;
    }
}
