/*
 * Checks the verification-code cooldown. Backdating a key's send time by 15 s leaves 45 s, shown
 * as "45S", and blocks a new code. Another key stays free. Backdating 61 s frees the key again.
 */
package com.brivoto.tcky.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeHelperTest {

    @Test
    public void countsDownSixtySecondsAfterACodeIsSent() {
        String key = VerifyCodeHelper.CODE_LOGIN;
        assertTrue(VerifyCodeHelper.canGetCode(key));
        VerifyCodeHelper.setCodeTime(key, System.currentTimeMillis() - 15_000);
        assertEquals("45S", VerifyCodeHelper.getCodeLeftTime(key));
        assertFalse(VerifyCodeHelper.canGetCode(key));
        // other keys have their own countdown
        assertTrue(VerifyCodeHelper.canGetCode(VerifyCodeHelper.CODE_MODIFY_TELEPHONE));
        // 61 s puts the send time clearly past the 60 s countdown.
        VerifyCodeHelper.setCodeTime(key, System.currentTimeMillis() - 61_000);
        assertTrue(VerifyCodeHelper.canGetCode(key));
    }
}
