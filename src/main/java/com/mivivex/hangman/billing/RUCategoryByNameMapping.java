/*
 * Maps Cyrillic category display names to Category values and back, using a Guava BiMap filled in
 * the constructor.
 */
package com.mivivex.hangman.billing;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class RUCategoryByNameMapping implements CategoryByNameMapping {

    /**
     * A BiMap rejects a value already bound to a different key by throwing
     * IllegalArgumentException, so each category needs exactly one name.
     */
    private BiMap<String, Category> SKY_BY_CATEGORY = HashBiMap.create();

    private BiMap<Category, String> CATEGORY_BY_SKY;

    public RUCategoryByNameMapping() {
        SKY_BY_CATEGORY.put("Камни", Category.STONES);
        SKY_BY_CATEGORY.put("Города", Category.CITIES);
        SKY_BY_CATEGORY.put("Персонажи", Category.CHARACTERS);
        SKY_BY_CATEGORY.put("Одежда", Category.CLOTHES);
        SKY_BY_CATEGORY.put("Еда", Category.FOOD);
        SKY_BY_CATEGORY.put("Флора", Category.FLORA);
        SKY_BY_CATEGORY.put("Звёзды кино", Category.CINEMA_STARS);
        SKY_BY_CATEGORY.put("Спорт", Category.SPORT);
        SKY_BY_CATEGORY.put("Фрукты", Category.FRUIT);
        SKY_BY_CATEGORY.put("Страны", Category.COUNTRIES);
        SKY_BY_CATEGORY.put("Музыка", Category.MUSIC);
        SKY_BY_CATEGORY.put("Животные", Category.ANIMALS);
        // An inverse view backed by the forward map, not a separate copy.
        CATEGORY_BY_SKY = SKY_BY_CATEGORY.inverse();
    }

    @Override
    public Category getSkyByCategoryName(String categoryName) {
        // Returns null for an unknown name, which SixCategoryPack turns into an exception.
        return SKY_BY_CATEGORY.get(categoryName);
    }

    @Override
    public String getCategoryNameByCategory(Category category) {
        return CATEGORY_BY_SKY.get(category);
    }
}
