/*
 * Image view that draws a channel number onto a camera or CCTV icon bitmap and redraws it in a
 * pressed style while touched. Both constructors set the number, orientation and CCTV flag, then
 * call change. change picks the drawables, text position and size, and calls initBtn. initBtn
 * decodes the chosen drawable, copies it into a mutable bitmap, draws the number and sets the
 * result as the image. Each setter and each press or release reruns this rendering, so every state
 * change decodes the bitmap again.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltalia.qvfun.R;

public class MyChannelImageView extends AppCompatImageView {
    private static final String TAG = "tag";
    private boolean isLand = false;
    private boolean isCctv = false;
    //watermark color
    private static final int[] ARGB = new int[]{255, 255, 255, 255};
    private static final int[] ARGB_PRE = new int[]{255, 255, 255, 255};
    //watermark size
    private static final int SIZE = 33;
    private static final int SIZE_LAND = 28;
    //location proportion
    private static final double RATE_X = 0.680;
    private static final double RATE_Y = 0.723;
    private static final double RATE_X_LAND = 0.630;
    private static final double RATE_Y_LAND = 0.700;
    //属性
    private boolean isTouch;
    /**
     * Default resources match the camera case; change overwrites them before the first draw.
     */
    private int id = R.drawable.icon_item_cam;
    private int id_pre = R.drawable.icon_item_cam_press;
    private int size;
    /**
     * The array is an instance field overwritten in place by change, so its values follow the
     * current landscape flag.
     */
    private double[] rate = new double[]{RATE_X, RATE_Y};
    private int num;

    public MyChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性的值
        final TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyChannelImageView);
        // When the attribute is missing, the view shows 1.
        num = a.getInt(R.styleable.MyChannelImageView_text, 1);
        isLand = a.getBoolean(R.styleable.MyChannelImageView_land, false);
        isCctv = a.getBoolean(R.styleable.MyChannelImageView_cctv, false);
        a.recycle();
        change();
    }

    public MyChannelImageView(Context context, int num, boolean isLand, boolean isCctv) {
        super(context);
        this.num = num;
        this.isLand = isLand;
        this.isCctv = isCctv;
        change();
    }

    private void initBtn() {
        Bitmap bitmap;
        Paint paint = new Paint();
        if (isTouch) {
            paint.setARGB(ARGB_PRE[0], ARGB_PRE[1], ARGB_PRE[2], ARGB_PRE[3]);
            // Decoded resource bitmaps may be immutable, and a Canvas needs a mutable bitmap, so a
            // mutable ARGB_8888 copy is drawn on.
            bitmap = BitmapFactory.decodeResource(getResources(), id_pre).copy(Bitmap.Config.ARGB_8888,true);
        } else {
            paint.setARGB(ARGB[0], ARGB[1], ARGB[2], ARGB[3]);
            bitmap = BitmapFactory.decodeResource(getResources(), id).copy(Bitmap.Config.ARGB_8888,true);
        }
        Canvas canvas = new Canvas(bitmap);
        Log.d("position","Width=" + bitmap.getWidth() + "High=" + bitmap.getHeight());
        // The text size scales with the bitmap against a 180-pixel base: a 360-pixel-wide icon
        // with size 33 gets 66-pixel text.
        paint.setTextSize(size * (bitmap.getWidth() / 180f));
        int positionX = (int) (bitmap.getWidth() * rate[0]);
        // Both coordinates come from the width: a 180-pixel-wide portrait icon puts the text at x
        // 122 and y 130 after truncation.
        int positionY = (int) (bitmap.getWidth() * rate[1]);
        Log.d("position","X=" + positionX + "Y=" + positionY);
        // Centre alignment makes positionX the middle of the number, while positionY is the text
        // baseline.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(num), positionX, positionY, paint);
        canvas.save();
        setImageBitmap(bitmap);
    }

    /**
     * The CCTV flag only chooses the drawables, and the landscape flag only chooses the rates and
     * text size; all four combinations end in a redraw.
     */
    public void change() {
        if (isCctv) {
            if (isLand) {
                id = R.drawable.icon_item_cctv;
                id_pre = R.drawable.icon_item_cctv_press;
                rate[0] = RATE_X_LAND;
                rate[1] = RATE_Y_LAND;
                size = SIZE_LAND;
            } else {
                id = R.drawable.icon_item_cctv;
                id_pre = R.drawable.icon_item_cctv_press;
                rate[0] = RATE_X;
                rate[1] = RATE_Y;
                size = SIZE;
            }
        } else {
            if (isLand) {
                id = R.drawable.icon_item_cam;
                id_pre = R.drawable.icon_item_cam_press;
                rate[0] = RATE_X_LAND;
                rate[1] = RATE_Y_LAND;
                size = SIZE_LAND;
            } else {
                id = R.drawable.icon_item_cam;
                id_pre = R.drawable.icon_item_cam_press;
                rate[0] = RATE_X;
                rate[1] = RATE_Y;
                size = SIZE;
            }
        }
        initBtn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Press renders the pressed bitmap, and release or cancel renders the normal one; any
        // other action leaves the image as it is.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                initBtn();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                initBtn();
                break;
        }
        // The event still reaches the superclass, so click handling keeps working.
        return super.onTouchEvent(event);
    }

    /**
     * Each setter redraws at once through change, so setting several properties redraws several
     * times.
     */
    public void setCctv(boolean cctv) {
        isCctv = cctv;
        change();
    }

    public void setLand(boolean land) {
        isLand = land;
        change();
    }

    public void setNum(int num) {
        this.num = num;
        change();
    }

    public void setTouch(boolean touch) {
        isTouch = touch;
        change();
    }

}
