package com.prirolia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite file. It caches what the server sent for each account (devices,
 * favourites, rooms, scenes) and what devices report as additional info, so screens open
 * before the server answers.
 *
 * DeviceTable_v and LoveDeviceTable_v are read and written by PriroliaOperationBase (a device per
 * serial and account, stored as JSON with the columns that pick its class); JDMusicTable_v keeps
 * each speaker's online flag and JSON; InfoTable_v keeps every other record as JSON under a kind,
 * an id and an account ("" where the record belongs to a device, not an account).
 */
public class VanhitchDBHelper extends SQLiteOpenHelper {
    public static final String NAME = "prirolia.db";
    public static final int VERSION = 2;

    static final String[] TABLES = {"DeviceTable_v", "LoveDeviceTable_v", "JDMusicTable_v", "InfoTable_v"};

    public VanhitchDBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"DeviceTable_v", "LoveDeviceTable_v"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id TEXT NOT NULL, type INTEGER, userid TEXT NOT NULL,"
                    + " name TEXT, groupid TEXT, subtype INTEGER, jsons TEXT, PRIMARY KEY (id, userid))");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS JDMusicTable_v (id TEXT PRIMARY KEY, isOnline TEXT, jsons TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS InfoTable_v (seq INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL,"
                + " id TEXT NOT NULL, userid TEXT NOT NULL, jsons TEXT, UNIQUE (kind, id, userid))");
    }

    /**
     * Every table only caches data the server or the devices send again, so an older layout is
     * dropped and built anew; the next login fills it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
