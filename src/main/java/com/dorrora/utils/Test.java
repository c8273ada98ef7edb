/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorrora.utils;

public class Test {
}
