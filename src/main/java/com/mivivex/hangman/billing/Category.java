/*
 * The twelve word categories that SKUs and packs unlock.
 */
package com.mivivex.hangman.billing;

public enum Category {

    STONES,
    CITIES,
    CHARACTERS,
    CLOTHES,

    FOOD,
    FLORA,
    CINEMA_STARS,
    SPORT,

    FRUIT,
    COUNTRIES,
    MUSIC,
    ANIMALS
}
