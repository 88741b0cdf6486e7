/*
 * Base for one table: subclasses give its name and create SQL and may override onUpgrade, which
 * does nothing by default. DatabaseManager.init sets database. Both getters throw until then, and
 * throw again through getDatabase until the helper exists.
 */
package com.zx.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class Table {
    public Database database;

    public final SQLiteDatabase getReadableDb() {
        if (database == null) {
            throw new RuntimeException("table " + getTableName() + " has not been added to a db");
        }
        return database.getDatabase().getReadableDatabase();
    }


    public final SQLiteDatabase getWritableDb() {
        if (database == null) {
            throw new RuntimeException("table zx_table has not been added to a db");
        }
        return database.getDatabase().getWritableDatabase();
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public abstract String getTableName();

    public abstract String getCreateSql();
}
