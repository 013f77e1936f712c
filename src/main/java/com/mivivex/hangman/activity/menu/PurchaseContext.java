package com.mivivex.hangman.activity.menu;

import com.google.inject.Singleton;

/**
 * The category the Extras screen is shown for. One instance: NavigationManager stores the
 * category and PurchaseFragment reads it.
 */
@Singleton
public class PurchaseContext {

    private String currentCategory;

    public String getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(String currentCategory) {
        this.currentCategory = currentCategory;
    }
}
