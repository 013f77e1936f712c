/*
 * Splits twelve categories into two fixed packs of six. It finds the pack holding a category given
 * its display name, which the injected mapping resolves.
 */
package com.mivivex.hangman.billing;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;
import java.util.List;

@Singleton
public class SixCategoryPack {

    @Inject
    CategoryByNameMapping categoryByNameMapping;

    private List<Category> packOne = Arrays.asList(Category.STONES, Category.CITIES, Category.CHARACTERS, Category.CLOTHES, Category.FOOD, Category.FLORA);
    private List<Category> packTwo = Arrays.asList(Category.FRUIT, Category.COUNTRIES, Category.MUSIC, Category.ANIMALS, Category.CINEMA_STARS, Category.SPORT);

    /**
     * Searched in this order, so a category listed in both packs would resolve to packOne.
     */
    private List<List<Category>> PACKS = Arrays.asList(packOne, packTwo);

    public List<Category> getPack(String categoryName) {
        return getPack(categoryName, false);
    }

    public List<Category> getPack(String categoryName, boolean withAds) {
        Category category = categoryByNameMapping.getSkyByCategoryName(categoryName);
        // An unknown display name fails fast instead of returning null.
        if (category == null) {
            throw new IllegalStateException("No category mapping found by name [" + categoryName + "]");
        }

        for (List<Category> pack : PACKS) {
            if (pack.contains(category)) {
                // Returns the shared fixed-size list itself, so adding or removing from it throws.
                return pack;
            }
        }

        // Reached only for a category that has a name but belongs to neither pack.
        throw new IllegalStateException("No category mapping found by category [" + category + "]");
    }
}
