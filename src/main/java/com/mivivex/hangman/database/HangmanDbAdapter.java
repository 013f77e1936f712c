/*
 * Records which words have been played, with their category, in the PLAYED_WORDS table and reads
 * them back as plain lists, either all words or those of one category. The injected connection is
 * used directly, and each query cursor is closed before its list is returned.
 */
package com.mivivex.hangman.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.mivivex.hangman.word.WordEntry;

import java.util.ArrayList;
import java.util.List;

public class HangmanDbAdapter {

    public static final String KEY_BODY = "body";
    public static final String KEY_ROWID = "_id";

    private static final String TAG = "NotesDbAdapter";


    @Inject
    private SQLiteDatabase mDb;

    public void clearPlayedWords(String category) {
        // A null category wipes the whole table, and any other value deletes only that category's
        // rows.
        if (category == null)
            mDb.execSQL("DELETE FROM PLAYED_WORDS;");
        else
            mDb.execSQL("DELETE FROM PLAYED_WORDS WHERE category = ?;", new Object[]{category});
    }

    public void saveWord(WordEntry wordEntry) {
        mDb.execSQL("INSERT INTO PLAYED_WORDS(word, category) VALUES (?, ?)",
                new Object[]{String.valueOf(wordEntry.getName()), String.valueOf(wordEntry.getCategory())});
    }

    public List<String> getAllPlayedWords() {
        List<String> resultList = new ArrayList<>();

        Cursor cursor = mDb.rawQuery("SELECT word FROM PLAYED_WORDS;", new String[]{});
        // moveToFirst returns false on an empty result, so the do-while runs only when at least
        // one row exists; otherwise the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                String word = cursor.getString(0);
                resultList.add(word);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return resultList;
    }

    public List<String> getAllPlayedWords(String category) {
        List<String> resultList = new ArrayList<>();

        // The category goes through String.valueOf, so a null category searches for rows whose
        // category text is "null".
        Cursor cursor = mDb.rawQuery("SELECT word FROM PLAYED_WORDS where category = ?;", new String[]{String.valueOf(category)});
        if (cursor.moveToFirst()) {
            do {
                String word = cursor.getString(0);
                resultList.add(word);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return resultList;
    }
}
