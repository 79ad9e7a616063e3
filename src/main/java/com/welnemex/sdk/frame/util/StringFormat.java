package com.welnemex.sdk.frame.util;

/**
 * Finds the number in a store price text such as "US$0.99" or "0,99 €".
 */
public class StringFormat {

    /* Index of the first digit when the text starts with a currency sign, else -1. */
    public static int startNumIndex(String text) {
        if (text.isEmpty() || Character.isDigit(text.charAt(0))) {
            return -1;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /* Index just past the last digit. */
    public static int endNumIndex(String text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (Character.isDigit(text.charAt(i))) {
                return i + 1;
            }
        }
        return text.length();
    }
}
