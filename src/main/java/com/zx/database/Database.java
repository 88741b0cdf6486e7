/*
 * Base for one SQLite database: subclasses supply its name and version, and DatabaseManager.init
 * fills tables and sets helper once, guarded by initialized. getDatabase throws until helper is
 * set.
 */
package com.zx.database;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Database {
    public Map<Class<? extends Table>, Table> tables = new HashMap<>();
    public SQLiteOpenHelper helper;
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public final SQLiteOpenHelper getDatabase() {
        if (helper == null) {
            throw new RuntimeException("db " + getName() + " has not been initialized");
        }
        return helper;
    }

    public abstract String getName();

    public abstract int getVersion();
}
