/*
 * Drives MainActivity end to end under Robolectric through the Hangman helpers. A test starts the
 * activity, taps menu rows or calls NavigationManager directly, then checks the fragment on
 * screen, the intents started, the latest alert dialog, log lines by tag and database state read
 * through injected adapters. Covered are rating, feedback and exit, the back-press rating dialogs,
 * interstitial counting per session, session expiry, analytics events, the install-referrer
 * receiver and a game surviving recreation. Assertions that index into a log list depend on the
 * order of entries logged earlier in the same test.
 */
package com.mivivex.hangman;

import static com.mivivex.hangman.Hangman.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.database.Session;
import com.mivivex.hangman.database.SessionDbAdapter;
import com.mivivex.hangman.database.SettingsDbAdapter;
import com.mivivex.hangman.word.PredefinedWordsService;
import com.mivivex.hangman.word.WordEntry;
import com.mivivex.hangman.word.WordsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** What the named stand-in wrote to the log. */
    private static List<String> logged(String tag) {
        // Keeps only the message text, in the order logged, so tests can use contains or check a
        // position such as get(1).
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Clicks a button of the latest alert dialog and idles the main looper, so the next dialog or
     * started activity exists before the test asserts on it.
     */
    private static void answer(int button) {
        Hangman.dialog().getButton(button).performClick();
        Hangman.idle();
    }

    /**
     * Idling after onBackPressed lets fragment transactions and any dialog it shows settle before
     * the next check.
     */
    private static void back(MainActivity activity) {
        activity.onBackPressed();
        Hangman.idle();
    }

    /** Starts games from the category menu as a player would, the last one on screen. */
    private static MainActivity playGames(int games) {
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Фрукты");
        // The first game came from the menu taps, so the loop adds games minus one more;
        // playGames(6) starts one game by menu and five by startNewGame, all in the same category.
        for (int game = 2; game <= games; game++) {
            activity.getNavigationManager().startNewGame("Фрукты");
        }
        return activity;
    }

    @Test
    public void rateMarksRatedOpensTheRateUrlAndLeavesTheMenu() {
        MainActivity activity = Hangman.start().get();
        // Rating opens the store details page and records the rated flag in settings.
        Hangman.tapMenu(activity, "Оценить игру");
        assertEquals("market://details?id=com.mivivex.handgman", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(get(activity, SettingsDbAdapter.class).isRated());

        // After rating, going into the category menu and back shows a main menu of three rows with
        // no rating row.
        Hangman.tapMenu(activity, "Новая игра");
        back(activity);
        assertEquals(Arrays.asList("Новая игра", "Обратная связь", "Выход"), Hangman.menuTexts(activity));
    }

    @Test
    public void feedbackOpensAMailChooserAndExitFinishes() {
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "Обратная связь");
        // Feedback wraps a mailto SENDTO intent with a subject inside a chooser and leaves the
        // activity running.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@app.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Hangman feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(activity.isFinishing());

        Hangman.tapMenu(activity, "Выход");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsToTheMainMenuAndExitsFromIt() {
        MainActivity activity = playGames(1);
        // With one game played, the first back leaves the game for the main menu and the second
        // finishes at once with no dialog.
        back(activity);
        assertEquals(FragmentNames.MENU_MAIN_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
        assertEquals("Новая игра", Hangman.menuTexts(activity).get(0));
        back(activity);
        assertNull(Hangman.dialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterMoreThanFiveGamesAsksIfThePlayerIsHappyThenToRate() {
        MainActivity activity = playGames(6);
        // Six games pass the more-than-five threshold: the first back leaves the game, and the
        // second, from the main menu, asks the happiness question instead of exiting.
        back(activity);
        back(activity);
        assertEquals("Вам нравится игра?", shadowOf(Hangman.dialog()).getMessage());
        // A yes leads to the rating request; a yes there marks the game rated and opens the store
        // page while the activity stays open.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Пожалуйста, оцените игру в магазине.", shadowOf(Hangman.dialog()).getMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(get(activity, SettingsDbAdapter.class).isRated());
        assertEquals("market://details?id=com.mivivex.handgman", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnhappyPlayerOrADeclinedRateIsMarkedRatedAndTheGameExits() {
        MainActivity activity = playGames(6);
        back(activity);
        back(activity);
        // A no is recorded as rated right away, before the player answers the follow-up feedback
        // message, whose button then exits.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Жаль. Напишите нам, что улучшить.", shadowOf(Hangman.dialog()).getMessage());
        assertTrue(get(activity, SettingsDbAdapter.class).isRated());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        get(activity, SQLiteDatabase.class).execSQL("UPDATE settings SET value = '0' WHERE name = 'RATED'");
        MainActivity again = Hangman.start().get();
        back(again);
        answer(DialogInterface.BUTTON_POSITIVE);
        // A yes to liking the game but a no to rating also sets the flag and exits.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(get(again, SettingsDbAdapter.class).isRated());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theInterstitialLoadsAtTheFifteenthWordAndShowsOnTheNextGameUntilFourWereShown() {
        MainActivity activity = playGames(14);
        SessionDbAdapter sessions = get(activity, SessionDbAdapter.class);
        Session session = sessions.obtainTodaySession();
        // Setting today's session to three shown interstitials and saving it means the next show
        // reaches four, the limit the test's name gives.
        session.setInterstitialAdCount(3);
        sessions.saveSession(session);
        // Fourteen word starts load nothing; the load is logged when the fifteenth word starts.
        assertEquals(0, logged("InterstitialAd").size());
        activity.getNavigationManager().startNewGame("Фрукты");
        assertEquals(Arrays.asList("Interstitial loaded: ADMOB_INTERSTITIAL_ID_PLACEHOLDER"), logged("InterstitialAd"));

        // The loaded ad is shown on the next new game, here the restart from the finish dialog, as
        // log entry 1 after the load; that restart is the sixteenth word and raises the session
        // count to four.
        Hangman.lose(activity, "Фрукты");
        Hangman.tapFinish(activity, R.id.restartGameBtn);
        assertEquals("Interstitial shown: ADMOB_INTERSTITIAL_ID_PLACEHOLDER", logged("InterstitialAd").get(1));
        assertEquals(16, get(activity, HangmanDbAdapter.class).getAllPlayedWords("Фрукты").size());
        assertEquals(4, sessions.obtainTodaySession().getInterstitialAdCount());

        // With four counted, the 20th word's start loads nothing and the 5th word's new game shows nothing.
        for (int game = 1; game <= 5; game++) {
            activity.getNavigationManager().startNewGame("Музыка");
        }
        Hangman.lose(activity, "Музыка");
        Hangman.tapFinish(activity, R.id.restartGameBtn);
        // Still two entries: no later load or show was logged once four were counted, and the
        // count stays at four.
        assertEquals(2, logged("InterstitialAd").size());
        assertEquals(4, sessions.obtainTodaySession().getInterstitialAdCount());
    }

    @Test
    public void aSessionLastsTwoHours() {
        // Each block clears the cached session so obtainTodaySession reads SESSION_LIST again,
        // then writes a row dated back by hand with a PLAYED_COUNT parameter of 9.
        MainActivity activity = Hangman.start().get();
        SQLiteDatabase db = get(activity, SQLiteDatabase.class);
        SessionDbAdapter sessions = get(activity, SessionDbAdapter.class);
        sessions.clearSessionCache();
        // Three hours (10,800,000 ms) is past the two-hour span, so the old row is not reused and
        // the session returned has a played count of 0.
        db.execSQL("INSERT INTO SESSION_LIST(SESSION_PK, CREATED_DATE, sessionId) VALUES (1, ?, 'old')",
                new Object[]{System.currentTimeMillis() - 3 * 3600 * 1000});
        db.execSQL("INSERT INTO SESSION_PARAMETER(SESSION_FK, keyName, keyValue) VALUES (1, 'PLAYED_COUNT', '9')");
        assertEquals(0, sessions.obtainTodaySession().getPlayedCount());

        sessions.clearSessionCache();
        // One hour (3,600,000 ms) is within the span, so the row's sessionId and its played count
        // of 9 are returned.
        db.execSQL("INSERT INTO SESSION_LIST(SESSION_PK, CREATED_DATE, sessionId) VALUES (1, ?, 'recent')",
                new Object[]{System.currentTimeMillis() - 3600 * 1000});
        db.execSQL("INSERT INTO SESSION_PARAMETER(SESSION_FK, keyName, keyValue) VALUES (1, 'PLAYED_COUNT', '9')");
        assertEquals("recent", sessions.obtainTodaySession().getSessionId());
        assertEquals(9, sessions.obtainTodaySession().getPlayedCount());
    }

    @Test
    public void aBannerClickSendsAdClickedWithTheScreenAndAnalyticsReachTheStandIns() {
        MainActivity activity = Hangman.start().get();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerBottomContainer);
        // The banner container's first child takes the click, and the event carries the name of
        // the fragment on screen.
        banner.getChildAt(0).performClick();
        assertTrue(logged("FlurryAgent").contains("onEvent Ad clicked {Screen=MenuMainFragment}"));

        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Музыка");
        // Each screen sets its own screen name in turn: main menu, category list, then the game
        // with its category appended.
        assertTrue(logged("EasyTracker").contains("set &cd=Main menu Screen"));
        assertTrue(logged("EasyTracker").contains("set &cd=Select category Screen"));
        assertTrue(logged("EasyTracker").contains("set &cd=Game Screen: Музыка"));
        assertTrue(logged("FlurryAgent").contains("onEvent Start new game {Category=Музыка}"));
        assertTrue(logged("FlurryAgent").contains("onStartSession FLURRY_ID_PLACEHOLDER"));
    }

    /** Delivers the store's broadcast to the receiver that the manifest registers for it, as the system does. */
    private static void broadcast(MainActivity activity, Intent intent) throws Exception {
        // Resolving through the package manager checks that the manifest declares exactly one
        // receiver for the action; that receiver is then built by class name and given the intent
        // directly.
        List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(activity, intent);
    }

    @Test
    public void theInstallReferrerIsSentToFlurryOrItsFailure() throws Exception {
        MainActivity activity = Hangman.start().get();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // With a referrer extra the receiver logs its value as an event.
        broadcast(activity, new Intent(referrer).putExtra("referrer", "utm_source=test"));
        assertTrue(logged("FlurryAgent").contains("onEvent Referrer received {referrer=utm_source=test}"));

        // Without the extra it logs the failure event instead, here the third FlurryAgent entry
        // after the two logged earlier in this test.
        broadcast(activity, referrer);
        assertTrue(logged("FlurryAgent").get(2).startsWith("onEvent Refferer receiving failed {Message="));
    }

    @Test
    public void aRecreatedGamePlaysOnAndANewGameStartsAfterIt() {
        // The meta-data entry picks PredefinedWordsService, whose fixed word кот is set before the
        // category is tapped.
        Hangman.metaData("words.service", PredefinedWordsService.class.getName());
        ActivityController<MainActivity> controller = Hangman.start();
        MainActivity activity = controller.get();
        ((PredefinedWordsService) get(activity, WordsService.class))
                .setCurrentWord(new WordEntry("кот", "Мурлычет", "Камни", true));
        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Камни");
        // К is in the word and Я is not, so the hangman moves one step to hang_2; the hint then
        // uses up its advice, whose dialog is dismissed.
        Hangman.press(activity, "КЯ");
        activity.findViewById(R.id.adviceBtn).performClick();
        Hangman.idle();
        Hangman.dialog().dismiss();

        // Recreation keeps the opened letter, each key's colour, the hangman step, the hint count
        // and the visible banner.
        activity = controller.recreate().get();
        Hangman.idle();
        assertEquals("к__", Hangman.row(activity, 1));
        assertEquals(R.drawable.green_char, Hangman.drawable(Hangman.key(activity, "К").getBackground()));
        assertEquals(R.drawable.red_char, Hangman.drawable(Hangman.key(activity, "Я").getBackground()));
        assertEquals(R.drawable.empty_char, Hangman.drawable(Hangman.key(activity, "О").getBackground()));
        assertEquals(R.drawable.hang_2, Hangman.hangman(activity));
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.mainContent).findViewWithTag("hintUsedCount")).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerBottomContainer).getVisibility());

        Hangman.press(activity, "ОТ");
        assertEquals("кот", Hangman.row(activity, 1));
        // Recreating after the win and pressing another key must not log the win a second time.
        activity = controller.recreate().get();
        Hangman.idle();
        Hangman.press(activity, "Б");
        assertEquals(1, Collections.frequency(logged("FlurryAgent"), "onEvent Won game"));
        // Restarting from the finish dialog shows the fixed word again as blanks at hang_1, stored
        // as a second played word.
        Hangman.tapFinish(activity, R.id.restartGameBtn);
        assertEquals("___", Hangman.row(activity, 1));
        assertEquals(R.drawable.hang_1, Hangman.hangman(activity));
        assertEquals(2, get(activity, HangmanDbAdapter.class).getAllPlayedWords("Камни").size());
    }
}
