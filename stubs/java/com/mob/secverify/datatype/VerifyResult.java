package com.mob.secverify.datatype;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for SecVerify's VerifyResult: what the app's server exchanges for the phone number. */
public class VerifyResult {
    private final String opToken;
    private final String operator;
    private final String token;

    public VerifyResult(String opToken, String operator, String token) {
        this.opToken = opToken;
        this.operator = operator;
        this.token = token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public String toJSONString() {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("opToken", opToken);
        json.put("operator", operator);
        json.put("token", token);
        return new JSONObject(json).toString();
    }
}
