/*
 * Holds one word for the game: its text, an advice string, its category and a short-list flag.
 * Every field can be changed through setters, and equals and hashCode compare all four, with two
 * nulls counting as equal. It implements Serializable, so all four fields are part of its
 * serialized form.
 */
package com.mivivex.hangman.word;

import java.io.Serializable;

public class WordEntry implements Serializable {
    private String name;
    private String advice;
    private String category;
    /**
     * The loader fills this from the limited attribute; WordsServiceImpl keeps only entries with
     * it set when billing reports their category unavailable.
     */
    private boolean fromShortList;

    /**
     * Leaves advice null.
     */
    public WordEntry(String name, String category, boolean fromShortList) {
        this.name = name;
        this.category = category;
        this.fromShortList = fromShortList;
    }

    public WordEntry(String name, String advice, String category, boolean fromShortList) {
        this.name = name;
        this.advice = advice;
        this.category = category;
        this.fromShortList = fromShortList;
    }

    /**
     * Used by WordEntryBuilder, which then fills the fields through setters.
     */
    public WordEntry() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isFromShortList() {
        return fromShortList;
    }

    public void setFromShortList(boolean fromShortList) {
        this.fromShortList = fromShortList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance is never equal to a plain WordEntry.
        if (o == null || getClass() != o.getClass()) return false;

        WordEntry wordEntry = (WordEntry) o;

        if (fromShortList != wordEntry.fromShortList) return false;
        if (advice != null ? !advice.equals(wordEntry.advice) : wordEntry.advice != null) return false;
        if (category != null ? !category.equals(wordEntry.category) : wordEntry.category != null) return false;
        if (name != null ? !name.equals(wordEntry.name) : wordEntry.name != null) return false;

        return true;
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, using 0 for null and 1
     * or 0 for the flag, so equal entries hash equally; changing a field after putting the entry
     * into a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (advice != null ? advice.hashCode() : 0);
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (fromShortList ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WordEntry{" +
                "name='" + name + '\'' +
                ", advice='" + advice + '\'' +
                ", category='" + category + '\'' +
                ", fromShortList=" + fromShortList +
                '}';
    }
}
