/*
 * Declares an empty class with no fields or methods.
 */
package com.mivivex.hangman.word;

public class CategoryService {
}
