/*
 * Shows the build's version name and its build date. The date comes from
 * BuildConfig.BUILD_TIMESTAMP, formatted as year-month-day in the device's default time zone.
 */
package com.taltalia.qvfun.me.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.BuildConfig;
import com.taltalia.qvfun.me.contract.MeAboutContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeAboutPresenter extends BasePresenter<MeAboutContract.Model, MeAboutContract.View>
        implements MeAboutContract.Presenter {

    public MeAboutPresenter(MeAboutContract.Model model, MeAboutContract.View view) {
        super(model, view);
    }

    @Override
    public void queryInfo() {
        getV().showVersion(BuildConfig.VERSION_NAME);
        // Locale.ENGLISH keeps Western digits whatever the device language is.
        getV().showTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(BuildConfig.BUILD_TIMESTAMP)));
    }
}
