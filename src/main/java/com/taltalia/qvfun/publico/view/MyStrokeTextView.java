/*
 * Text view that draws an outlined copy of its own text on top of itself. A second, detached
 * TextView with a stroke-only black paint mirrors this view's text, size, layout params and
 * bounds, and onDraw draws it after the normal text. init, which the owner calls, configures that
 * outline and loads a bold font from assets off the main thread. The font is then applied to both
 * views, and the view is shown, on the main thread.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.publico.base.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyStrokeTextView extends AppCompatTextView {
    /**
     * Makes the setup in init run once; later calls only show the view again, and only after the
     * font has loaded.
     */
    private boolean isInit = false;
    private Typeface mTypeface;
    /**
     * Never added to the view hierarchy, so this view measures, lays out and draws it by hand.
     */
    private TextView outlineTextView;
    private Context context;

    public MyStrokeTextView(Context context) {
        super(context);
        this.context = context;
        outlineTextView = new TextView(context);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        outlineTextView = new TextView(context, attrs);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        outlineTextView = new TextView(context, attrs, defStyle);
    }

    /**
     * Nothing else in this class sets the view visible, so the owner must call init.
     */
    public void init() {
        if (!isInit) {
            isInit = true;
        }else{
            if(mTypeface!=null)setVisibility(VISIBLE);
            return;
        }
        // When that flag is set and the view has no size yet, both dimensions become wrap_content.
        // getLayoutParams must return non-null here, so the view needs layout params before init
        // runs.
        if(QvDeviceOsdInfo.supportFixSize&&(getWidth()<=0||getHeight()<=0)){
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        setIncludeFontPadding(false);
        outlineTextView.setIncludeFontPadding(false);
        TextPaint paint = outlineTextView.getPaint();
        paint.setStrokeWidth(1);  //描边宽度
        paint.setStyle(Paint.Style.STROKE);  //对文字只描边
        outlineTextView.setTextColor(Color.parseColor("#000000"));  //描边颜色
        // Gravity is copied once here; later gravity changes on this view are not passed to the
        // outline.
        outlineTextView.setGravity(getGravity());
        // The font is loaded on Schedulers.io() and applied on the main thread, where views may be
        // touched. mTypeface is written on the io thread and read by the early return in init.
        Observable.create((ObservableOnSubscribe<Typeface>) emitter -> {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSans-Bold.otf");
            emitter.onNext(mTypeface);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Typeface>() {
            @Override
            public void onNext(Typeface typeface) {
                setTypeface(typeface);
                outlineTextView.setTypeface(typeface);
                setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the filled text, so the stroke sits on top of it.
        outlineTextView.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the same bounds so outline and text line up.
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence cs = outlineTextView.getText();
        // Copies the text to the outline whenever they differ, which covers changes that did not
        // pass through the setText override.
        if (cs == null || !cs.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        // Measures the outline with the same specs so its size follows this view.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The null check is needed because the superclass constructor can call setText before
        // outlineTextView is assigned.
        if (outlineTextView != null) {
            outlineTextView.setText(text, type);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the outline's glyph size equal to this view's, so the stroke lines up with the
        // filled text.
        outlineTextView.setTextSize(size);
    }

}
