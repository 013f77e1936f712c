/*
 * Finds the group of four categories that a given category name belongs to. It resolves the name
 * through the injected CategoryByNameMapping and then searches the three fixed pack lists. These
 * groups match the PACK_1 to PACK_3 entries in CategoryBySkuMapping.
 */
package com.mivivex.hangman.billing;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;
import java.util.List;

@Singleton
public class FourCategoryPack {

    @Inject
    CategoryByNameMapping categoryByNameMapping;

    private List<Category> packOne = Arrays.asList(Category.STONES,
            Category.CITIES,
            Category.CHARACTERS,
            Category.CLOTHES);

    private List<Category> packTwo = Arrays.asList(Category.FOOD,
            Category.FLORA,
            Category.CINEMA_STARS,
            Category.SPORT);

    private List<Category> packThree = Arrays.asList(Category.FRUIT,
            Category.COUNTRIES,
            Category.MUSIC,
            Category.ANIMALS);

    private List<List<Category>> PACKS = Arrays.asList(packOne, packTwo, packThree);

    public List<Category> getPack(String name) {
        return getPack(name, false);
    }

    public List<Category> getPack(String name, boolean noAds) {
        // Example: "Flora" resolves to FLORA, which is found in packTwo, so the returned list is
        // FOOD, FLORA, CINEMA_STARS, SPORT; an unknown name throws IllegalStateException.
        Category category = categoryByNameMapping.getSkyByCategoryName(name);
        if (category == null) {
            throw new IllegalStateException("No category mapping found by name [" + name + "]");
        }
        for (List<Category> pack : PACKS) {
            if (pack.contains(category)) {
                return pack;
            }
        }
        throw new IllegalStateException("No category mapping found by category [" + category + "]");
    }
}
