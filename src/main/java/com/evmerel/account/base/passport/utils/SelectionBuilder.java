/*
 * Collects a table name and AND-joined selection clauses with their arguments, then hands both to
 * SQLiteDatabase for query, update or delete. table and where can be chained in any order, but the
 * table must be set before any of the three operations, which assertTable enforces. The selection
 * text and argument list only grow; nothing resets them.
 */
package com.evmerel.account.base.passport.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds a table and a selection, clause by clause (joined with AND, values as parameters), and
 * runs query, update or delete with them.
 */
public class SelectionBuilder {
    public String mTable;
    public StringBuilder mSelection = new StringBuilder();
    public ArrayList<String> mSelectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * An empty selection adds nothing; it must then come with no arguments.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so an OR inside it cannot bind across the AND;
        // where("a=? OR b=?", "1", "2") then where("c=?", "3") gives (a=? OR b=?) AND (c=?) with
        // arguments 1, 2, 3 in placeholder order.
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    /**
     * Empty when no clause was added; SQLiteDatabase treats that as no WHERE clause, so query,
     * update and delete then cover every row of the table.
     */
    public String getSelection() {
        return mSelection.toString();
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        assertTable();
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
