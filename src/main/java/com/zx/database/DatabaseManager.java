/*
 * Keeps one Database instance per class in a static map and builds it on the first init call.
 * Table instances are created by reflection and linked back to their database, and get later looks
 * them up by the pair of classes.
 */
package com.zx.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    public static Map<Class<? extends Database>, Database> databases = new HashMap<>();

    public static void init(Context context, Class<? extends Database> database, Class<? extends Table>... tables) throws IllegalAccessException, InstantiationException {
        // Switching to the application context means no Activity context is passed to the helper
        // built below.
        context = context.getApplicationContext();

        Database db = databases.get(database);

        if (db == null) {
            // newInstance needs an accessible no-argument constructor; otherwise it throws one of
            // the declared exceptions to the caller.
            db = database.newInstance();
            databases.put(database, db);
        }

        for (Class<? extends Table> t : tables) {
            Table table = db.tables.get(t);
            if (table == null) {
                table = t.newInstance();
                db.tables.put(t, table);
            }
            table.database = db;
        }
        // getAndSet makes only the first init per database create the helper; tables passed in
        // later calls join the map but get no new helper.
        if (!db.initialized.getAndSet(true)) {
            db.helper = new RwSQLiteOpenHelper(db, context, db.getName(), null, db.getVersion());

            for (Class<? extends Table> t : db.tables.keySet()) {
                db.tables.get(t).getClass();
            }
        }
    }

    public static <T extends Table> T get(Class<? extends Database> database, Class<T> table) {
        Database db = databases.get(database);

        if (db == null) {
            throw new RuntimeException("db " + database.getSimpleName() + " has not been initialized");
        } else {
            Table t = db.tables.get(table);
            if (t == null) {
                throw new RuntimeException("table " + table.getSimpleName() + " has not been added to db " + db.getName());
            }
            // The cast holds because each entry was created by newInstance from its own key class.
            return (T) t;
        }
    }
}
