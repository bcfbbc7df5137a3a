/*
 * Stand-in for the image decoding of zxing's capture module (not served by a registry here):
 * decodes a QR code from a picture with zxing core.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public final class QrCodeParseUtils {

    public interface LogCallBack {
        void onLog(String message);
    }

    private static LogCallBack logCallBack;

    private QrCodeParseUtils() {
    }

    public static void setLogCallBack(LogCallBack callBack) {
        logCallBack = callBack;
    }

    /** The text of the QR code in the picture at uri, or null when none can be read. */
    public static String syncDecodeQRCode(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                log("not a picture: " + uri);
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (Exception e) {
            log("decode failed: " + e);
            return null;
        }
    }

    private static void log(String message) {
        if (logCallBack != null) {
            logCallBack.onLog(message);
        }
    }
}
