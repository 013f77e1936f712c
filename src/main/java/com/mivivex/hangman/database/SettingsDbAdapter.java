/*
 * Reads and updates rows of the name/value settings table: the RATED flag, the seeded
 * deviceNumber, and an ADVICE_COUNT counter that is created on first use. Values are stored as
 * text and are matched against setting names written literally into each SQL string.
 */
package com.mivivex.hangman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;

public class SettingsDbAdapter {
    private static final String TAG = "SettingsDbAdapter";

    private static final String DATABASE_TABLE = "settings";
    private static final String RATED = "RATED";
    private static final String ADVICE_COUNT = "ADVICE_COUNT";

    @Inject
    private SQLiteDatabase database;

    public void markApplicationRated() {
        Log.i(TAG, "Application marked rated");
        // Sets RATED to '1', the value isRated looks for; when no RATED row exists the update
        // changes nothing.
        database.execSQL("UPDATE  " + DATABASE_TABLE + " set value = '1' WHERE  name = '" + RATED + "'; ", new String[]{});
    }

    public boolean isRated() {
        Cursor c = database.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE name = '" + RATED + "' and value = '1';", new String[]{});
        // A row comes back only when RATED equals '1', so the result of moveToFirst is the answer.
        boolean result = c.moveToFirst();
        c.close();
        Log.i(TAG, "Application rated:" + result);

        return result;
    }

    public String getDeviceNumber() {
        Cursor c = database.rawQuery("SELECT value FROM " + DATABASE_TABLE + " WHERE name = 'deviceNumber';", new String[]{});
        // The row is seeded by DatabaseHelper; when it is missing, the cursor is closed before the
        // exception is thrown.
        if (!c.moveToFirst()) {
            c.close();
            throw new IllegalStateException("No device number found");
        }

        String deviceNumber = c.getString(0);
        c.close();
        return deviceNumber;
    }

    public int countAdviceShown() {
        Cursor c = database.rawQuery("SELECT value FROM " + DATABASE_TABLE + " where name = '" + ADVICE_COUNT + "';", new String[]{});
        if (c.moveToFirst()) {
            // getInt converts the stored text, so '3' becomes 3.
            int count = c.getInt(0);
            c.close();
            return count;
        } else {
            c.close();
            return 0;
        }
    }

    public void incAdviceShownCount() {
        Cursor c = database.rawQuery("SELECT value FROM " + DATABASE_TABLE + " where name = '" + ADVICE_COUNT + "';", new String[]{});
        // The first call finds no ADVICE_COUNT row and inserts '1'; later calls read the count and
        // write it plus one, so 2 becomes 3. SQLite assigns the _id because the insert leaves it
        // out.
        if (c.moveToFirst()) {
            int playedCount = c.getInt(0);
            database.execSQL("UPDATE " + DATABASE_TABLE + " SET VALUE = " + (playedCount + 1) + " WHERE name ='" + ADVICE_COUNT + "';", new String[]{});
        } else {
            database.execSQL("INSERT INTO " + DATABASE_TABLE + "(name, value) VALUES('" + ADVICE_COUNT + "','1');", new String[]{});
        }
        c.close();
    }
}
