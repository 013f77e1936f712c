/*
 * Stores sessions in SESSION_LIST and their key/value parameters in SESSION_PARAMETER.
 * obtainTodaySession reuses a row created within the last two hours and loads the stored
 * parameters into it; otherwise it empties both tables, makes a session with a random UUID and
 * saves it. saveSession inserts the row and then calls obtainTodaySession again to learn the
 * generated key before writing each parameter, so the two methods call each other.
 */
package com.mivivex.hangman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;

public class SessionDbAdapter {

    public static final String TAG = "Database";
    @Inject
    private SQLiteDatabase database;

    public Session obtainTodaySession() {
        // The cutoff is now minus two hours: at 14:00, rows with CREATED_DATE, in epoch
        // milliseconds, at or after 12:00 match.
        Date today = DateUtils.addHours(new Date(), -2);
        Log.i(TAG, "Search till " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(today));

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("SESSION_LIST");
        queryBuilder.appendWhere("CREATED_DATE >= ?");
        String sql = queryBuilder.buildQuery(null, null, null, null, null, null, null);
        Log.i(TAG, sql);

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(today.getTime())});

        Session session = new Session();
        if (cursor.moveToFirst()) {
            Log.i(TAG, "Session found");
            // Columns are read by position: 0 is SESSION_PK, 1 is CREATED_DATE and 2 is sessionId,
            // and only the first matching row is used.
            session.setSessionId(cursor.getString(2));
            session.setCreationDate(new Date(cursor.getLong(1)));
            session.setSessionPk(cursor.getLong(0));

            cursor.close();
            // Parameter rows are read without a SESSION_FK filter; columns 2 and 3 are keyName and
            // keyValue.
            cursor = database.rawQuery("SELECT * FROM SESSION_PARAMETER", new String[]{});
            while (cursor.moveToNext()) {
                session.setParameter(cursor.getString(2), cursor.getString(3));
            }
        } else {
            Log.i(TAG, "No session found");
            clearSessionCache();

            // The new session has no parameters yet, so saveSession only inserts its row, and the
            // nested obtainTodaySession call finds that row because its creation time is now.
            session.setSessionId(UUID.randomUUID().toString());
            session.setCreationDate(new Date());

            Log.i(TAG, "Created as " + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()));

            saveSession(session);
        }
        cursor.close();

        return session;
    }

    public void saveSession(Session session) {

        Log.i(TAG, "Save session: " + session);

        // CREATED_DATE is written as epoch milliseconds so that obtainTodaySession can compare it
        // with the cutoff.
        String sql = "INSERT INTO SESSION_LIST(CREATED_DATE, sessionId) VALUES ('" + session.getCreationDate().getTime() + "','" + session.getSessionId() + "')";
        Log.i(TAG, sql);
        database.execSQL(sql);
        // reload to get the generated primary key
        Session loadedSession = obtainTodaySession();

        Map<String, String> parametersList = session.getParametersList();
        for (Map.Entry<String, String> param : parametersList.entrySet()) {
            sql = "INSERT INTO SESSION_PARAMETER(SESSION_FK, keyName, keyValue) VALUES (?, ?, ?)";
            Log.i(TAG, sql);
            // Each map entry becomes one row tied to the primary key of the reloaded session.
            database.execSQL(sql, new Object[]{String.valueOf(loadedSession.getSessionPk()),
                    String.valueOf(param.getKey()), String.valueOf(param.getValue())});
        }
    }

    public void clearSessionCache() {
        Log.i(TAG, "Clear session cache");
        // Parameters are deleted before sessions because each parameter row references a
        // SESSION_LIST key.
        database.execSQL("DELETE FROM SESSION_PARAMETER");
        database.execSQL("DELETE FROM SESSION_LIST");
    }
}
