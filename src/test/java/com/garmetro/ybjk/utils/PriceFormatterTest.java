package com.garmetro.ybjk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceFormatterTest {

    @Test
    public void roundsHalfUpToTwoDecimals() {
        assertEquals("3", PriceFormatter.formatDecimal(3.0));
        assertEquals("2.50", PriceFormatter.formatDecimal(2.5));
        assertEquals("2.34", PriceFormatter.formatDecimal(2.344));
        assertEquals("2.35", PriceFormatter.formatDecimal(2.345));
        assertEquals("1.30", PriceFormatter.formatDecimal(1.295));
        assertEquals("2.00", PriceFormatter.formatDecimal(1.996));
        assertEquals("1,234.57", PriceFormatter.formatDecimal(1234.567));
    }
}
