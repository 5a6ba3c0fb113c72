/*
 * Stores string key/value pairs in one SQLite table whose key column is the primary key, so
 * writing an existing key replaces its row. Each method that reads or writes borrows the database
 * from the shared DatabaseManager with handleDatabase(true) and returns it with
 * handleDatabase(false) in a finally block, which keeps the manager's open counter balanced. A
 * PropertiesObj is flattened to one row per top-level JSON key, while insertProperties and
 * loadProperties keep a whole JSON object under a single key. All work runs under this object's
 * monitor and under the lock the manager also gives the install-event table.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.PropertiesObj;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.safedk.android.internal.partials.KIDOZThreadBridge;

import java.util.Iterator;

import org.json.JSONObject;

public class ConfigurationTable extends BaseTable {

    private final String TAG = ConfigurationTable.class.getName();

    public static final String TABLE_NAME = "PropertiesTable";

    private static final String COLUMN_PROPERTY_KEY = "COLUMN_PROPERTY_KEY";
    private static final String COLUMN_PROPERTY_VALUE = "COLUMN_PROPERTY_VALUE";

    /**
     * The lock is the object that serializes database work; DatabaseManager passes the same object
     * to both tables.
     */
    public ConfigurationTable(DatabaseManager dbManager, Object lock) {
        super(dbManager,lock);
    }

    /**
     * Called from DatabaseManager.onCreate, and a null database is skipped. The primary key on the
     * key column is what lets the inserts below replace rows by key.
     */
    public static synchronized void onCreate(SQLiteDatabase database) {
        if(database != null) {
            String query = "CREATE TABLE "
                    + TABLE_NAME
                    + "("
                    + COLUMN_PROPERTY_KEY + " TEXT PRIMARY KEY"
                    + " ,"
                    + COLUMN_PROPERTY_VALUE + " TEXT"
                    + ")";

            database.execSQL(query);
        }
    }

    public static synchronized void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Removes the row for one key. A null key does nothing, not even a log entry.
     */
    public synchronized void deleteProperty(String key){

        synchronized (mSyncObject) {

            if(key != null) {
                SQLiteDatabase db = null;
                int recordsCount = 0;
                try {
                    db = mDBmanager.handleDatabase(true);

                    // Gives the number of rows removed, which is 0 or 1 because the key is the
                    // primary key.
                    recordsCount = db.delete(TABLE_NAME, COLUMN_PROPERTY_KEY + "=?", new String[]{key});
                    if (recordsCount == -1) {
                        recordsCount = 0;
                    }
                } catch (Exception e) {
                    // Failed deletion is reported as zero deleted records
                } finally {

                    mDBmanager.handleDatabase(false);
                }

                printDBLog(DBactionType.DELETE, "deleteProperty", TABLE_NAME, recordsCount);
            }
        }
    }

    public synchronized void deleteProperties(){
        if(mDBmanager != null) {
            clearTable(TABLE_NAME);
        }
    }

    /**
     * Writes each top-level key of the properties JSON as its own row inside one transaction. If
     * any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back every
     * row of this call. Null or empty properties do nothing.
     */
    public synchronized void insertAppProperties(final PropertiesObj propObj) {
        if (mDBmanager != null && (propObj != null) && (propObj.getProperties() != null) && (propObj.getProperties().length() > 0)) {

            synchronized (mSyncObject) {
                SQLiteDatabase db = null;
                int recordsCount = 0;
                try {
                    db = mDBmanager.handleDatabase(true);
                    recordsCount = 0;
                    db.beginTransaction();
                    // One ContentValues is reused, and each loop pass overwrites both columns
                    // before inserting.
                    ContentValues values = new ContentValues();
                    JSONObject properties = propObj.getProperties();
                    Iterator<String> iter = properties.keys();

                    String key = null;
                    while (iter.hasNext()){
                        key = iter.next();
                        values.put(COLUMN_PROPERTY_KEY,key);
                        // getString turns non-string values into text: 5 is stored as "5", and a
                        // nested object is stored as its JSON text.
                        values.put(COLUMN_PROPERTY_VALUE,properties.getString(key));
                        long rowID = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

                        // insertWithOnConflict returns -1 on failure, and only other results are
                        // counted. For example, keys a and b both inserted give a logged count of
                        // 2.
                        if ((int) rowID != -1) {
                            recordsCount++;
                        }
                    }

                    db.yieldIfContendedSafely();
                    db.setTransactionSuccessful();

                } catch (Throwable error) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to insert app properties : "+ error.getMessage());
                } finally {
                    // The inTransaction check avoids ending a transaction that never began, for
                    // example when handleDatabase or beginTransaction threw.
                    if(db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                    mDBmanager.handleDatabase(false);
                }

                printDBLog(DBactionType.INSERT, "insertAppProperties", TABLE_NAME, recordsCount);
            }
        }
    }

    /**
     * Stores a whole JSON object as text under one key, replacing any earlier value for that key,
     * and loadProperties parses it back. A null key or null object does nothing.
     */
    public synchronized void insertProperties(String key , JSONObject properties) {
        if (mDBmanager != null && (properties != null) && key != null) {

            synchronized (mSyncObject) {
                SQLiteDatabase db = null;
                try {
                    db = mDBmanager.handleDatabase(true);
                    db.beginTransaction();
                    ContentValues values = new ContentValues();

                    values.put(COLUMN_PROPERTY_KEY,key);
                    values.put(COLUMN_PROPERTY_VALUE,properties.toString());
                    db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

                    db.yieldIfContendedSafely();
                    db.setTransactionSuccessful();

                } catch (Throwable error) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to insert properties : "+ error.getMessage());
                } finally {
                    if(db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                    mDBmanager.handleDatabase(false);
                }

                printDBLog(DBactionType.INSERT, "insertProperties", TABLE_NAME, 0);
            }
        }
    }

    /**
     * Returns at once. The new thread then calls insertAppProperties, which waits for this
     * object's monitor and the shared lock before writing.
     */
    public synchronized void insertAppPropertiesAsync(final PropertiesObj propertiesObj) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                insertAppProperties(propertiesObj);
            }
        });
        KIDOZThreadBridge.threadStart(thread);
    }

    /**
     * Rebuilds one JSON object from every row, so all values come back as strings. For example,
     * rows (a, 1) and (b, x) give {"a":"1","b":"x"}. Returns null when the table is empty, the
     * manager is null or the read throws.
     */
    public synchronized PropertiesObj loadAppProperties() {

        PropertiesObj propObject = null;
        if(mDBmanager != null) {

            synchronized (mSyncObject) {

                try {
                    SQLiteDatabase db = mDBmanager.handleDatabase(true);


                    Cursor dbCursor = db.query(TABLE_NAME, null, null, null, null, null, null);


                    if (dbCursor != null && dbCursor.getCount() > 0) {

                        JSONObject jsonObject = new JSONObject();
                        // The getCount check above guarantees a first row, so the do/while loop
                        // reads at least one row.
                        dbCursor.moveToFirst();

                        do {
                            jsonObject.put(dbCursor.getString(dbCursor.getColumnIndex(COLUMN_PROPERTY_KEY)),dbCursor.getString(dbCursor.getColumnIndex(COLUMN_PROPERTY_VALUE)));
                        } while (dbCursor.moveToNext());

                        dbCursor.close();

                        propObject = new PropertiesObj(jsonObject);
                    }

                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to load app properties: "+ e.getMessage());
                } finally {
                    mDBmanager.handleDatabase(false);
                }

                printDBLog(DBactionType.LOAD, "loadAppProperties", TABLE_NAME, 0);
            }
        }

        return propObject;
    }

    /**
     * Returns the value stored under the key, parsed as a JSON object, or null when the key is
     * null or absent. A value that is not JSON object text, such as a plain string written by
     * insertAppProperties, makes the JSONObject constructor throw; the error is logged and null is
     * returned.
     */
    public synchronized JSONObject loadProperties(String key) {

        JSONObject jsonObject = null;
        if(mDBmanager != null && key != null) {

            synchronized (mSyncObject) {

                try {
                    SQLiteDatabase db = mDBmanager.handleDatabase(true);


                    Cursor dbCursor = db.query(TABLE_NAME, null, COLUMN_PROPERTY_KEY + "=?", new String[]{key}, null, null, null);


                    if (dbCursor != null && dbCursor.getCount() > 0) {

                        dbCursor.moveToFirst();
                        jsonObject = new JSONObject(dbCursor.getString(dbCursor.getColumnIndex(COLUMN_PROPERTY_VALUE)));

                        dbCursor.close();
                    }

                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to load properties: "+ e.getMessage());
                } finally {
                    mDBmanager.handleDatabase(false);
                }

                printDBLog(DBactionType.LOAD, "loadProperties", TABLE_NAME, 0);
            }
        }

        return jsonObject;
    }
}
