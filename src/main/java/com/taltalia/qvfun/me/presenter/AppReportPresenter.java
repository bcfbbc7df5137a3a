/*
 * Builds a mail send intent from the feedback form and hands it to the view, attaching the
 * generated log file when requested. An empty title or text stops at an input warning. Without the
 * log the intent goes out at once; otherwise the report is generated asynchronously and attached
 * on the main thread.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.me.contract.AppReportContract;
import com.taltalia.qvfun.publico.base.QvBasePresenter;
import com.taltalia.qvfun.publico.entity.Device;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AppReportPresenter extends QvBasePresenter<AppReportContract.Model, AppReportContract.View>
        implements AppReportContract.Presenter {

    public AppReportPresenter(AppReportContract.Model model, AppReportContract.View view) {
        super(model, view);
    }

    @Override
    public void init() {
        getV().showDeviceList(getM().getDeviceList());
    }

    @Override
    public void sendLog(String title, String content, Device device, boolean isSendLog) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showInputEmpty();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The RFC 822 message type asks for apps that send mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The chosen device is named in the text so the report can be matched to it.
        intent.putExtra(Intent.EXTRA_TEXT, device == null ? content
                : content + "\n\n" + device.getDeviceName() + " (" + device.getCid() + ")");
        if (!isSendLog) {
            getV().showSendEmail(intent);
            return;
        }
        getV().showLoading();
        // Added to mDisposable, so the pending report job is tracked together with the presenter's
        // other subscriptions.
        mDisposable.add(getM().generateReportFile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The screen may have closed while the report was being built; in that case
                    // nothing is shown.
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    // The receiving mail app needs read access to the content URI that the
                    // FileProvider returns.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(mContext, "com.tantos.vhome2_2.file_provider", file));
                    getV().showSendEmail(intent);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    getV().hideLoading();
                    getV().showMessage(R.string.key_ret_fail);
                }));
    }
}
