/*
 * Blurs a Bitmap set through a builder: blur() shrinks it, copies it into a mutable ARGB_8888
 * bitmap, and runs three pairs of box blurs over its pixel array. Each pair is a horizontal pass
 * into a buffer and a vertical pass back into the array. bitmap must be set before blur(). radius
 * and scale are kept at 1 or more, which holds the window at 3 or wider and keeps the division in
 * blur() valid.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: it is first scaled down by the scale factor, then blurred with the radius. The
 * result keeps the smaller size.
 */
public class QvEasyBlur {
    private Bitmap bitmap;
    private int radius = 1;
    private int scale = 1;

    public enum BlurPolicy {
        /**
         * Three box-blur passes in each direction, close to a Gaussian blur, done in Java.
         */
        FAST_BLUR
    }

    /**
     * The blur runs in Java and needs no context; the call keeps the usual builder start.
     */
    public static QvEasyBlur with(Context context) {
        return new QvEasyBlur();
    }

    public QvEasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public QvEasyBlur radius(int radius) {
        this.radius = Math.max(1, radius);
        return this;
    }

    public QvEasyBlur scale(int scale) {
        this.scale = Math.max(1, scale);
        return this;
    }

    /**
     * FAST_BLUR is the only policy, so there is nothing to switch.
     */
    public QvEasyBlur policy(BlurPolicy policy) {
        return this;
    }

    /**
     * A new bitmap; the source stays as it is.
     */
    public Bitmap blur() {
        // Example: 1080x720 with scale 4 gives 270x180; max(1, …) keeps at least one pixel on each
        // side.
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        // createScaledBitmap may hand back the source itself when the size is unchanged, so copy()
        // makes a separate mutable bitmap that setPixels may write.
        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass walks rows (length width, step 1, rows width apart) from pixels
            // into buffer. The vertical pass walks columns (length height, step width, columns 1
            // apart) back into pixels, so each round ends in pixels.
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours up to radius along one direction (edges repeated):
     * lines of length len, step between pixels of a line, lineStep between lines.
     */
    private void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        // Every output pixel divides by the full window size, because clamped edge pixels are
        // counted again to fill the window.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window sums positions -radius to radius, with indices below 0 reading
            // pixel 0.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                // >>> keeps alpha unsigned; the other channels are masked to 0–255 and summed
                // separately.
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // The average is written first, then the window slides: radius 1 over p0..p3 gives
                // (p0+p0+p1)/3, then adds p2 and drops p0 for (p0+p1+p2)/3. The integer division
                // truncates.
                out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int remove = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                b += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }

    private static int clamp(int index, int len) {
        // Repeats the first or last pixel for indices outside 0..len-1, so a radius larger than
        // the line still works.
        return index < 0 ? 0 : Math.min(index, len - 1);
    }
}
