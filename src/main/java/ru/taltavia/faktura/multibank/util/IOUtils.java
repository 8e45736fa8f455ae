/*
 * Renders text into a black-and-white QR bitmap. ZXing's QRCodeWriter builds a module matrix, and
 * that matrix is copied pixel by pixel into an ARGB_8888 bitmap.
 */
package ru.taltavia.faktura.multibank.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Encodes the text as a square QR code bitmap of size pixels.
     */
    public static Bitmap createQr(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text, such as Cyrillic, be encoded. MARGIN 1 keeps a quiet zone one
        // module wide around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // The size is read back from the matrix rather than taken from the size argument, because
        // the writer may return a larger matrix when the code needs more room.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row to match setPixels with stride width. For example, with
            // width 200, pixel (3, 2) goes to index 403.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
