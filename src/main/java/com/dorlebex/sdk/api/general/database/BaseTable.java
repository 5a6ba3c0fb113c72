/*
 * Base for the database tables: each subclass gets the manager through which it opens the database
 * and a lock object that guards its database work. clearTable shows the pattern: take the lock,
 * open, act, release in finally, then log the count.
 */
package com.dorlebex.sdk.api.general.database;

import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

/**
 * What the SDK's tables share: the database manager, the lock shared by all tables, and clearing
 * and logging.
 */
public abstract class BaseTable {

    public enum DBactionType {
        INSERT, DELETE, LOAD
    }

    protected DatabaseManager mDBmanager;
    protected Object mSyncObject;

    public BaseTable(DatabaseManager dbManager, Object lock) {
        mDBmanager = dbManager;
        mSyncObject = lock;
    }

    /**
     * Deletes every row of the table.
     */
    protected void clearTable(String tableName) {
        synchronized (mSyncObject) {
            int recordsCount = 0;
            try {
                SQLiteDatabase db = mDBmanager.handleDatabase(true);
                // The where clause "1" matches every row and makes delete return how many rows it
                // removed; on an error the logged count stays 0.
                recordsCount = db.delete(tableName, "1", null);
            } catch (Exception e) {
                SDKLogger.printErrorLog(tableName, "Error when trying to clear table: " + e.getMessage());
            } finally {
                // The matching handleDatabase(false) call runs whether or not the delete threw.
                mDBmanager.handleDatabase(false);
            }
            printDBLog(DBactionType.DELETE, "clearTable", tableName, recordsCount);
        }
    }

    protected void printDBLog(DBactionType actionType, String method, String tableName, int recordsCount) {
        SDKLogger.printDebugLog(tableName, actionType + " | " + method + " | records: " + recordsCount);
    }
}
