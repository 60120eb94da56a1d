/*
 * Pins MD5.hexdigest to the lower-case hex MD5 of a string; the sign input is the timestamp
 * followed by the salt, in that order.
 */
package com.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The sign header of the SMS code request: MD5 of timestamp + key as lower-case hex.
 */
public class MD5Test {

    @Test
    public void signIsLowerCaseHexOfTheMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.hexdigest("abc"));
        assertEquals("9909f85a41da20fb81b1c053a152443d", MD5.hexdigest("1600000000000".concat("YOUR_SIGN_SALT")));
    }
}
