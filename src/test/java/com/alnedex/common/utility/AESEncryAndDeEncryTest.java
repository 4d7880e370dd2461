package com.alnedex.common.utility;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESEncryAndDeEncryTest {

    /** The server reads the verification-code request's "para" back with the shared key. */
    @Test
    public void encryptedParaDecryptsWithTheSharedKeyToTheSameJson() throws Exception {
        JSONObject object = new JSONObject();
        object.put("mobile", "13800138000");
        object.put("device_id", "dev-1");
        String para = AESEncryAndDeEncry.encrypt(object.toString());
        assertFalse(para.contains("13800138000"));
        assertFalse(para.contains("\n"));

        Charset utf8 = Charset.forName("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AESEncryAndDeEncry.KEY.getBytes(utf8), "AES"),
                new IvParameterSpec(AESEncryAndDeEncry.IV.getBytes(utf8)));
        JSONObject back = new JSONObject(new String(cipher.doFinal(Base64.decode(para, Base64.NO_WRAP)), utf8));
        assertEquals("13800138000", back.getString("mobile"));
        assertEquals("dev-1", back.getString("device_id"));
    }
}
