/*
 * Parses text to an int, giving 0 when DeviceUtils.isEmptyString flags it or Integer.valueOf
 * rejects it, e.g. "12a".
 */
package com.garmetro.ybjk.utils;

public class SafeIntParser {

    public static int parseIntOrZero(String input) {
        if (DeviceUtils.isEmptyString(input)) {
            return 0;
        }
        try {
            return Integer.valueOf(input);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
