package com.alnedex.common.utility;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for request fields the server wants encrypted, such as the mobile
 * number of a verification-code request. The result is Base64 text without line breaks.
 * The product's real key is not part of this source: KEY and IV are placeholders that the app and
 * its server must share.
 */
public class AESEncryAndDeEncry {

    /** 16 bytes: AES-128. A placeholder, not a secret. */
    public static final String KEY = "AES_KEY_PLACEHLD";
    public static final String IV = "AES_IV_PLACEHOLD";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF_8), "AES"), new IvParameterSpec(IV.getBytes(UTF_8)));
        byte[] encrypted = cipher.doFinal(content.getBytes(UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
