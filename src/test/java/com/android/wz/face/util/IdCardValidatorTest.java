/*
 * Checks IdCardValidator.isValid on valid 18-character numbers and on each way a number can fail.
 */
package com.android.wz.face.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ID-card rules that login rests on. */
public class IdCardValidatorTest {
    private final IdCardValidator validator = new IdCardValidator();

    @Test
    public void acceptsRealNumbersWithTheirCheckCharacter() {
        // By the national check rule, the first 17 digits weigh to 174, and 174 mod 11 is 9, which
        // maps to 3. The same digits ending in 4 are rejected below.
        assertTrue(validator.isValid("110101199003071233"));
        assertTrue(validator.isValid("11010119900307002x"));
        assertTrue(validator.isValid("11010119900307002X"));
    }

    @Test
    public void rejectsWrongCheckCharacterDateOrForm() {
        assertFalse(validator.isValid("110101199003071234"));
        assertFalse(validator.isValid("110101199002301236"));
        assertFalse(validator.isValid("110101299001011235"));
        assertFalse(validator.isValid("1101011990030712X3"));
        assertFalse(validator.isValid("11010119900307123"));
        assertFalse(validator.isValid(null));
    }
}
