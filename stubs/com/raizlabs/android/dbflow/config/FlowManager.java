// Stand-in for DBFlow's FlowManager (no registry serves DBFlow): holds the app's one database and
// finds a model's adapter in it. Own code written from the project's callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /**
     * Opens the database, creating its tables on the first run. Called once from the library's
     * start (CommonLib.init).
     */
    public static synchronized void init(Context context, DatabaseDefinition databaseDefinition) {
        if (database != null) {
            database.close();
        }
        databaseDefinition.open(context.getApplicationContext());
        database = databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init has not run");
        }
        return database.getModelAdapterForTable(table);
    }
}
