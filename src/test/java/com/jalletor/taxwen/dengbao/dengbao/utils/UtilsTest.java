/*
 * Checks Utils.isMobileNO: eleven digits starting with 13 or 19 pass, while a 12 prefix, ten or
 * twelve digits, or embedded spaces fail.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    /** The address and phone screens refuse a number this check refuses. */
    @Test
    public void aMobileNumberHasElevenDigitsFrom13To19() {
        assertTrue(Utils.isMobileNO("13812345678"));
        assertTrue(Utils.isMobileNO("19912345678"));
        assertFalse(Utils.isMobileNO("12812345678"));
        assertFalse(Utils.isMobileNO("1381234567"));
        assertFalse(Utils.isMobileNO("138123456789"));
        assertFalse(Utils.isMobileNO("138 1234 5678"));
    }
}
