/*
 * Switches MainActivity's screens by replacing the fragment in R.id.mainContent and pushing a
 * back-stack entry tagged with the same FragmentNames value. The category, game and purchase
 * fragments are injected once and reused, while the main menu is built anew on each call.
 * startNewGame either reuses a game already on top by posting a GameStartedEvent on the shared
 * EventBus, or first shows the game fragment and then posts, so the fragment registered with the
 * bus receives the event.
 */
package com.mivivex.hangman;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mivivex.handgman.R;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.activity.game.GameFragment;
import com.mivivex.hangman.activity.menu.ChooseCategoryFragment;
import com.mivivex.hangman.activity.menu.MainMenuFragment;
import com.mivivex.hangman.activity.menu.PurchaseContext;
import com.mivivex.hangman.activity.menu.PurchaseFragment;
import com.mivivex.hangman.event.Event;

import roboguice.RoboGuice;

@Singleton
public class NavigationManager {
    private static final String TAG = "NavigationManager";
    private final MainActivity mainActivity;
    private final EventBus eventBus;
    @Inject
    ChooseCategoryFragment chooseCategoryFragment;
    @Inject
    GameFragment gameFragment;
    @Inject
    PurchaseFragment purchaseFragment;

    @Inject
    private PurchaseContext purchaseContext;

    /**
     * Members are injected through the activity's RoboGuice injector before the restore check,
     * because that check may replace the injected gameFragment.
     */
    public NavigationManager(MainActivity mainActivity, EventBus eventBus) {
        this.mainActivity = mainActivity;
        this.eventBus = eventBus;
        RoboGuice.getInjector(mainActivity).injectMembers(this);
        // After recreation the fragment manager has restored the game on screen: that one plays on.
        GameFragment restoredGameFragment = (GameFragment) get().findFragmentByTag(FragmentNames.GAME_FRAGMENT);
        gameFragment = restoredGameFragment != null ? restoredGameFragment : gameFragment;
        // This constructor registers only the chosen game fragment on the bus, so GameStartedEvent
        // reaches the one that is, or will be, on screen.
        eventBus.register(gameFragment);
    }

    public void showMainMenu() {
        MainMenuFragment mainMenuFragment = new MainMenuFragment();

        FragmentManager fragmentManager = get();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainContent, mainMenuFragment, FragmentNames.MENU_MAIN_FRAGMENT);
        fragmentTransaction.addToBackStack(FragmentNames.MENU_MAIN_FRAGMENT);
        fragmentTransaction.commit();
    }

    private FragmentManager get() {
        return mainActivity.getSupportFragmentManager();
    }

    public void showCategoriesMenu() {
        Log.i(TAG, "Showing categories");

        FragmentManager fragmentManager = get();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainContent, chooseCategoryFragment, FragmentNames.MENU_CATEGORY_FRAGMENT);
        fragmentTransaction.addToBackStack(FragmentNames.MENU_CATEGORY_FRAGMENT);
        fragmentTransaction.commit();
    }

    public void showExtrasMenu(String currentCategoryName) {
        // The category is stored in the shared PurchaseContext before the transaction commits, so
        // the context already holds it when the purchase fragment is shown.
        purchaseContext.setCurrentCategory(currentCategoryName);

        FragmentManager fragmentManager = get();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainContent, purchaseFragment, FragmentNames.MENU_EXTRA_FRAGMENT);
        fragmentTransaction.addToBackStack(FragmentNames.MENU_EXTRA_FRAGMENT);
        fragmentTransaction.commit();
    }

    public void startNewGame(String category) {
        String currentFragmentName = getCurrentFragmentName();
        if (FragmentNames.GAME_FRAGMENT.equals(currentFragmentName)) {
            eventBus.post(new Event.GameStartedEvent(category));
        } else {
            FragmentManager fragmentManager = get();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mainContent, gameFragment, FragmentNames.GAME_FRAGMENT);
            fragmentTransaction.addToBackStack(FragmentNames.GAME_FRAGMENT);
            fragmentTransaction.commit();

            // Executing pending transactions pushes the commit through now, so the game fragment
            // is attached before the event is posted; without it, the commit would run only later
            // on the main thread.
            fragmentManager.executePendingTransactions();
            eventBus.post(new Event.GameStartedEvent(category));
        }
    }

    /**
     * The current screen is the name of the top back-stack entry, which matches its fragment tag.
     * This needs at least one entry: with an empty back stack the index is -1.
     */
    public String getCurrentFragmentName() {
        FragmentManager fm = get();
        Log.i(TAG, "Count:" + fm.getBackStackEntryCount());
        FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        String currentFragmentName = backEntry.getName();
        Log.i(TAG, "Current ID: " + currentFragmentName);
        return currentFragmentName;
    }
}
