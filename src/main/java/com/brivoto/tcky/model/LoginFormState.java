/*
 * Immutable result of validating the login form. One constructor carries error string resources
 * for the phone or the code; the other carries only a validity flag.
 */
package com.brivoto.tcky.model;

/**
 * Data validation state of the login form.
 */
public class LoginFormState {
    private Integer phoneError;
    private Integer codeError;
    private boolean isDataValid;

    /**
     * Error form: either resource id may be null, and the form is always marked invalid.
     */
    public LoginFormState(Integer phoneError, Integer codeError) {
        this.phoneError = phoneError;
        this.codeError = codeError;
        this.isDataValid = false;
    }

    /**
     * Validity-only form: both error ids are null, so the view shows no error text.
     */
    public LoginFormState(boolean isDataValid) {
        this.phoneError = null;
        this.codeError = null;
        this.isDataValid = isDataValid;
    }

    public Integer getPhoneError() {
        return phoneError;
    }

    public Integer getCodeError() {
        return codeError;
    }

    public boolean isDataValid() {
        return isDataValid;
    }
}
