/*
 * Draws an on-screen overlay onto a bitmap: a channel name and a formatted timestamp, each with
 * its own size, anchor and padding taken from QvDeviceOsdInfo. Text sizes scale with the image
 * area and paddings are percentages of width and height, so the overlay keeps its proportions
 * across resolutions. AddOsdInfo creates a fresh paint for each text, setPosition sets the
 * alignment and anchor point, and setInfo draws the text through a StaticLayout.
 */
package com.taltalia.qvfun.publico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceOsdHelper {
    /**
     * Reference area in square pixels; basePx = sqrt(width * height / BASE_PX) is the pixel size
     * of one OSD size unit.
     */
    private static final double BASE_PX = 110000.0;

    private static Typeface createTypeface() {
        return Typeface.createFromAsset(QvBaseApp.getInstance().getAssets(), "fonts/SourceHanSans-Bold.otf");
    }

    private static TextPaint getPaint() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(createTypeface());
        return textPaint;
    }

    /**
     * padding1 is a percentage of the height applied vertically, and padding2 a percentage of the
     * width applied horizontally. For top anchors, adding minus the ascent moves the point down by
     * the text's ascent. The paint's alignment changes as a side effect; an unknown position
     * leaves it unchanged and returns (0, 0). For example, a height of 1080 px with padding1 5
     * gives 54 px plus the ascent from the top.
     */
    private static PointF setPosition(Paint textPaint, int height, int width, int position, int padding1, int padding2) {
        PointF pointF = new PointF();
        float deviaValue1 = height / 100.0f;
        float deviaValue2 = width / 100.0f;
        float diff = 0.0f - textPaint.ascent();
        switch (position) {
            case 0: {
                //左上
                textPaint.setTextAlign(Paint.Align.LEFT);
                pointF.set(deviaValue2 * padding2, diff + deviaValue1 * padding1);
                break;
            }
            case 1: {
                //右上
                textPaint.setTextAlign(Paint.Align.RIGHT);
                pointF.set(width - deviaValue2 * padding2, diff + deviaValue1 * padding1);
                break;
            }
            case 2: {
                //右下
                textPaint.setTextAlign(Paint.Align.RIGHT);
                pointF.set(width - deviaValue2 * padding2, height - deviaValue1 * padding1);
                break;
            }
            case 3: {
                //左下
                textPaint.setTextAlign(Paint.Align.LEFT);
                pointF.set(deviaValue2 * padding2, height - deviaValue1 * padding1);
                break;
            }
            case 4: {
                //中上
                textPaint.setTextAlign(Paint.Align.CENTER);
                pointF.set(width / 2, diff + deviaValue1 * padding1);
                break;
            }
            case 5: {
                //中下
                textPaint.setTextAlign(Paint.Align.CENTER);
                pointF.set(width / 2, height - deviaValue1 * padding1);
                break;
            }
            default:
                break;
        }
        return pointF;
    }

    public static Bitmap AddOsdInfo(Bitmap bitmap, QvDeviceOsdInfo osdInfo) {
        if (osdInfo == null) {
            return bitmap;
        }
        // A Canvas needs a mutable bitmap, so for an immutable input a mutable copy is drawn on
        // and returned instead.
        if (!bitmap.isMutable()) {//不可变模式
            Bitmap backIcon1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = backIcon1;
        }
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            int vWidth = canvas.getWidth();
            int vHeight = canvas.getHeight();
            // For example, 1920 x 1080 gives 2,073,600 / 110,000 ≈ 18.85, whose square root is
            // about 4.34, so a size of 10 gives text of about 43 px.
            double basePx = Math.sqrt(vWidth/BASE_PX*vHeight);
            TextPaint textPaint = getPaint();
            float chartTextSize = sizeToPx(basePx, osdInfo.getChannelSize());
            try {
                // A color string that cannot be parsed is logged, and the paint keeps its default
                // color.
                textPaint.setColor(Color.parseColor(osdInfo.getColor()));
            }catch (Exception e){
                LogUtil.e(e.toString());
            }
            textPaint.setTextSize(chartTextSize);
            PointF chartPointF = setPosition(textPaint, vHeight, vWidth, osdInfo.getChannelPosition(), osdInfo.getChannelPadding1(), osdInfo.getChannelPadding2());
            setInfo(canvas,osdInfo.getChannelName(), textPaint, chartPointF);
            // A new paint keeps the channel text's size and alignment from carrying over into the
            // time text.
            textPaint = getPaint();
            try {
                textPaint.setColor(Color.parseColor(osdInfo.getColor()));
            }catch (Exception e){
                LogUtil.e(e.toString());
            }
            textPaint.setTextSize(sizeToPx(basePx, osdInfo.getTimeSize()));
            PointF timePointF = setPosition(textPaint,vHeight,vWidth,osdInfo.getTimePosition(),osdInfo.getTimePadding1(),osdInfo.getTimePadding2());
            // The pattern comes from osdInfo; Locale.ENGLISH keeps month and day names in English
            // whatever the device language.
            SimpleDateFormat sdf = new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH);
            long createTime = osdInfo.getTime();
            String timeStr = sdf.format(new Date(createTime));
            setInfo(canvas, timeStr, textPaint, timePointF);
        }
        return bitmap;
    }

    private static float sizeToPx(double basePx,int size){
        return (float) (size * basePx);
    }

    /**
     * The layout is as wide as the whole canvas, so long text wraps at the bitmap's edge.
     */
    private static void setInfo(Canvas canvas,String info, TextPaint textPaint, PointF position) {
        StaticLayout mTextLayoutChart;
        float factor = 0.7f;
        if (Build.VERSION.SDK_INT >= 23) {
            mTextLayoutChart = StaticLayout.Builder.obtain(info,0,info.length(),textPaint,canvas.getWidth()).build();
        }else{
            mTextLayoutChart = new StaticLayout(info, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }
        canvas.save();
        // The translation places the layout's top 70 percent of its height above the computed
        // point. save and restore keep the translation from affecting later drawing on this
        // canvas.
        canvas.translate(position.x,position.y - factor*mTextLayoutChart.getHeight());
        mTextLayoutChart.draw(canvas);
        canvas.restore();
    }
}
