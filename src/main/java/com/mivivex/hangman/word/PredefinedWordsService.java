/*
 * Implements WordsService with fixed data: two static categories with empty word lists, plus one
 * word given from outside through setCurrentWord. Both chooseRandomWord variants ignore their
 * arguments and return that word, throwing IllegalStateException until it has been set.
 * composeCategories ignores its input and returns the shared static map.
 */
package com.mivivex.hangman.word;

import com.google.inject.Singleton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class PredefinedWordsService implements WordsService {

    /**
     * Static, so every instance shares the same two keys; getCategories copies the keys in HashMap
     * order, which is not fixed.
     */
    static Map<String, List<WordEntry>> items;
    static {
        items = new HashMap<String, List<WordEntry>>();
        items.put("Камни", new ArrayList<WordEntry>());
        items.put("Флора", new ArrayList<WordEntry>());
    }

    /**
     * Per instance and null until setCurrentWord is called; every draw returns this same object.
     */
    private WordEntry currentWord;

    @Override
    public Map<String, List<WordEntry>> composeCategories(final List<WordEntry> words) {
        return items;
    }

    @Override
    public List<String> getCategories() {
        return new ArrayList<String>(items.keySet());
    }

    @Override
    public WordEntry chooseRandomWord(final List<String> allPlayedWords,
                                      final boolean allowMultiLine,
                                      final String category) {
        if (currentWord == null) {
            throw new IllegalStateException("Please setup the service");
        }
        return currentWord;
    }

    @Override
    public WordEntry chooseRandomWord(final List<String> excludedWords, final boolean allowMultiLine) {
        if (currentWord == null) {
            throw new IllegalStateException("Please setup the service");
        }
        return currentWord;
    }

    @Override
    public void postConstruct() throws XmlPullParserException, IOException {
    }

    public void setCurrentWord(final WordEntry currentWord) {
        this.currentWord = currentWord;
    }
}
