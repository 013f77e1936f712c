/*
 * Tests the Russian game under Robolectric at two levels: whole games driven through the screen
 * with the Hangman helpers, and WordState, WordDatabaseLoaderImpl and WordsService called
 * directly. Screen tests mostly fix the word with startWith so rows, key colours and hangman steps
 * can be asserted exactly; the others draw from the real word database and read the drawn word
 * back from HangmanDbAdapter. Letters enter through the visible key views, and each press idles
 * the main looper before the next check.
 */
package com.mivivex.hangman;

import static com.mivivex.hangman.Hangman.get;
import static com.mivivex.hangman.Hangman.hangman;
import static com.mivivex.hangman.Hangman.key;
import static com.mivivex.hangman.Hangman.press;
import static com.mivivex.hangman.Hangman.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.activity.game.WordState;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.word.PredefinedWordsService;
import com.mivivex.hangman.word.WordDatabaseLoader;
import com.mivivex.hangman.word.WordDatabaseLoaderImpl;
import com.mivivex.hangman.word.WordEntry;
import com.mivivex.hangman.word.WordsService;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Splitting on the empty string gives one string per letter, 33 in all, with no leading empty
     * entry on Java 8 and later.
     */
    private static final String[] ALPHABET = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ".split("");

    /** Starts the game with the word fixed through PredefinedWordsService, in its category Камни. */
    private MainActivity startWith(String word, String advice) {
        // The meta-data must be set before start, and the word before the category tap, for the
        // game to play this word.
        Hangman.metaData("words.service", PredefinedWordsService.class.getName());
        MainActivity activity = Hangman.start().get();
        ((PredefinedWordsService) get(activity, WordsService.class))
                .setCurrentWord(new WordEntry(word, advice, "Камни", true));
        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Камни");
        return activity;
    }

    @Test
    public void categoriesListTheWordDatabaseAndATapStartsAGameThere() {
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "Новая игра");

        // Compared as sets, so the menu's order does not matter; there are twelve categories.
        assertEquals(new HashSet<String>(Arrays.asList("Камни", "Города", "Персонажи", "Одежда", "Еда", "Флора",
                        "Звёзды кино", "Спорт", "Фрукты", "Страны", "Музыка", "Животные")),
                new HashSet<String>(Hangman.menuTexts(activity)));

        Hangman.tapMenu(activity, "Спорт");
        List<String> played = get(activity, HangmanDbAdapter.class).getAllPlayedWords("Спорт");
        assertEquals(1, played.size());
        // A new game shows the first word of the drawn entry as blanks, one underscore per letter,
        // with the game fragment current.
        assertEquals(played.get(0).split(" ")[0].replaceAll(".", "_"), row(activity, 1));
        assertEquals(FragmentNames.GAME_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
    }

    @Test
    public void aWordWithoutItsLimitedFlagLoadsAsNotFromTheShortList() throws Exception {
        // The loader reads its words through Resources.getXml, so the test hands it a pull parser
        // over an inline document holding one word with only name, advice and category.
        final XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new StringReader("<words><word name=\"кот\" advice=\"Мурлычет\" category=\"Животные\"/></words>"));
        // The proxy implements XmlResourceParser by calling the XmlPullParser method of the same
        // name and parameter types on the inline parser; close does nothing and returns null.
        final XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{XmlResourceParser.class}, (proxy, method, args) -> method.getName().equals("close") ? null
                        : XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(xml, args));
        final Resources resources = RuntimeEnvironment.getApplication().getResources();
        WordDatabaseLoaderImpl loader = new WordDatabaseLoaderImpl();
        loader.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public XmlResourceParser getXml(int id) {
                        return parser;
                    }
                };
            }
        });
        // With no other attribute given, the entry loads with fromShortList false.
        assertEquals(Arrays.asList(new WordEntry("кот", "Мурлычет", "Животные", false)), loader.loadDatabase());
    }

    @Test
    public void rightLettersOpenTheWordInTwoRowsAndWinTheGame() {
        // Row 1 reads slots word_1 to word_10 and row 11 reads word_11 to word_20, so each word of
        // the phrase has its own row.
        MainActivity activity = startWith("лунный камень", "Светится");
        assertEquals("______", row(activity, 1));
        assertEquals("______", row(activity, 11));

        // Н appears twice in the first word and once in the second, and every occurrence opens; a
        // hit leaves the hangman at hang_1.
        press(activity, "Н");
        assertEquals(R.drawable.green_char, Hangman.drawable(key(activity, "Н").getBackground()));
        assertEquals("__нн__", row(activity, 1));
        assertEquals("____н_", row(activity, 11));
        assertEquals(R.drawable.hang_1, hangman(activity));

        // These open every letter but Ь, so the finish dialog waits for that last letter.
        press(activity, "ЛУЫЙКАМЕ");
        assertNull(Hangman.finishDialog(activity));
        press(activity, "Ь");
        assertEquals("лунный", row(activity, 1));
        assertEquals("камень", row(activity, 11));
        assertNotNull(Hangman.finishDialog(activity));
    }

    @Test
    public void wrongLettersTurnRedAndTheEighthStepLoses() {
        MainActivity activity = startWith("гранит", "Набережные");

        // A miss turns the key red and moves one step; pressing the same letter again changes
        // nothing.
        press(activity, "Б");
        assertEquals(R.drawable.red_char, Hangman.drawable(key(activity, "Б").getBackground()));
        assertEquals(R.drawable.hang_2, hangman(activity));
        press(activity, "Б");
        assertEquals(R.drawable.hang_2, hangman(activity));

        // Five more distinct misses reach hang_7 without ending the game.
        press(activity, "ВДЖЗЙ");
        assertEquals(R.drawable.hang_7, hangman(activity));
        assertNull(Hangman.finishDialog(activity));
        // The seventh distinct miss gives hang_8, the losing step: the row then shows the whole
        // word and the finish dialog appears.
        press(activity, "К");
        assertEquals(R.drawable.hang_8, hangman(activity));
        assertEquals("гранит", row(activity, 1));
        assertNotNull(Hangman.finishDialog(activity));
    }

    @Test
    public void hintShowsTheAdviceThenOpensALetter() {
        MainActivity activity = startWith("гранит", "Из него строят набережные");
        TextView counter = (TextView) activity.findViewById(R.id.mainContent).findViewWithTag("hintUsedCount");
        View hint = activity.findViewById(R.id.adviceBtn);
        // The counter shows hints used out of two.
        assertEquals("0/2", counter.getText().toString());

        // The first hint only shows the advice in an alert dialog and opens no letter.
        hint.performClick();
        Hangman.idle();
        assertEquals("Из него строят набережные", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("1/2", counter.getText().toString());
        assertEquals("______", row(activity, 1));

        // The second hint opens exactly one letter, and its key turns green as if pressed.
        hint.performClick();
        Hangman.idle();
        assertEquals("2/2", counter.getText().toString());
        String opened = row(activity, 1).replace("_", "");
        assertEquals(1, opened.length());
        assertEquals(R.drawable.green_char, Hangman.drawable(key(activity, opened.toUpperCase()).getBackground()));
    }

    @Test
    public void finishDialogStartsANewGameReselectsAndOpensTheSocialPages() {
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Флора");
        HangmanDbAdapter db = get(activity, HangmanDbAdapter.class);
        // Losing with seven misses brings up the finish dialog whose buttons are tested here.
        String wrong = Hangman.lose(activity, "Флора");
        View dialog = Hangman.finishDialog(activity).getView();

        dialog.findViewById(R.id.facebookPage).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.facebook.com/pages/Example-Studio/100000000000001", facebook.getDataString());
        // With activity checking on, a start succeeds only for an intent that resolves; only the
        // web address is made resolvable, so twitterPage falls back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/examplestudio")),
                new ResolveInfo());
        dialog.findViewById(R.id.twitterPage).performClick();
        assertEquals("http://twitter.com/#!/examplestudio", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(false);

        // With checking off the first intent tried succeeds, which is the app URI.
        dialog.findViewById(R.id.twitterPage).performClick();
        assertEquals("twitter://user?screen_name=examplestudio", shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Once the app package is installed, facebookPage opens the app URI instead of the web
        // page.
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        dialog.findViewById(R.id.facebookPage).performClick();
        assertEquals("fb://page/100000000000001", shadowOf(activity).getNextStartedActivity().getDataString());

        // A restart draws a second Флора word, resets the hangman to hang_1 and returns the red
        // key to empty_char.
        Hangman.tapFinish(activity, R.id.restartGameBtn);
        assertEquals(2, db.getAllPlayedWords("Флора").size());
        assertEquals(R.drawable.hang_1, hangman(activity));
        assertEquals(R.drawable.empty_char, Hangman.drawable(key(activity, wrong.substring(0, 1)).getBackground()));

        Hangman.lose(activity, "Флора");
        // Reselecting returns to the category list with all twelve categories.
        Hangman.tapFinish(activity, R.id.reselectCategoryBtn);
        assertEquals(FragmentNames.MENU_CATEGORY_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
        assertEquals(12, Hangman.menuTexts(activity).size());
    }

    @Test
    public void playedWordsAreNotDrawnAgainUntilTheShortListIsUsedUpThenItStartsOver() throws Exception {
        MainActivity activity = Hangman.start().get();
        Set<String> shortList = new HashSet<String>();
        // Collects the Еда words marked as from the short list, the pool these games draw from.
        for (WordEntry entry : get(activity, WordDatabaseLoader.class).loadDatabase()) {
            if (entry.getCategory().equals("Еда") && entry.isFromShortList()) {
                shortList.add(entry.getName());
            }
        }
        HangmanDbAdapter db = get(activity, HangmanDbAdapter.class);
        // One game per short-list word; since the played set equals the short list, no word came
        // twice.
        for (int game = 0; game < shortList.size(); game++) {
            activity.getNavigationManager().startNewGame("Еда");
        }
        assertEquals(shortList, new HashSet<String>(db.getAllPlayedWords("Еда")));

        // One more game after the list is used up clears the played words and starts over with one
        // short-list word.
        activity.getNavigationManager().startNewGame("Еда");
        List<String> played = db.getAllPlayedWords("Еда");
        assertEquals(1, played.size());
        assertTrue(shortList.contains(played.get(0)));
    }

    @Test
    public void wordStateOpensLettersOnceAndKeepsSpacesOpen() {
        // Index 2 is the space, open from the start; index 0 is a hidden letter, and index 10,
        // past the end, reports false.
        WordState state = new WordState(new WordEntry("ко т", "advice", "Животные", true), ALPHABET);
        assertTrue(state.isOpen(2));
        assertFalse(state.isOpen(0));
        assertFalse(state.isOpen(10));

        // A miss returns false but is still recorded, lower-cased.
        assertFalse(state.openWord("Ж"));
        assertEquals(Arrays.asList("ж"), state.getUsedWords());
        assertFalse(state.isAllOpened());
        assertTrue(state.openWord("к"));
        // A repeat in either case still reports a hit but is not added to the used letters again.
        assertTrue(state.openWord("К"));
        assertEquals(Arrays.asList("ж", "к"), state.getUsedWords());
        assertTrue(state.openWord("О"));
        assertTrue(state.openWord("Т"));
        assertTrue(state.isAllOpened());
    }

    @Test
    public void wordStateHintsGiveTheAdviceThenAnUnguessedLetterOfTheWord() {
        WordState state = new WordState(new WordEntry("кот", "Мурлычет", "Животные", true), ALPHABET);
        assertEquals(0, state.advicesUserCount());
        assertEquals("Мурлычет", state.obtainAdvice());
        assertEquals(1, state.advicesUserCount());
        state.openWord("К");
        state.openWord("Т");
        state.openWord("Я");

        // After the advice, the next hint returns an unguessed letter of the word in upper case,
        // opens it and records it, which here completes the word.
        assertEquals("О", state.obtainAdvice());
        assertEquals(2, state.advicesUserCount());
        assertTrue(state.isAllOpened());
        assertEquals(Arrays.asList("к", "т", "я", "о"), state.getUsedWords());
        // A third hint returns the advice again.
        assertEquals("Мурлычет", state.obtainAdvice());
    }

    @Test
    public void anUnpurchasedCategoryOffersOnlyItsShortListLessThePlayedWords() throws Exception {
        MainActivity activity = Hangman.start().get();
        List<String> played = new ArrayList<String>();
        for (WordEntry entry : get(activity, WordDatabaseLoader.class).loadDatabase()) {
            // Every short-list Камни word but алмаз is passed as played.
            if (entry.getCategory().equals("Камни") && entry.isFromShortList() && !entry.getName().equals("алмаз")) {
                played.add(entry.getName());
            }
        }
        WordsService words = get(activity, WordsService.class);
        // Twenty draws with true as the second argument all give алмаз, the only short-list word
        // not yet played.
        for (int draw = 0; draw < 20; draw++) {
            assertEquals("алмаз", words.chooseRandomWord(played, true, "Камни").getName());
        }
    }
}
