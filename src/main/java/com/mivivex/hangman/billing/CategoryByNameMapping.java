/*
 * Converts a category display name to its Category constant and back.
 */
package com.mivivex.hangman.billing;

public interface CategoryByNameMapping {

    Category getSkyByCategoryName(String name);

    String getCategoryNameByCategory(Category category);
}
