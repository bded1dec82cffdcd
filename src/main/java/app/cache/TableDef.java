/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from column definitions kept in the order they
 * were added.
 */
package app.cache;

import java.util.ArrayList;
import java.util.Iterator;

public final class TableDef {
    public final ArrayList columns;
    public final String tableName;

    public TableDef(String tableName) {
        this.tableName = tableName;
        this.columns = new ArrayList();
    }

    public final void addColumn(ColumnDef columnDef) {
        this.columns.add(columnDef);
    }

    /**
     * Each ordinary column is written as name, type and its flags followed by a comma, and the
     * final comma is stripped before the closing parenthesis. For table cache with
     * ColumnDef("key") this yields CREATE TABLE IF NOT EXISTS cache(key VARCHAR NOT NULL PRIMARY
     * KEY); with ColumnDef("a","b") added instead it yields cache(PRIMARY KEY (a,b)).
     */
    public final String toSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(this.tableName);
        sb.append('(');
        Iterator it = this.columns.iterator();
        while (it.hasNext()) {
            ColumnDef columnDef = (ColumnDef) it.next();
            if (columnDef.primaryKeyColumns != null) {
                sb.append("PRIMARY KEY (");
                for (String str : columnDef.primaryKeyColumns) {
                    sb.append(str);
                    sb.append(",");
                }
                // Drops the comma after the last key name.
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
            } else {
                sb.append(columnDef.name);
                sb.append(" ");
                sb.append(columnDef.type);
                if (columnDef.notNull) {
                    sb.append(" NOT NULL");
                }
                if (columnDef.primaryKey) {
                    sb.append(" PRIMARY KEY");
                }
                if (columnDef.autoIncrement) {
                    sb.append(" AUTOINCREMENT");
                }
                sb.append(",");
            }
        }
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')');
        return sb.toString();
    }
}
