/*
 * Shows one menu item for each category given by WordsService, and tapping an item starts a new
 * game in that category through the host activity's NavigationManager. Opening the screen is
 * reported to analytics in onStart.
 */
package com.mivivex.hangman.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.mivivex.hangman.NavigationManager;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.word.WordsService;

import java.util.List;

public class ChooseCategoryFragment extends BaseMenuFragment {

    @Inject
    private WordsService wordsService;

    @Inject
    private AnalitycsTracker analitycsTracker;

    @Override
    public void onStart() {
        super.onStart();
        analitycsTracker.onViewOpened("Select category Screen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<String> categories = wordsService.getCategories();

        int i = 0;
        int lastNumber = categories.size();
        // The category is final so each click listener captures its own value.
        for(final String category : categories) {
            // The pre-increment marks only the final item as last; with three categories the flags
            // are false, false, true.
            TextView menuItem = addMenuItem(category, (++i) == lastNumber);
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host activity has to be MainActivity, or this cast fails when an item is
                    // tapped.
                    NavigationManager navigationManager = ((MainActivity)ChooseCategoryFragment.this.getActivity()).getNavigationManager();
                    navigationManager.startNewGame(category);
                }
            });
        }
    }
}
