/*
 * Declares one operation that loads all word entries, passing on XML parsing and I/O errors.
 */
package com.mivivex.hangman.word;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public interface WordDatabaseLoader {

    List<WordEntry> loadDatabase() throws XmlPullParserException, IOException;
}
