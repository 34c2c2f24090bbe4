/*
 * Plain JUnit checks of limitEditIn's validators, each fed both accepted and refused values.
 */
package com.example.wj.MCommClass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks that registration, login and the resume forms rest on. */
public class LimitEditInTest {

    private final limitEditIn in = new limitEditIn();

    @Test
    public void isNullMeansHasText() {
        assertTrue(in.isNULL("a"));
        assertTrue(in.isNULL(" "));
        assertFalse(in.isNULL(""));
        assertFalse(in.isNULL(null));
    }

    @Test
    public void mobileIsElevenDigitsFromOne() {
        assertTrue(in.isMobileNO("13812345678"));
        assertFalse(in.isMobileNO("23812345678"));
        assertFalse(in.isMobileNO("1381234567"));
        assertFalse(in.isMobileNO("138123456789"));
        assertFalse(in.isMobileNO("1381234567a"));
    }

    @Test
    public void passwordStartsWithLetterSixToEighteenWordChars() {
        assertTrue(in.isPsword("abc123"));
        // The substrings give 18 characters, the longest accepted, and 19, one too many; the
        // underscore counts as a word character.
        assertTrue(in.isPsword("a_23456789012345678".substring(0, 18)));
        assertFalse(in.isPsword("1abc23"));
        assertFalse(in.isPsword("abc12"));
        assertFalse(in.isPsword("a2345678901234567890".substring(0, 19)));
        assertFalse(in.isPsword("abc 123"));
    }

    @Test
    public void emailAndName() {
        assertTrue(in.isEmail("li.ming@mail.example.com"));
        assertFalse(in.isEmail("li.ming@example"));
        assertFalse(in.isEmail("li ming@example.com"));
        assertTrue(in.isName("李明"));
        assertTrue(in.isName("Tom"));
        // A one-character name and a name with a digit are both refused.
        assertFalse(in.isName("李"));
        assertFalse(in.isName("李明1"));
    }
}
