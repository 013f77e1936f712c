/*
 * Serves random words from the XML word database, grouped by category and limited by billing state
 * and by played words. getCategories runs postConstruct on first use, so both draws work without a
 * separate setup call. A draw gathers candidates, keeps only short-list words in categories
 * billing reports unavailable, drops played names and, if asked, names with spaces, then shuffles
 * and takes the first. When all candidates were excluded, played words are cleared in the database
 * and the draw repeats with no exclusions.
 */
package com.mivivex.hangman.word;

import android.util.Log;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.inject.Inject;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.database.HangmanDbAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class WordsServiceImpl implements WordsService {

    private static String TAG = "WordsService";

    @Inject
    private WordDatabaseLoader wordDatabaseLoader;
    @Inject
    private HangmanDbAdapter hangmanDbAdapter;
    /**
     * Decides for each category whether all its words or only short-list words are offered.
     */
    @Inject
    private BillingService billingService;

    /**
     * Null until postConstruct runs; getCategories uses that null to decide whether to load.
     */
    private Map<String, List<WordEntry>> wordsByCategory;

    @Override
    public void postConstruct() throws XmlPullParserException, IOException {
        List<WordEntry> words = wordDatabaseLoader.loadDatabase();
        wordsByCategory = composeCategories(words);
        Log.i(TAG, "Composed into  " + wordsByCategory.size() + " categories");
    }

    @Override
    public Map<String, List<WordEntry>> composeCategories(List<WordEntry> words) {
        // Keeps input order inside each category; for example entries (a, X), (b, Y), (c, X) give
        // X=[a, c] and Y=[b]. A null category becomes a null key, which HashMap allows.
        final Map<String, List<WordEntry>> result = new HashMap<String, List<WordEntry>>();
        for (WordEntry entry : words) {
            final String category = entry.getCategory();
            List<WordEntry> wordEntries = result.get(category);
            if (wordEntries == null) {
                wordEntries = new ArrayList<WordEntry>();
                result.put(category, wordEntries);
            }
            wordEntries.add(entry);
        }
        return result;
    }

    @Override
    public List<String> getCategories() {
        if (wordsByCategory == null) {
            // Loading errors are wrapped in RuntimeException because this method declares no
            // checked exceptions.
            try {
                postConstruct();
            } catch (XmlPullParserException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // A copy of the keys, in HashMap's unspecified order.
        return new ArrayList<String>(wordsByCategory.keySet());
    }

    @Override
    public WordEntry chooseRandomWord(List<String> excludedWords, boolean allowMultiLine, String category) {
        getCategories(); // init wordsByCategory
        final List<WordEntry> wordEntries = getCategoryWords(category);
        return selectWordFromList(excludedWords, allowMultiLine, wordEntries, category);
    }

    private List<WordEntry> getCategoryWords(String category) {
        List<WordEntry> wordEntries = wordsByCategory.get(category);

        // The filter builds a new list, so the list stored in wordsByCategory keeps all of its
        // words.
        if (!billingService.isCategoryAvailable(category)) {
            wordEntries = new ArrayList<WordEntry>(
                    Collections2.filter(wordEntries, new Predicate<WordEntry>() {
                        @Override
                        public boolean apply(WordEntry input) {
                            return input.isFromShortList();
                        }
                    })
            );
        }
        return wordEntries;
    }

    @Override
    public WordEntry chooseRandomWord(List<String> excludedWords, boolean allowMultiLine) {
        // Every category is included, so unavailable ones still add their short-list words.
        final List<String> categories = getCategories();
        final List<WordEntry> wordEntries = new ArrayList<WordEntry>();

        for (String category : categories) {
            wordEntries.addAll(getCategoryWords(category));
        }

        return selectWordFromList(excludedWords, allowMultiLine, wordEntries, null);
    }

    private WordEntry selectWordFromList(final List<String> excludedWords, boolean allowMultiLine, List<WordEntry> wordEntries, final String category) {
        // Excludes by name, so once a name is played, entries with that name in any category are
        // dropped; the copy is needed because Collections2.filter returns a live view.
        final List<WordEntry> filteredFromExisted = new ArrayList<WordEntry>(
                Collections2.filter(wordEntries, new Predicate<WordEntry>() {
                    @Override
                    public boolean apply(final WordEntry newWord) {
                        return !excludedWords.contains(newWord.getName());
                    }
                }));

        if (!allowMultiLine) {
            final Collection<WordEntry> withoutMultiLines = new ArrayList<WordEntry>(
                    Collections2.filter(filteredFromExisted, new Predicate<WordEntry>() {
                        @Override
                        public boolean apply(final WordEntry newWord) {
                            // Any space counts as multi-line: "ice cream" is dropped and
                            // "icecream" kept; names must be non-null here.
                            return !newWord.getName().contains(" ");
                        }
                    }));

            // Refills the same list in place so it goes on to the shuffle.
            filteredFromExisted.clear();
            filteredFromExisted.addAll(withoutMultiLines);
        }

        // Shuffling and then taking index 0 gives each remaining candidate an equal chance.
        Collections.shuffle(filteredFromExisted);

        final WordEntry chosenEntry;
        // Demanding a non-empty exclusion list lets the retry, which passes an empty one, reach at
        // most one level of recursion.
        if (filteredFromExisted.isEmpty() && !excludedWords.isEmpty()) {
            Log.i(TAG, "All words are in DB. Reset completed.");
            // Every candidate was excluded, so the played words are cleared for this category
            // (null for the all-categories draw). The choice is then retried with no exclusions;
            // a list that is empty even without them has no word to give, and get(0) throws.
            hangmanDbAdapter.clearPlayedWords(category);
            if (category == null) {
                chosenEntry = chooseRandomWord(new ArrayList<String>(), allowMultiLine);
            } else {
                chosenEntry = chooseRandomWord(new ArrayList<String>(), allowMultiLine, category);
            }
        } else {
            chosenEntry = filteredFromExisted.get(0);
            Log.i(TAG, "Entry: " + chosenEntry);
        }
        return chosenEntry;
    }
}
