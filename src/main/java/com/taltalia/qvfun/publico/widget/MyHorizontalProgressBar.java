/*
 * A progress dialog with a horizontal bar and an optional title that appends the current value and
 * a percent sign. setMax and setTitle store values that onCreate reads and return this for
 * chaining, so they must be called before the first show. setCurrentProgress writes to the views
 * directly and needs onCreate to have run.
 */
package com.taltalia.qvfun.publico.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.qvfun.R;

@SuppressWarnings("unused")
public class MyHorizontalProgressBar extends Dialog {
    private int max;
    private int currentProgress = 0;
    private ProgressBar progressBar;
    private TextView titleView;
    private String title;

    public MyHorizontalProgressBar(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Appends the raw value, so ("Copying ", 40) gives "Copying 40%". The value is not scaled by
     * max.
     */
    private String generateTitle (String title, int percent){
        return title + percent + "%";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_horizontal_progressbar);
        titleView = findViewById(R.id.my_progress_title);
        progressBar = findViewById(R.id.my_progress);
        // max is applied only here, so later calls to setMax do not reach the bar.
        progressBar.setMax(max);
        progressBar.setProgress(0);
        if (title == null){
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(generateTitle(title,0));
        }
    }

    public void setCurrentProgress(int currentProgress) {
        progressBar.setProgress(currentProgress);
        titleView.setText(generateTitle(title,currentProgress));
    }

    public MyHorizontalProgressBar setMax(int max) {
        this.max = max;
        return this;
    }

    public MyHorizontalProgressBar setMyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public MyHorizontalProgressBar setTitle(String title) {
        this.title = title;
        return this;
    }
}
