/*
 * Tags that NavigationManager gives both to a fragment and to its back-stack entry, so
 * getCurrentFragmentName can tell which screen is on top.
 */
package com.mivivex.hangman;

public class FragmentNames {

    public static final String GAME_FRAGMENT = "GameFragment";
    public static final String MENU_MAIN_FRAGMENT = "MenuMainFragment";
    public static final String MENU_CATEGORY_FRAGMENT = "MenuCategoryFragment";
    public static final String MENU_EXTRA_FRAGMENT = "MenuExtraFragment";
    public static final String GAME_FINISHED_FRAGMENT = "GameFinishedFragment";

}
