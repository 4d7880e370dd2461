/*
 * Turns a string into a square QR code bitmap. ZXing's MultiFormatWriter produces a bit matrix,
 * and each set module is painted black and each clear one white into an ARGB_8888 bitmap. Encoding
 * failures reach the caller as ZXing's WriterException.
 */
package com.mirevio.byb.physician.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * Encodes text as a black-on-white QR code bitmap.
 */
public class EncodingHandler {

    /**
     * A square QR code of widthAndHeight pixels holding str (UTF-8).
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The character-set hint makes non-Latin text such as Chinese encode as UTF-8 rather than
        // ZXing's default set.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The pixel array is row-major, so (x, y) sits at y * width + x, matching the stride of
        // width passed to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
