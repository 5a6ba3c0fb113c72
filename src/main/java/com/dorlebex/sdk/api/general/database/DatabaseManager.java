/*
 * Opens one SQLite database through SQLiteOpenHelper, creates the schemas of both tables when the
 * database is first created, and hands out the two table objects that do the reads and writes. The
 * tables share the manager's lock object and borrow the database through handleDatabase.
 * handleDatabase keeps an open counter, so the connection is opened on the first borrow and closed
 * when the last borrow is returned.
 */
package com.dorlebex.sdk.api.general.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class DatabaseManager extends SQLiteOpenHelper {

    private static final String TAG = DatabaseManager.class.getSimpleName();

    public static final String DATABASE_NAME = "DORLEBEX_SDK_DATATBASE_1";
    private static final int DATABASE_VERSION = 1;

    /**
     * Counts handleDatabase(true) calls not yet matched by handleDatabase(false), and never goes
     * below 0.
     */
    private int mOpenCounter;
    private static DatabaseManager mDatabaseManager;
    private SQLiteDatabase mDatabase;

    private ConfigurationTable mConfigurationTable;
    private IsEventTable mIsEventTable;

    /**
     * Passed to both tables as their shared lock, so work on either table is serialized.
     */
    protected final Object mSyncObject = new Object();

    static {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/database/DatabaseManager;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/database/DatabaseManager;-><clinit>()V");
            safedk_DatabaseManager_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/general/database/DatabaseManager;-><clinit>()V");
        }
    }

    public DatabaseManager(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);

        initDatabase();
    }

    private void initDatabase(){
        mIsEventTable = new IsEventTable(this, mSyncObject);
        mConfigurationTable = new ConfigurationTable(this, mSyncObject);
    }

    /**
     * Runs only when the database file does not yet exist, and each table creates its own schema.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        IsEventTable.onCreate(database);
        ConfigurationTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        IsEventTable.onUpgrade(database, oldVersion, newVersion);
        ConfigurationTable.onUpgrade(database, oldVersion, newVersion);
    }

    /**
     * For example, two nested borrows raise the counter to 1 (which opens the database) and then 2
     * (which reuses it). Returning them lowers it to 1 (still open) and then 0 (closed). If
     * opening throws, the error is logged and the field keeps its earlier value, and the callers'
     * own catch blocks absorb the resulting failure.
     */
    public synchronized SQLiteDatabase handleDatabase(boolean open) {

        if (open) {
            mOpenCounter++;

            if (mOpenCounter == 1) {
                try {
                    mDatabase = getWritableDatabase();
                } catch (Exception e){
                    SDKLogger.printErrorLog(TAG,"Error when trying to open database: "+ e.getMessage());
                }
            }
        }  else {

            if(mOpenCounter > 0) {
                mOpenCounter--;
            }

            if(mOpenCounter == 0) {
                try {
                    if (mDatabase != null) {
                        mDatabase.close();
                    }
                } catch (Exception e){
                    SDKLogger.printErrorLog(TAG,"Error when trying to close database: "+ e.getMessage());
                }
            }
        }
        return mDatabase;
    }

    /**
     * Creates the instance on the first call only, so the context given on later calls is ignored.
     */
    public static DatabaseManager getInstance(Context context) {

        if (mDatabaseManager == null) {

            mDatabaseManager = new DatabaseManager(context);
        }

        return mDatabaseManager;
    }

    static void safedk_DatabaseManager_clinit() {
    }

    public ConfigurationTable getConfigTable(){
        return mConfigurationTable;
    }

    public IsEventTable getIsEventTable(){
        return mIsEventTable;
    }

}
