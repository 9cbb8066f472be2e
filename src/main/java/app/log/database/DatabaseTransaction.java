/*
 * Collects the SQLite databases that take part in one operation and, at the end, marks their open
 * transactions as successful when the outcome allows it.
 */
package app.log.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseTransaction {

    public final boolean transactional;

    public boolean ready;

    public final List<SQLiteDatabase> databases;

    public final Map<String, SQLiteDatabase> databasesByName;

    public boolean committed;

    public DatabaseTransaction(boolean transactional) {
        this.transactional = transactional;
        databases = new ArrayList<>();
        databasesByName = new HashMap<>();
        committed = false;
    }

    /**
     * A non-transactional run marks every database successful whatever allOk says; a transactional
     * one does so only when allOk is true. Each database must already be in a transaction on this
     * thread.
     */
    public void markSuccessful(boolean allOk) {
        if (!transactional || allOk) {
            for (SQLiteDatabase database : databases) {
                database.setTransactionSuccessful();
            }
        }
    }
}
