/*
 * Maps the twelve English category names to Category constants and back, using a Guava BiMap so
 * each name and each constant appears once.
 */
package com.mivivex.hangman.billing;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class ENCategoryByNameMapping implements CategoryByNameMapping {
    private BiMap<String, Category> SKY_BY_CATEGORY = HashBiMap.create();
    /**
     * Set in the constructor to the inverse view of SKY_BY_CATEGORY, so both directions share one
     * set of entries.
     */
    private BiMap<Category, String> CATEGORY_BY_SKY;

    public ENCategoryByNameMapping() {
        // HashBiMap.put rejects a value already bound to another key, so two names for one
        // constant would throw here.
        SKY_BY_CATEGORY.put("Stones", Category.STONES);
        SKY_BY_CATEGORY.put("Cities", Category.CITIES);
        SKY_BY_CATEGORY.put("Characters", Category.CHARACTERS);
        SKY_BY_CATEGORY.put("Clothing", Category.CLOTHES);

        SKY_BY_CATEGORY.put("Food", Category.FOOD);
        SKY_BY_CATEGORY.put("Flora", Category.FLORA);
        SKY_BY_CATEGORY.put("Cinema stars", Category.CINEMA_STARS);
        SKY_BY_CATEGORY.put("Sport", Category.SPORT);

        SKY_BY_CATEGORY.put("Fruits", Category.FRUIT);
        SKY_BY_CATEGORY.put("Countries", Category.COUNTRIES);
        SKY_BY_CATEGORY.put("Music", Category.MUSIC);
        SKY_BY_CATEGORY.put("Animals", Category.ANIMALS);

        CATEGORY_BY_SKY = SKY_BY_CATEGORY.inverse();
    }

    @Override
    public Category getSkyByCategoryName(String name) {
        // Names not listed here, such as the Russian keys in CategoryBySkuMapping, return null.
        return SKY_BY_CATEGORY.get(name);
    }

    @Override
    public String getCategoryNameByCategory(Category category) {
        return CATEGORY_BY_SKY.get(category);
    }
}
