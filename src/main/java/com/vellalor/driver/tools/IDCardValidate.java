/*
 * Checks an 18-character ID number in a fixed order, length, character format, area prefix, birth
 * date and check character, stopping at the first failure; success returns the caller's original
 * string and failure returns a message, so callers compare the result with their input.
 */
package com.vellalor.driver.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 18位居民身份证号码校验
 */
public class IDCardValidate {
    // 省级行政区代码(前两位)
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82");
    // 前17位的加权因子与校验码(ISO 7064 MOD 11-2)
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验通过时原样返回号码，否则返回错误提示
     */
    public static String validate_effective(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return "身份证号码长度应为18位!";
        }
        String id = idNumber.toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) {
            return "身份证号码除最后一位外都应为数字!";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误!";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(id.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return "身份证出生日期不在有效范围!";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效!";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' is valid because the format check already proved the first 17
            // characters are digits.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder indexes CHECK_CODES: a remainder of 2 requires X, of 0 requires 1.
        if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证校验码错误,不是有效的身份证号码!";
        }
        return idNumber;
    }
}
