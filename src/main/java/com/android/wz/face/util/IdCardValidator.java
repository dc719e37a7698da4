/*
 * Checks a number in three steps and stops at the first failure: the pattern, then the birth date,
 * then the check character.
 */
package com.android.wz.face.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号校验：前17位为数字，第7-14位为真实的出生日期，第18位为按加权和算出的校验码（0-9或X）。
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    public boolean isValid(String idCard) {
        // Anything but 17 digits followed by a digit or X (either case) fails, so 15-digit numbers
        // are rejected.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // Zero-based characters 6 to 13 hold the birth date as yyyyMMdd.
        if (!isBirthDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees these 17 are digits, so subtracting '0' gives each one's value.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES. For example, remainder 2 requires X, and
        // a lower-case x is accepted too.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as a 30th of February; a date after today
        // also fails.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
