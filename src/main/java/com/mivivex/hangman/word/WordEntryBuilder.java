/*
 * Collects the four WordEntry fields through chained with-calls, and build creates a WordEntry
 * from them; a field never set stays null, or false for the flag. The constructor is private, so
 * builders come only from aBuilder().
 */
package com.mivivex.hangman.word;

public class WordEntryBuilder {
    private String name;
    private String advice;
    private String category;
    private boolean fromShortList;

    private WordEntryBuilder() {
    }

    public static WordEntryBuilder aBuilder() {
        return new WordEntryBuilder();
    }

    public WordEntryBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public WordEntryBuilder withAdvice(String advice) {
        this.advice = advice;
        return this;
    }

    public WordEntryBuilder withCategory(String category) {
        this.category = category;
        return this;
    }

    public WordEntryBuilder withFromShortList(boolean fromShortList) {
        this.fromShortList = fromShortList;
        return this;
    }

    public WordEntry build() {
        // Each build call creates a new entry, so one builder can produce several equal but
        // separate objects.
        WordEntry wordEntry = new WordEntry();
        wordEntry.setName(name);
        wordEntry.setAdvice(advice);
        wordEntry.setCategory(category);
        wordEntry.setFromShortList(fromShortList);
        return wordEntry;
    }
}
