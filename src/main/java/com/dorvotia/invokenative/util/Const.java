/*
 * Holds two public string constants: an extras key and a code value.
 */
package com.dorvotia.invokenative.util;

public class Const {


    public static final String EXTRAS_DEMO_LOGIN_RESULT = "extras_demo_login_result";
    public static final String SMS_TEMP_CODE = "1319972";
}
