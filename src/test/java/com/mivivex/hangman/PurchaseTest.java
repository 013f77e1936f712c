/*
 * Tests the purchase flow: the Extras screen, its tiers and prices, and buying, cancelling,
 * restoring state and looking up packs. They run against the IabHelper stub, whose owned, priced
 * and paid SKUs sit in static sets. A test sets these before Hangman.start so the app's store
 * query sees them. The private helpers find the PurchaseFragment by its tag each time they are
 * called and read its views by tag.
 */
package com.mivivex.hangman;

import static com.mivivex.hangman.Hangman.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.activity.menu.PurchaseFragment;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.billing.FourCategoryPack;
import com.mivivex.hangman.billing.FullBillingService;
import com.mivivex.hangman.billing.SKU;
import com.mivivex.hangman.billing.util.IabHelper;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.word.WordDatabaseLoader;
import com.mivivex.hangman.word.WordEntry;
import com.mivivex.hangman.word.WordsService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The stub's static sets outlive a single test, so each test clears them afterwards; otherwise
     * one test's owned or paid SKUs would leak into the next.
     */
    @After
    public void emptyTheStore() {
        IabHelper.reset();
    }

    /**
     * Looks the fragment up again on each call, so the view read is the one shown after any
     * navigation.
     */
    private static View extras(MainActivity activity) {
        return ((PurchaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FragmentNames.MENU_EXTRA_FRAGMENT)).getView();
    }

    /**
     * Clicks the Extras view that carries this tag, then calls Hangman.idle before the test goes
     * on to read the screen.
     */
    private static void tap(MainActivity activity, String tag) {
        extras(activity).findViewWithTag(tag).performClick();
        Hangman.idle();
    }

    /** The rows shown on the Extras screen, and whether the no-ads row shows. */
    private static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<String>();
        // Checks all seven line slots, and a row counts only when its lineNwrapper is VISIBLE. For
        // example, the three-book tier shows wrappers 1 to 3 and gives three names, while the
        // five-book tier with no ads fills all seven.
        for (int line = 1; line <= 7; line++) {
            View wrapper = extras(activity).findViewWithTag("line" + line + "wrapper");
            if (wrapper.getVisibility() == View.VISIBLE) {
                rows.add(((TextView) extras(activity).findViewWithTag("line" + line)).getText().toString());
            }
        }
        return rows;
    }

    private static String price(MainActivity activity) {
        return ((TextView) extras(activity).findViewWithTag("priceContainer")).getText().toString();
    }

    private static SKU selected(MainActivity activity) {
        return ((PurchaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FragmentNames.MENU_EXTRA_FRAGMENT)).getSelectedSku();
    }

    private static void buy(MainActivity activity) {
        tap(activity, "green_btn_purchase");
    }

    @Test
    public void theTwentiethWordOfAnUnpurchasedCategoryOffersTheExtrasScreenOnItsTiers() {
        // Only pack_1 gets a store price; the five-book tier has none, so its price text is
        // asserted empty further down.
        IabHelper.setPrice("pack_1", "99 р.");
        MainActivity activity = Hangman.start().get();
        Hangman.tapMenu(activity, "Новая игра");
        Hangman.tapMenu(activity, "Одежда");
        // The category tap started game 1, and this loop starts 19 more, so the loss below ends
        // the twentieth game. After that, restart leads to the Extras screen instead of a new
        // game.
        for (int game = 2; game <= 20; game++) {
            activity.getNavigationManager().startNewGame("Одежда");
        }
        Hangman.lose(activity, "Одежда");
        Hangman.tapFinish(activity, R.id.restartGameBtn);

        assertEquals(FragmentNames.MENU_EXTRA_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
        assertEquals(Arrays.asList("Камни", "Города", "Персонажи"), rows(activity));
        assertEquals(SKU.PACK_1, selected(activity));
        assertEquals("99 р.", price(activity));

        tap(activity, "five_book_img");
        assertEquals(Arrays.asList("Камни", "Города", "Персонажи", "Одежда", "Еда", "Флора"), rows(activity));
        assertEquals(SKU.PACK_FIVE_1, selected(activity));
        assertEquals("", price(activity));

        // The no-ads tier keeps the six five-book rows and adds a seventh, "Без рекламы".
        tap(activity, "five_book_ads_img");
        assertEquals(Arrays.asList("Камни", "Города", "Персонажи", "Одежда", "Еда", "Флора", "Без рекламы"), rows(activity));
        assertEquals(SKU.PACK_FIVE_1_NO_ADS, selected(activity));

        tap(activity, "three_book_img");
        assertEquals(Arrays.asList("Камни", "Города", "Персонажи"), rows(activity));
    }

    @Test
    public void anUnpaidPurchaseFailsAndCancelStartsANewGame() {
        MainActivity activity = Hangman.start().get();
        activity.getNavigationManager().showExtrasMenu("Спорт");
        Hangman.idle();
        assertEquals(Arrays.asList("Еда", "Флора", "Звёзды кино"), rows(activity));

        buy(activity);
        assertEquals("Покупка не удалась.", shadowOf(Hangman.dialog()).getMessage());
        assertFalse(get(activity, BillingService.class).isCategoryAvailable("Спорт"));

        tap(activity, "purchase_cancel_purchase");
        assertEquals(FragmentNames.GAME_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
        assertEquals(1, get(activity, HangmanDbAdapter.class).getAllPlayedWords("Спорт").size());
    }

    @Test
    public void aPaidPurchaseCompletesAndItsGameOffersTheFullWordList() throws Exception {
        MainActivity activity = Hangman.start().get();
        // markPaid must come before buy: the stub's purchase flow uses up the paid mark once and
        // adds pack_1 to the owned SKUs.
        IabHelper.markPaid("pack_1");
        activity.getNavigationManager().showExtrasMenu("Города");
        Hangman.idle();

        buy(activity);
        assertEquals("Покупка завершена!", shadowOf(Hangman.dialog()).getMessage());
        // Confirming the success dialog starts the game, and the played-word count below shows
        // that game began.
        Hangman.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hangman.idle();
        assertEquals(FragmentNames.GAME_FRAGMENT, activity.getNavigationManager().getCurrentFragmentName());
        assertEquals(1, get(activity, HangmanDbAdapter.class).getAllPlayedWords("Города").size());

        // Gathers the Города words flagged as short-list entries. The word chosen for the category
        // with this list is then asserted to come from outside it, which shows the bought category
        // offers its full list.
        List<String> shortList = new ArrayList<String>();
        for (WordEntry entry : get(activity, WordDatabaseLoader.class).loadDatabase()) {
            if (entry.getCategory().equals("Города") && entry.isFromShortList()) {
                shortList.add(entry.getName());
            }
        }
        assertFalse(get(activity, WordsService.class).chooseRandomWord(shortList, true, "Города").isFromShortList());
    }

    @Test
    public void anOwnedNoAdsPackHidesTheBannerAndTheNoAdsTier() {
        // The pack is owned before start, so the store query at startup finds it. The banner is
        // then hidden with no children, the no-ads tier is hidden, and Музыка is open.
        IabHelper.markOwned("pack_five_2_no_ads");
        MainActivity activity = Hangman.start().get();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerBottomContainer);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        activity.getNavigationManager().showExtrasMenu("Музыка");
        Hangman.idle();
        assertEquals(View.GONE, extras(activity).findViewWithTag("five_book_ads_img").getVisibility());
        assertTrue(get(activity, BillingService.class).isCategoryAvailable("Музыка"));
    }

    @Test
    public void theFullTestServicePurchasesWithoutAStore() {
        // This metadata switches in FullBillingService; no price is set in the stub, yet the 199р.
        // price shows and the purchase succeeds.
        Hangman.metaData("billing.service", "FullTestService");
        MainActivity activity = Hangman.start().get();
        assertTrue(get(activity, BillingService.class) instanceof FullBillingService);
        assertEquals(View.GONE, activity.findViewById(R.id.bannerBottomContainer).getVisibility());

        activity.getNavigationManager().showExtrasMenu("Флора");
        Hangman.idle();
        assertEquals("199р.", price(activity));
        buy(activity);
        assertEquals("Покупка завершена!", shadowOf(Hangman.dialog()).getMessage());
        assertTrue(get(activity, BillingService.class).isCategoryAvailable("Флора"));
    }

    @Test
    public void packsAreFoundByCategoryNameAndUnknownNamesAreRefused() {
        MainActivity activity = Hangman.start().get();
        FourCategoryPack packs = get(activity, FourCategoryPack.class);
        // Фрукты and Животные resolve to the same pack. Names outside the known categories throw
        // IllegalStateException, both from FourCategoryPack and from BillingService, which the
        // empty catch blocks expect.
        assertEquals(packs.getPack("Фрукты"), packs.getPack("Животные"));
        try {
            packs.getPack("Stones");
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            get(activity, BillingService.class).isCategoryAvailable("Марки");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void billingStateSurvivesSaveAndLoad() {
        IabHelper.markOwned("pack_five_1_no_ads");
        IabHelper.setPrice("pack_3", "149 р.");
        MainActivity activity = Hangman.start().get();
        BillingService billing = get(activity, BillingService.class);
        Bundle saved = new Bundle();
        billing.saveState(saved);
        IabHelper.reset();
        MainActivity other = Hangman.start().get();
        BillingService restored = get(other, BillingService.class);
        restored.loadState(saved);
        assertTrue(restored.isSkuAvailable(SKU.NO_ADS));
        assertTrue(restored.isCategoryPurchased("Камни"));
        assertEquals("149 р.", restored.getPriceFor(SKU.PACK_3));
        assertEquals(View.GONE, other.findViewById(R.id.bannerBottomContainer).getVisibility());
    }
}
