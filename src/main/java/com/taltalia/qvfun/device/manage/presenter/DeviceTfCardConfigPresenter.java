/*
 * Shows the TF card state and formats the card. queryState parses the device's cached state
 * string: text of the form used/total shows the normal view, and any other text shows the error
 * view. After a successful format, the card info is read again, the same kind of string is rebuilt
 * and stored on the device, and queryState redraws from it. The view-attached check happens inside
 * the info reply.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceTfCardConfigContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;

import java.text.DecimalFormat;

public class DeviceTfCardConfigPresenter extends BaseDevicePresenter<DeviceTfCardConfigContract.Model, DeviceTfCardConfigContract.View> implements DeviceTfCardConfigContract.Presenter {

    public DeviceTfCardConfigPresenter(DeviceTfCardConfigContract.Model m, DeviceTfCardConfigContract.View v) {
        super(m, v);
    }

    @Override
    public void queryState(){
        String sdCardState = getDevice().getSdCardState();
        // Exactly two parts, such as "20GB/30GB", go to the normal view. A string with no slash,
        // or with more than one, goes to the error view with its first part.
        String[] split = sdCardState.split("/");
        if (split.length == 2){
            getV().showTfNormalState(split[0], split[1]);
        } else {
            getV().showTfErrorState(split[0]);
        }
    }

    @Override
    public void setTfCardFormat(){
        // Captured so the nested reply can update the same device.
        final Device device = getDevice();
        getV().showLoading();
        getM().setTfCardFormat(new QvProgressCallBack() {
            @Override
            public void onSuccess() {
                getM().getSdCardState(info -> {
                    if (!isViewAttached()) return;
                    String sdCardDes;
                    // A null or empty card list is treated as no card present.
                    if (info.getTfCardInfoList() == null
                            || info.getTfCardInfoList().size() == 0) {
                        LogUtil.i("no storage");
                        sdCardDes = QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
                    } else {
                        // Only the first card in the list is considered.
                        QvDeviceAllInfo.Info tfCardInfo = info.getTfCardInfoList().get(0);
                        if (!tfCardInfo.isExist()) sdCardDes = QvBaseApp.getInstance().getString(R.string.key_no_sd_card);
                        else {
                            // Status 1 gives the not-formatted text, status 4 the usable branch,
                            // and any other status the card-error text.
                            if (tfCardInfo.getStatus() ==  1)
                                sdCardDes = QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_not_format);
                            else if (tfCardInfo.getStatus() != 4)
                                sdCardDes = QvBaseApp.getInstance().getString(R.string.key_device_manager_format_sd_card_error);
                            else {
                                // The card id is stored only when the card is usable.
                                device.setTfCardId(tfCardInfo.getId());
                                DecimalFormat df = new DecimalFormat("#.##");
                                // Sizes are divided by 1024 and labelled GB. The variable free
                                // actually holds the used amount (total minus free). For example,
                                // total 30720 and free 10240 give "20GB/30GB", because "#.##"
                                // drops a zero fraction and rounds to at most two decimals.
                                double total = tfCardInfo.getTotal() / 1024.0;
                                double free = (tfCardInfo.getTotal() - tfCardInfo.getFree()) / 1024.0;
                                sdCardDes = df.format(free) + "GB/" + df.format(total) + "GB";
                            }
                        }
                    }
                    // Written back before queryState so the redraw reads the new value.
                    device.setSdCardState(sdCardDes);
                    getV().hideLoading();
                    getV().showMessage(R.string.key_device_manager_format_sd_card_success);
                    queryState();
                });
            }

            @Override
            public void onFail(int code) {
                LogUtil.i("onFail: " + code);
                if (!isViewAttached()) return;
                getV().hideLoading();
                // Code -10017 gets its own format-error view. Any other code shows the failure
                // text with the code appended, for example " (-5)".
                if (code == -10017) {
                    getV().showTfFormatError();
                } else {
                    getV().showMessage(getString(R.string.key_device_manager_format_sd_card_fail) + " (" + code + ")");
                }
            }

            @Override
            public void onProgress(int progress) {
                // Progress is only logged and does not reach the view.
                LogUtil.i("onProgress: " + progress);
            }
        });
    }
}
