/*
 * Declares the word source for a game: a setup step that may fail on XML or I/O, grouping entries
 * by category, listing category names, and drawing a word with or without a category limit.
 */
package com.mivivex.hangman.word;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public interface WordsService {

    void postConstruct() throws XmlPullParserException, IOException;
    Map<String, List<WordEntry>> composeCategories(List<WordEntry> entries);
    List<String> getCategories();
    WordEntry chooseRandomWord(List<String> excludedWords, boolean allowMultiLine, String category);
    WordEntry chooseRandomWord(List<String> excludedWords, boolean allowMultiLine);
}
