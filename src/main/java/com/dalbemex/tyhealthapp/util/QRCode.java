/*
 * Encodes text with zxing into a 600-pixel square QR bitmap, optionally draws a logo in its
 * centre, and shows it in the view; text that cannot be encoded is logged and leaves the view
 * unchanged.
 */
package com.dalbemex.tyhealthapp.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (zxing) into image views.
 */
public class QRCode {

    /**
     * Shows the text as a QR code in the view, with the logo in its middle when one is given.
     */
    public static void UrlBindQcCode(String text, ImageView view, Bitmap logo) {
        int size = 600;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            LogUtils.e("QRCode", "not encodable: " + e.getMessage());
            return;
        }
        // Row-major: pixel (x, y) sits at y * size + x, so the array matches the bitmap width.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap made from a pixel array cannot be drawn on, so a mutable copy is needed for
            // the Canvas.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // With size 600 the logo is 120 pixels square, drawn at (240, 240), so it is centred.
            int side = size / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, side, side, true);
            new Canvas(bitmap).drawBitmap(scaled, (size - side) / 2f, (size - side) / 2f, null);
        }
        view.setImageBitmap(bitmap);
    }
}
