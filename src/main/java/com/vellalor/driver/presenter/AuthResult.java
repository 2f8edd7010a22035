/*
 * Parses the map returned by an Alipay authorization call. resultStatus is copied directly, and
 * the result string is split on & into key=value pairs, of which only result_code and auth_code
 * are kept. Missing pieces leave the matching fields null.
 */
package com.vellalor.driver.presenter;

import java.util.Map;

/**
 * 支付宝授权结果，result 内为 key=value&key=value
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            // A pair without '=' is skipped.
            if (i < 0) {
                continue;
            }
            // The value starts after the first '=', so a value may itself contain '='. When a key
            // appears more than once, its last value wins.
            String value = pair.substring(i + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // Keys other than the two handled here are ignored.
            switch (pair.substring(0, i)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
            }
        }
    }

    /**
     * 去掉两端的引号和大括号
     */
    private static String removeBrackets(String str) {
        // Strips any run of leading '"' or '{' and any run of trailing '"' or '}'. For example,
        // {"abc"} becomes abc, and a string made only of those characters becomes empty.
        int start = 0;
        int end = str.length();
        while (start < end && (str.charAt(start) == '"' || str.charAt(start) == '{')) {
            start++;
        }
        // The end > start check keeps end from passing start, so substring always receives a valid
        // range.
        while (end > start && (str.charAt(end - 1) == '"' || str.charAt(end - 1) == '}')) {
            end--;
        }
        return str.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
