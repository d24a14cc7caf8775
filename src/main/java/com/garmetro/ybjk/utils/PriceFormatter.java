package com.garmetro.ybjk.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceFormatter {

    // Formats to two decimals, rounding half up on the third decimal
    public static String formatDecimal(double value) {
        String result = "0";
        // The pattern adds thousands grouping and keeps up to nine decimals, enough to round off
        // a double's error without carrying a value just under a half cent up to it; the steps
        // below round to two.
        String rawText = new DecimalFormat("###,###.#########", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        String[] parts = rawText.split("\\.");
        if (parts == null || parts.length <= 0)
            return result;
        // Whole values come back without decimals, so 3.0 gives "3".
        if (parts.length != 2) {
            return parts[0];
        }
        String intPart = parts[0];
        String decPart = parts[1];
        if (decPart.length() == 1) {
            return intPart + "." + decPart + "0";
        }
        if (decPart.length() == 2) {
            return intPart + "." + decPart;
        }
        if (Integer.parseInt(decPart.substring(2, 3)) <= 4) {
            return intPart + "." + decPart.substring(0, 2);
        }
        int digit3 = Integer.parseInt(decPart.substring(1, 2)) + 1;
        if (digit3 == 10) {
            if (Integer.parseInt(decPart.substring(0, 1)) + 1 == 10) {
                // Both digits carry, so 1.996 gives "2.00". Floor keeps negative values moving
                // away from zero.
                return new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US)).format(value < 0 ? Math.floor(value) : Math.ceil(value)) + ".00";
            }
            return intPart + "." + (Integer.parseInt(decPart.substring(0, 1)) + 1) + "0";
        }
        return intPart + "." + Integer.parseInt(decPart.substring(0, 1)) + (Integer.parseInt(decPart.substring(1, 2)) + 1);
    }
}
