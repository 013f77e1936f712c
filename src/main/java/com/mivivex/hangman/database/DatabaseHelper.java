/*
 * Creates and versions the SQLite file that the adapters use, and hands out a single cached
 * writable connection through the Provider interface. A first run builds tables for settings, game
 * status, played words, sessions and session parameters, and seeds two settings rows. An upgrade
 * from any older version leaves the schema alone and only rewrites the deviceNumber setting.
 */
package com.mivivex.hangman.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Provider;

import javax.inject.Singleton;

@Singleton
public class DatabaseHelper extends SQLiteOpenHelper implements Provider<SQLiteDatabase> {

    private static final String DATABASE_NAME = "HangmanDatabase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String TAG = "DatabaseHelper";
    private SQLiteDatabase mDb;

    @Inject
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public SQLiteDatabase get() {
        // Opens lazily and reopens when the cached connection has been closed, so a closed
        // database is replaced rather than returned.
        if (this.mDb == null || !this.mDb.isOpen()) {
            this.mDb = this.getWritableDatabase();
        }

        return mDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating database");
        db.execSQL("create table settings (_id integer primary key, name text not null, value text not null);");
        // RATED starts as '0' while SettingsDbAdapter treats only '1' as rated, and deviceNumber
        // sits at _id 2, where SettingsDbAdapter.getDeviceNumber reads it.
        db.execSQL("INSERT INTO settings  VALUES(" + 1 + ", '" + "RATED" + "', '" + 0 + "');");
        db.execSQL("INSERT INTO settings  VALUES(" + 2 + ", '" + "deviceNumber" + "', '" + "YOUR_BASE64_LICENSE_KEY" + "');");
        db.execSQL("CREATE TABLE GAME_STATUS(STATS_PK integer primary key autoincrement, GAME_COUNT integer, RATED integer);");
        db.execSQL("CREATE TABLE PLAYED_WORDS(WORD_PK integer primary key autoincrement, word text not null, category text not null);");
        db.execSQL("CREATE TABLE SESSION_LIST(SESSION_PK integer primary key autoincrement, CREATED_DATE integer not null, sessionId VARCHAR NOT NULL);");
        // SESSION_FK links each parameter row to the SESSION_PK of its session.
        db.execSQL("CREATE TABLE SESSION_PARAMETER(SESSION_PARAMETER_PK integer primary key autoincrement, SESSION_FK integer REFERENCES SESSION_LIST(SESSION_PK) NOT NULL, keyName VARCHAR not null, keyValue VARCHAR NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database from " + oldVersion + " to  " + newVersion);

        // The old row is deleted by name first so that re-inserting at _id 2 does not clash with
        // the primary key of an existing deviceNumber row.
        db.execSQL("DELETE FROM settings  WHERE name = '" + "deviceNumber" + "';");
        db.execSQL("INSERT INTO settings  VALUES(" + 2 + ", '" + "deviceNumber" + "', '" + "YOUR_BASE64_LICENSE_KEY" + "');");
    }


}
