package com.brivoto.tcky.ui.login;

/**
 * Data validation state of the login form.
 */
class LoginFormState {
    /**
     * Both error fields hold string resource IDs, or null when there is no error.
     */
    private Integer phoneError;
    private Integer codeError;
    private boolean isDataValid;

    /**
     * An error state is always invalid.
     */
    LoginFormState(Integer phoneError, Integer codeError) {
        this.phoneError = phoneError;
        this.codeError = codeError;
        this.isDataValid = false;
    }

    /**
     * A validity state never carries error IDs.
     */
    LoginFormState(boolean isDataValid) {
        this.phoneError = null;
        this.codeError = null;
        this.isDataValid = isDataValid;
    }

    Integer getPhoneError() {
        return phoneError;
    }

    Integer getCodeError() {
        return codeError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
