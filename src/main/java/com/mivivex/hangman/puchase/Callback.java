/*
 * Declares two requests a caller can make: show the categories menu, or start a game in a named
 * category.
 */
package com.mivivex.hangman.puchase;

public interface Callback {
    void showCategoriesMenu();
    void startNewGame(String category);
}
