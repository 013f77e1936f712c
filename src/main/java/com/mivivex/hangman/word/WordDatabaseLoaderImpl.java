/*
 * Reads the bundled word database XML resource with a pull parser and turns each word element into
 * a WordEntry, returning them in document order. Positional attribute values are read first and
 * then replaced by any attribute found under its expected name.
 */
package com.mivivex.hangman.word;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.inject.Inject;
import com.mivivex.handgman.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class WordDatabaseLoaderImpl implements WordDatabaseLoader {

    private static final String TAG = "WordDatabaseLoaderImpl";

    @Inject
    private Context context;

    /**
     * Lets code outside Guice supply the Context; loadDatabase reads the resource through it, so
     * it must be set before that call.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Loads the word entries from the XML word database resource.
     */
    @Override
    public List<WordEntry> loadDatabase() throws XmlPullParserException, IOException {
        XmlResourceParser parser = context.getResources().getXml(R.xml.worddatabase);
        final List<WordEntry> words = new ArrayList<WordEntry>();

        // Each pass handles the current event and then advances exactly one event with next(), so
        // every tag is seen once.
        while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlResourceParser.START_TAG) {
                // Only word start tags produce entries; other tags, end tags and text events are
                // skipped.
                if (parser.getName().equals("word")) {
                    final int attributeCount = parser.getAttributeCount();
                    // Defaults by position: 0 name, 1 advice, 2 category, 3 the short-list flag; a
                    // position that does not exist leaves null, or false for the flag.
                    String name = attributeCount > 0 ? parser.getAttributeValue(0) : null;
                    String advice = attributeCount > 1 ? parser.getAttributeValue(1) : null;
                    String category = attributeCount > 2 ? parser.getAttributeValue(2) : null;
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text gives false.
                    boolean fromShortList = attributeCount > 3 && Boolean.parseBoolean(parser.getAttributeValue(3));
                    // A matching attribute name overrides the positional value, while a field
                    // whose name is absent keeps what it got by position.
                    for (int i = 0; i < attributeCount; i++) {
                        String attrName = parser.getAttributeName(i);
                        if ("name".equals(attrName)) {
                            name = parser.getAttributeValue(i);
                        }
                        if ("advice".equals(attrName)) {
                            advice = parser.getAttributeValue(i);
                        }
                        if ("category".equals(attrName)) {
                            category = parser.getAttributeValue(i);
                        }
                        if ("limited".equals(attrName)) {
                            fromShortList = Boolean.parseBoolean(parser.getAttributeValue(i));
                        }
                    }
                    final WordEntry wordEntry = WordEntryBuilder.aBuilder()
                            .withAdvice(advice)
                            .withName(name)
                            .withCategory(category)
                            .withFromShortList(fromShortList)
                            .build();
                    words.add(wordEntry);
                }
            }
            parser.next();
        }
        parser.close();
        // The count covers only word elements.
        Log.i(TAG, "Words were loaded: " + words.size() + " in total");
        return words;
    }
}
