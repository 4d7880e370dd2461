package com.alnedex.common.secret;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5UtilityTest {

    @Test
    public void digestsUtf8TextAsUpperCaseHexForTheRequestSignature() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Utility.MD5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", MD5Utility.MD5(""));
    }
}
