/*
 * Exercises the ID card checks (check digit, month, day of month, length and null for 18 digits),
 * the 15-digit form and its conversion, and the sex digit.
 */
package com.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks AddPatientActivity runs on the patient's and guardian's ID card.
 */
public class IDCardValidatorTest {

    private final IDCardValidator validator = new IDCardValidator();

    @Test
    public void acceptsOnlyRealEighteenAndFifteenDigitCards() {
        assertTrue(validator.isIdCard("11010519491231002X"));
        // A lower-case x is accepted as the check character, just like X.
        assertTrue(validator.isIdCard("11010519491231002x"));
        assertFalse(validator.isIdCard("110105194912310021")); // wrong check digit
        assertFalse(validator.isIdCard("110105194913310021")); // month 13, check digit right
        assertFalse(validator.isIdCard("110105194902300020")); // 30 February
        assertFalse(validator.isIdCard("1101051949123100"));
        assertFalse(validator.isIdCard(null)); // saved before anything was typed

        assertTrue(validator.isIdCard("110105491231002"));
        assertTrue(validator.is15IdCard("110105491231002"));
        assertFalse(validator.is15IdCard("110105491331002"));
        // Conversion inserts 19 before the two-digit year (110105 + 19 + 491231002), then appends
        // the computed check digit, here X.
        assertEquals("11010519491231002X", validator.convertIdCarBy15bit("110105491231002"));
    }

    @Test
    public void readsTheSexFromTheSeventeenthDigit() {
        // The 17th digit is 2, which is even, so the result is female; in the next card it is 1,
        // which is odd, so the result is male.
        assertEquals("女", new IDCardInfoExtractor("11010519491231002X").getGender());
        assertEquals("男", new IDCardInfoExtractor("440524188001010014").getGender());
    }
}
