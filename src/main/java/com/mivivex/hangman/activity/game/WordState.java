/*
 * Tracks one hangman round: the entry being guessed, which character positions are revealed, the
 * letters already tried and how far hints have gone. The constructor sets up one reveal flag per
 * character, and openWord records each guess in lower case and reveals every matching position,
 * which isAllOpened then checks for a full solve. obtainAdvice moves through three hint stages,
 * and its second stage reuses openWord to reveal a random untried letter. The class is
 * Serializable, so a round can be stored and restored with its guesses.
 */
package com.mivivex.hangman.activity.game;

import android.util.Log;

import com.mivivex.hangman.word.WordEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WordState implements Serializable {

    private static final String TAG = "WordState";

    private WordEntry currentEntry;
    private List<String> usedWords = new ArrayList<String>();
    private String alphabet[];
    private boolean wordsOpenStatus[];
    private boolean adviceShown = false;
    private boolean charactedSelected = false;

    public WordState() {
    }

    public WordState(WordEntry currentEntry, String[] alphabet) {
        this.currentEntry = currentEntry;
        this.alphabet = alphabet;

        String name = currentEntry.getName();
        // There is one flag per character of the name, and spaces start revealed so the player
        // only has to find letters; for example "ab c" starts as false, false, true, false.
        wordsOpenStatus = new boolean[name.length()];
        for (int i = 0; i < name.length(); i++) {
            wordsOpenStatus[i] = " ".equals(String.valueOf(name.charAt(i)));
        }
    }

    /**
     * Returns true when the letter occurs in the name or was already tried, so a repeated guess
     * never reads as a miss; "A" followed by "a" gives true on the second call without scanning
     * again.
     */
    public boolean openWord(String character) {
        Log.i(TAG, "Opening char with: " + character);
        boolean hasChar = false;
        if (!usedWords.contains(character.toLowerCase())) {
            String name = currentEntry.getName().toLowerCase();
            usedWords.add(character.toLowerCase());
            for (int i = 0; i < name.length(); i++) {
                char charAt = name.charAt(i);
                // The whole argument is compared with one character, so an argument longer than
                // one character matches nothing and is still recorded as used.
                if (character.equalsIgnoreCase(String.valueOf(charAt).toLowerCase())) {
                    hasChar = true;
                    wordsOpenStatus[i] = true;
                    Log.i(TAG, "Char " + charAt + " opened at " + i);
                }
            }
        } else {
            hasChar = true;
        }
        return hasChar;
    }

    public boolean isAllOpened() {
        for (boolean openStatus : wordsOpenStatus) {
            if (!openStatus) return false;
        }
        return true;
    }

    /**
     * Indexes at or past the name's length give false, with a log line, instead of throwing.
     */
    public boolean isOpen(int number) {

        boolean openStatus = false;
        if (number >= wordsOpenStatus.length) {
            Log.i(TAG, "Out of bouds: " + number);
        } else {
            openStatus = wordsOpenStatus[number];
            if (openStatus)
                Log.i(TAG, "Is open at " + number);
        }
        return openStatus;
    }

    /**
     * The first call returns the entry's advice text and the second reveals a random letter. Every
     * call after that returns the advice text again.
     */
    public String obtainAdvice() {

        if (!adviceShown) {
            adviceShown = true;
            return currentEntry.getAdvice();
        } else if (!charactedSelected) {
            charactedSelected = true;


            // Works on a copy because Arrays.asList is fixed-size. Used letters are removed in
            // upper case, so only upper-case alphabet entries are filtered out.
            List<String> newAlphabet = new ArrayList<String>(Arrays.asList(alphabet));
            for (String c : usedWords) {
                newAlphabet.remove(c.toUpperCase());
            }

            Collections.shuffle(newAlphabet);

            // Each candidate goes through openWord, which marks it used; on a miss that mark is
            // undone so the hint leaves no extra guess behind. The first letter found in the name
            // is returned already revealed, and null comes back if none is found.
            do {
                if (this.openWord(newAlphabet.get(0))) {
                    return newAlphabet.get(0);
                } else {
                    usedWords.remove(newAlphabet.get(0).toLowerCase());
                    newAlphabet.remove(0);
                }
            } while (!newAlphabet.isEmpty());

            return null;
        } else {
            return currentEntry.getAdvice();
        }
    }

    /**
     * Counts the hint stages used so far: 0 before any hint, 1 after the advice text, 2 after the
     * letter.
     */
    public int advicesUserCount() {
        if (charactedSelected && adviceShown) return 2;
        if (!charactedSelected && !adviceShown) return 0;

        return 1;
    }

    public String getCurrentWord() {
        return currentEntry.getName();
    }

    public List<String> getUsedWords() {
        return usedWords;
    }

    /**
     * Reveals every position whatever has been guessed, so isAllOpened becomes true.
     */
    public void unlockAll() {
        String name = currentEntry.getName();
        for (int i = 0; i < name.length(); i++) {
            wordsOpenStatus[i] = true;
        }
    }

    public String getCurrentCategory() {
        return currentEntry.getCategory();
    }
}
