/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.mivivex;

public class Constants {
}
