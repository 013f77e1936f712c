/*
 * Static lookup from a category's display name to every SKU whose purchase unlocks it, read by
 * BaseBillingService for its category availability checks. Each of the twelve categories is
 * registered twice, under a Russian and an English name, with identical SKU lists, so a lookup
 * works in either language. Each list holds four SKUs: a five-pack SKU, its NO_ADS variant, one of
 * PACK_1 to PACK_3, and a category SKU.
 */
package com.mivivex.hangman.billing;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryBySkuMapping {

    /**
     * Keys must equal the category names that callers pass exactly; a missing key gives null,
     * which isCategoryAvailable turns into IllegalStateException. The Arrays.asList values are
     * fixed-size lists.
     */
    public static Map<String, List<SKU>> SKY_BY_CATEGORY = new HashMap<>();

    static {
        // PACK_1, PACK_2 and PACK_3 each appear in four categories per language, the same groups
        // of four that FourCategoryPack defines; for example, PACK_2 covers cinema stars, sport,
        // food and flora.
        SKY_BY_CATEGORY.put("Звёзды кино", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_CINEMA_STARS_FULL));
        SKY_BY_CATEGORY.put("Спорт", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_SPORT_FULL));

        SKY_BY_CATEGORY.put("Животные", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_ANIMALS_FULL));

        // PACK_FIVE_1 and its NO_ADS variant appear for six categories per language (food, cities,
        // clothing, characters, stones and flora); PACK_FIVE_2 and its variant cover the other
        // six.
        SKY_BY_CATEGORY.put("Еда", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_FOOD_FULL));

        SKY_BY_CATEGORY.put("Страны", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_COUNTRIES));

        SKY_BY_CATEGORY.put("Города", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_CITIES_FULL));

        SKY_BY_CATEGORY.put("Одежда", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_CLOTHES));

        SKY_BY_CATEGORY.put("Персонажи", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_MULT_CHARS));

        SKY_BY_CATEGORY.put("Музыка", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_MUSIC_INSTRUMENTS));

        // The order within a list only changes the order in which the availability loop checks
        // SKUs; the result is the same.
        SKY_BY_CATEGORY.put("Камни", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_STONES));

        SKY_BY_CATEGORY.put("Флора", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_FLORA));

        SKY_BY_CATEGORY.put("Фрукты", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_FRUITS));

        // The English keys are the same twelve names that ENCategoryByNameMapping uses, so one
        // name string works with both lookups.
        SKY_BY_CATEGORY.put("Cinema stars", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_CINEMA_STARS_FULL));
        SKY_BY_CATEGORY.put("Sport", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_SPORT_FULL));

        SKY_BY_CATEGORY.put("Animals", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_ANIMALS_FULL));

        SKY_BY_CATEGORY.put("Food", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_FOOD_FULL));

        SKY_BY_CATEGORY.put("Countries", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_COUNTRIES));

        SKY_BY_CATEGORY.put("Cities", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_CITIES_FULL));

        // Worked example: isCategoryAvailable("Clothing") returns true after buying any of
        // PACK_FIVE_1, PACK_FIVE_1_NO_ADS, PACK_1 or CATEGORY_CLOTHES, and false if only PACK_2 is
        // owned.
        SKY_BY_CATEGORY.put("Clothing", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_CLOTHES));

        SKY_BY_CATEGORY.put("Characters", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_MULT_CHARS));

        SKY_BY_CATEGORY.put("Music", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_MUSIC_INSTRUMENTS));

        SKY_BY_CATEGORY.put("Stones", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_1,
                SKU.CATEGORY_STONES));

        SKY_BY_CATEGORY.put("Flora", Arrays.asList(
                SKU.PACK_FIVE_1,
                SKU.PACK_FIVE_1_NO_ADS,
                SKU.PACK_2,
                SKU.CATEGORY_FLORA));

        SKY_BY_CATEGORY.put("Fruits", Arrays.asList(
                SKU.PACK_FIVE_2,
                SKU.PACK_FIVE_2_NO_ADS,
                SKU.PACK_3,
                SKU.CATEGORY_FRUITS));
    }
}
