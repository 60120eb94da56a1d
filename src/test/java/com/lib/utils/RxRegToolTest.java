/*
 * Checks that isMobileExact passes only eleven-digit numbers starting with a known mainland mobile
 * prefix, and that PhoneNumUtil accepts a mobile number but not a landline with an area code.
 */
package com.lib.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The mobile number check of the login, bind and change-phone forms and of the patient form.
 */
public class RxRegToolTest {

    @Test
    public void acceptsElevenDigitMainlandMobileNumbersOnly() {
        assertTrue(RxRegTool.isMobileExact("13812345678"));
        assertTrue(RxRegTool.isMobileExact("19912345678"));
        // Length and a leading 1 are not enough on their own: the second digit must belong to an
        // allowed segment.
        assertFalse(RxRegTool.isMobileExact("12812345678")); // no such segment
        assertFalse(RxRegTool.isMobileExact("1381234567"));
        assertFalse(RxRegTool.isMobileExact("138123456789"));
        assertFalse(RxRegTool.isMobileExact("1381234567a"));
        assertFalse(RxRegTool.isMobileExact(""));

        assertTrue(PhoneNumUtil.isPhoneNumber("15012345678"));
        assertFalse(PhoneNumUtil.isPhoneNumber("0571-8888888"));
    }
}
