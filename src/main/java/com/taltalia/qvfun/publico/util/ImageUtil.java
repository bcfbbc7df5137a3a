/*
 * Static helpers for bitmaps: writing one to a JPEG file, drawing a QR code into a new bitmap,
 * picking a downscale factor, and resizing with a matrix. Each method stands alone, and none keeps
 * state between calls.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltalia.qvlib.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ImageUtil {

    /**
     * Returns true once the data is written and flushed, and false when opening or writing throws;
     * the stream is closed in every case.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        File file = new File(filePath, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 keeps the JPEG at the highest quality setting, whatever the source
            // format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        } finally {
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            // Null or empty content gives null with no encoding attempted.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // UTF-8 lets non-ASCII content be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Row-major buffer: for a 200 by 200 code, 40000 entries, where pixel (x, y) sits at y
            // * width + x.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and all others opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Multiplies by 0.4 until both sides fit in 1080. For 3000 by 2000, 0.4 gives 1200 by 800,
     * which is still too wide, and about 0.16 gives 480 by 320, so about 0.16 is returned. A
     * bitmap that already fits returns 1.
     */
    public static float bitmapScale(Bitmap bitmap) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float newKeep = 1;
        while (w * newKeep > 1080 || h * newKeep > 1080) {
            newKeep *= 0.4;
        }
        return newKeep;
    }

    /**
     * 修改Bitmap大小
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // createBitmap can hand back the source itself, for example at scale 1.
        Bitmap newBit = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false);
        if (newBit.equals(bitmap)) {
            return newBit;
        }
        // Only a source that was replaced is recycled, so callers must not use the old bitmap
        // after a resize.
        bitmap.recycle();
        return newBit;
    }
}
