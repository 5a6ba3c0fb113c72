/*
 * Keeps one row per package name holding that package's parameter text, from which IsEventRecord
 * objects are built. Inserts replace any existing row for the same package, and reads return the
 * first matching row. Deletes remove one package, or pass the whole table to clearTable when given
 * null. Like the configuration table, each operation holds this object's monitor and the lock
 * shared by DatabaseManager, and pairs handleDatabase(true) with handleDatabase(false) in a
 * finally block.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.IsEventRecord;

public class IsEventTable extends BaseTable {


    public IsEventTable(DatabaseManager manager, Object lock){super(manager,lock);}

    private static final String TABLE_NAME = "InstallEventTable";

    private final String TAG = IsEventTable.class.getName();

    private static final String COLUMN_APP_ID = "COLUMN_APP_ID";
    private static final String COLUMN_PARAMS = "COLUMN_PARAMS";

    /**
     * Called from DatabaseManager.onCreate. The primary key on the package column is what makes
     * inserts replace earlier rows for the same package.
     */
    public static synchronized void onCreate(SQLiteDatabase database) {
        if(database != null) {
            String query = "CREATE TABLE "
                    + TABLE_NAME
                    + "("
                    + COLUMN_APP_ID + " TEXT PRIMARY KEY,"
                    + COLUMN_PARAMS + " TEXT"
                    + ")";

            database.execSQL(query);
        }
    }

    public static synchronized void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Writes the record's package name and parameter string in one transaction. A null record or
     * null manager does nothing.
     */
    public synchronized void insertRecord(IsEventRecord installRecord){

        if(mDBmanager != null && installRecord != null) {

            synchronized (mSyncObject) {
                SQLiteDatabase database = null;
                int recordsCount = 0;
                try {

                    database = mDBmanager.handleDatabase(true);
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_APP_ID,installRecord.getPackageName());
                    values.put(COLUMN_PARAMS,installRecord.getStringParams());
                    // A result of -1 means failure and sets the logged count back to 0; otherwise
                    // exactly one row is counted.
                    long rowID = database.insertWithOnConflict(TABLE_NAME,null,values,SQLiteDatabase.CONFLICT_REPLACE);
                    recordsCount = 1;
                    if((int)rowID == -1){
                        recordsCount = 0;
                    }

                    database.yieldIfContendedSafely();
                    database.setTransactionSuccessful();

                }catch (Exception ex) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to insert sdk record data: "+ ex.getMessage());
                } finally {
                    // Ends the transaction whenever a database was obtained. Without
                    // setTransactionSuccessful, as after an exception, the insert is rolled back.
                    if (database != null){
                        database.endTransaction();
                    }
                     mDBmanager.handleDatabase(false);
                }
                printDBLog(BaseTable.DBactionType.INSERT, "InsertRecord", TABLE_NAME, recordsCount);
            }

        }

    }

    /**
     * With a package name, this looks up that package's row; with null, it reads every row but
     * builds the record only from the first. Returns null when nothing matches, the read throws or
     * the manager is null. For example, three rows and a null name log a count of 3 and return the
     * record for the first row the cursor yields.
     */
    public synchronized IsEventRecord getRecord(String packageName) {
        if(mDBmanager != null){

            synchronized ( mSyncObject){
                int recordsCount = 0;
                IsEventRecord installRecord = null;
                try{
                    SQLiteDatabase database = mDBmanager.handleDatabase(true);

                    Cursor dbCursor = null;
                    if(packageName == null) {
                        dbCursor = database.query(TABLE_NAME, null, null, null, null, null, null);
                    } else {
                        dbCursor = database.query(TABLE_NAME, null, COLUMN_APP_ID + "=?", new String[]{packageName}, null, null, null);
                    }

                    if(dbCursor != null && dbCursor.getCount() > 0){
                        recordsCount = dbCursor.getCount();
                        dbCursor.moveToFirst();
                        installRecord = new IsEventRecord(dbCursor.getString(dbCursor.getColumnIndex(COLUMN_PARAMS)));
                    }
                    // The cursor is closed outside the row check so that an empty cursor is
                    // released too.
                    if (dbCursor != null) {
                        dbCursor.close();
                    }
                }catch (Exception ex) {
                    SDKLogger.printErrorLog(TAG,"Error when trying to load install record: "+ ex.getMessage());
                } finally {
                     mDBmanager.handleDatabase(false);
                }
                printDBLog(BaseTable.DBactionType.LOAD, "load sdk record", TABLE_NAME, recordsCount);
                return installRecord;
            }
        }
        return null;
    }

    /**
     * A null package name clears the whole table through clearTable and logs nothing here;
     * otherwise only that package's row is deleted, inside a transaction.
     */
    public synchronized void deleteRecord(String packageName){
        if (mDBmanager != null){

            synchronized (mSyncObject) {
                int recordsCount = 0;


                if(packageName == null) {
                    clearTable(TABLE_NAME);
                }

                else {
                    SQLiteDatabase database = null;
                    try {
                        database = mDBmanager.handleDatabase(true);

                        database.beginTransaction();
                        // Gives the number of rows removed, which is 0 or 1 because the package
                        // name is the primary key.
                        recordsCount = database.delete(TABLE_NAME, COLUMN_APP_ID + "=?", new String[]{packageName});
                        if (recordsCount == -1) {
                            recordsCount = 0;
                        }
                        database.yieldIfContendedSafely();
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        if (e != null) {
                            SDKLogger.printErrorLog(TAG,"Error when trying to delete sdk record: "+ e.getMessage());
                        }
                    } finally {
                        if(database != null) {
                            database.endTransaction();
                        }
                            mDBmanager.handleDatabase(false);
                    }

                    printDBLog(BaseTable.DBactionType.DELETE, "Delete Install App SDK record", TABLE_NAME, recordsCount);
                }
            }
        }
    }
}
