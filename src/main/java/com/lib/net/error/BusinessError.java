/*
 * Keeps the server code in two forms: the original string, and an int for Error.getCode.
 */
package com.lib.net.error;

/**
 * The server answered, but with a code other than success; busiCode is that code as sent.
 */
public class BusinessError extends Error {

    private final String busiCode;

    public BusinessError(String code, String message, String data) {
        super(parse(code), message, data);
        this.busiCode = code;
    }

    /**
     * "10001" gives 10001; "E01" or null gives -1, because parseInt throws NumberFormatException
     * for both.
     */
    private static int parse(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getBusiCode() {
        return busiCode;
    }
}
