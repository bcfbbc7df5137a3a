/*
 * Builds the channel and lock choices for creating or editing an unlock QR code, and sends create,
 * rename and delete requests. getAddUnlockQrCodeChannelBeans fetches attachment info and turns
 * each enabled channel with lock 1 or lock 2 enabled into an AddUnlockQrCodeChannelBean whose
 * locks are all unselected. initData shows that list, and setData first marks the locks of an
 * existing QR code as selected. createQrCode turns the selected locks back into a create request.
 * Each request first shows loading; each callback does nothing if the view has detached, and
 * otherwise hides loading and passes any nonzero code to showResult.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAddUnlockQrCodeContract;
import com.taltalia.qvfun.device.manage.model.bean.AddUnlockQrCodeChannelBean;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDateUtil;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUnlockQrCodePresenter extends BaseDevicePresenter<DeviceAddUnlockQrCodeContract.Model, DeviceAddUnlockQrCodeContract.View>
        implements DeviceAddUnlockQrCodeContract.Presenter {

    public DeviceAddUnlockQrCodePresenter(DeviceAddUnlockQrCodeContract.Model m, DeviceAddUnlockQrCodeContract.View v) {
        super(m, v);
    }

    /**
     * Only channels with isEnable() true and at least one of locks 1 and 2 enabled produce a bean,
     * and lock 1 always comes before lock 2. On a nonzero code the listener is never called, so
     * neither initData nor setData shows anything. Example: a channel with only lock 2 enabled
     * gets a bean created in the second block, holding a single Lock numbered 2.
     */
    private void getAddUnlockQrCodeChannelBeans(LoadListener<List<AddUnlockQrCodeChannelBean>> loadListener) {
        getV().showLoading();
        getM().getAttachmentInfo((result)-> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();

            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
                return;
            }
            QvDeviceAttachmentInfo attachmentInfo = result.getResult();
            LogUtil.i("update device channels info: " + attachmentInfo.toString());

            List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeans = new ArrayList<>();
            // A null channel list still calls the listener, passing an empty list.
            if (attachmentInfo.getChannelList() == null) {
                LogUtil.i("attachment info is null");
                loadListener.onResult(new QvResult<>(addUnlockQrCodeChannelBeans));
                return;
            }

            for (QvDeviceAttachmentInfo.Channel c : attachmentInfo.getChannelList()) {
                if (!c.isEnable()) {
                    continue;
                }

                // Stays null when neither lock is enabled, so the channel is skipped at the end.
                AddUnlockQrCodeChannelBean addUnlockQrCodeChannelBean = null;
                if (attachmentInfo.isLockEnable(c.getId(), 1)) {
                    addUnlockQrCodeChannelBean = new AddUnlockQrCodeChannelBean();
                    addUnlockQrCodeChannelBean.setChannelNum(c.getId());
                    addUnlockQrCodeChannelBean.setChannelName(c.getName());

                    AddUnlockQrCodeChannelBean.Lock lock1 = new AddUnlockQrCodeChannelBean.Lock();
                    lock1.setLockNum(1);
                    lock1.setLockName(attachmentInfo.getLock(c.getId(), 1).getName());
                    lock1.setSelected(false);
                    addUnlockQrCodeChannelBean.getLockList().add(lock1);
                }

                if (attachmentInfo.isLockEnable(c.getId(), 2)) {
                    if (addUnlockQrCodeChannelBean == null) {
                        addUnlockQrCodeChannelBean = new AddUnlockQrCodeChannelBean();
                        addUnlockQrCodeChannelBean.setChannelNum(c.getId());
                        addUnlockQrCodeChannelBean.setChannelName(c.getName());
                    }

                    AddUnlockQrCodeChannelBean.Lock lock2 = new AddUnlockQrCodeChannelBean.Lock();
                    lock2.setLockNum(2);
                    lock2.setLockName(attachmentInfo.getLock(c.getId(), 2).getName());
                    lock2.setSelected(false);
                    addUnlockQrCodeChannelBean.getLockList().add(lock2);
                }

                if (addUnlockQrCodeChannelBean != null) {
                    addUnlockQrCodeChannelBeans.add(addUnlockQrCodeChannelBean);
                }
            }
            loadListener.onResult(new QvResult<>(addUnlockQrCodeChannelBeans));
        });
    }

    @Override
    public void createQrCode(String qrCodeName, int useNum, int useHourTime, List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeans) {
        getV().showLoading();

        // A channel is sent only when at least one of its locks is selected. Its request Channel
        // carries the channel number, the channel name and only the selected locks with their
        // numbers and names.
        List<QvDeviceCreateUnlockQrCodeInfo.Channel> channelList = new ArrayList<>();
        for (AddUnlockQrCodeChannelBean channel : addUnlockQrCodeChannelBeans) {
            List<QvDeviceCreateUnlockQrCodeInfo.Lock> lockList = new ArrayList<>();
            for (AddUnlockQrCodeChannelBean.Lock lock : channel.getLockList()) {
                if (lock.isSelected()) {
                    QvDeviceCreateUnlockQrCodeInfo.Lock l = new QvDeviceCreateUnlockQrCodeInfo.Lock();
                    l.setLockNum(lock.getLockNum());
                    l.setName(lock.getLockName());
                    lockList.add(l);
                }
            }
            if (lockList.size() > 0) {
                QvDeviceCreateUnlockQrCodeInfo.Channel c = new QvDeviceCreateUnlockQrCodeInfo.Channel();
                c.setChannelNum(channel.getChannelNum());
                c.setChannelName(channel.getChannelName());
                c.setLockList(lockList);
                channelList.add(c);
            }
        }

        // If no lock is selected anywhere, no request is sent; loading is hidden and a hint
        // message is shown instead.
        if (channelList.size() <= 0) {
            getV().hideLoading();
            getV().showMessage(R.string.key_no_select_lock_hint);
            return;
        }

        QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo = new QvDeviceCreateUnlockQrCodeInfo();
        qvDeviceCreateUnlockQrCodeInfo.setQrCodeName(qrCodeName);
        qvDeviceCreateUnlockQrCodeInfo.setChannelList(channelList);
        // useHourTime goes to setTimes, the start time is the current UTC date, and useNum is
        // passed through; this method checks neither value's range.
        qvDeviceCreateUnlockQrCodeInfo.setTimes(useHourTime);
        qvDeviceCreateUnlockQrCodeInfo.setStartTime(QvDateUtil.getCurrentUtcDate());
        qvDeviceCreateUnlockQrCodeInfo.setUseNum(useNum);

        getM().createQrCode(qvDeviceCreateUnlockQrCodeInfo, (result)->{
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();

            if (result.getCode() != 0) {
                getV().showResult(result.getCode());
                return;
            }

            // The QR code handed to the view is rebuilt from the request just sent, with only its
            // qrCodeInfo string taken from the server reply; the reply's URL is passed alongside.
            QvDeviceUnlockQrCodeInfo.QrCode qrCodeInfo = qvDeviceCreateUnlockQrCodeInfo.toQvDeviceUnlockQrCodeInfoQrCode();
            qrCodeInfo.setQrCodeInfo(result.getResult().getQrCodeInfo());

            getV().showCreateSuccess(qrCodeInfo, result.getResult().getUrl());
        });
    }

    @Override
    public void deleteUnlockQrCode(String qrCodeInfo) {
        getV().showLoading();

        // The model call takes a list, so the single code is wrapped in a one-element list.
        List<String> qrCodeInfoList = new ArrayList<>();
        qrCodeInfoList.add(qrCodeInfo);

        getM().deleteUnlockQrCode(qrCodeInfoList, (resultCode)-> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();

            if (resultCode == 0) {
                getV().showDeleteSuccess();
            } else {
                getV().showResult(resultCode);
            }
        });
    }

    @Override
    public void initData() {
        getAddUnlockQrCodeChannelBeans((result) -> {
            // An empty channel list leaves the view as it is, and showData is not called.
            if (result.getResult().size() > 0) {
                getV().showData(result.getResult());
            }
        });
    }

    @Override
    public void modifyUnlockQrCodeName(QvDeviceUnlockQrCodeInfo.QrCode qrCode, String name) {
        getV().showLoading();

        String qrCodeInfo = qrCode.getQrCodeInfo();
        QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName = new QvDeviceModifyUnlockQrCodeName();
        qvDeviceModifyUnlockQrCodeName.setQrCodeInfo(qrCodeInfo);
        qvDeviceModifyUnlockQrCodeName.setName(name);

        getM().modifyUnlockQrCodeName(qvDeviceModifyUnlockQrCodeName, (resultCode)-> {
            if (!isViewAttached()) {
                return;
            }
            getV().hideLoading();

            if (resultCode == 0) {
                // The local QrCode object is renamed only after the server returns 0, so a failed
                // rename leaves it unchanged.
                qrCode.setQrCodeName(name);
                getV().showModifySuccess();
            } else {
                getV().showResult(resultCode);
            }
        });
    }

    @Override
    public void setData(QvDeviceUnlockQrCodeInfo.QrCode qrCode) {
        // Starts from the freshly fetched, all-unselected channel list. Channels are matched by
        // number; on a match, the bean takes the QR code's channel name, and each of the code's
        // locks is marked selected and renamed to its lock description. A QR code channel with no
        // match in the fetched list is skipped, and a lock number with no match is ignored by the
        // bean's setters. Unlike initData, this shows the list even when it is empty.
        getAddUnlockQrCodeChannelBeans((result) -> {
            List<AddUnlockQrCodeChannelBean> addUnlockQrCodeChannelBeans = result.getResult();
            for (QvDeviceUnlockQrCodeInfo.Channel channel : qrCode.getChannelList()) {
                for (AddUnlockQrCodeChannelBean addUnlockQrCodeChannelBean : addUnlockQrCodeChannelBeans) {
                    if (addUnlockQrCodeChannelBean.getChannelNum() == channel.getChannelNum()) {
                        addUnlockQrCodeChannelBean.setChannelName(channel.getChannelName());
                        for (QvDeviceUnlockQrCodeInfo.Lock lock : channel.getLockList()) {
                            addUnlockQrCodeChannelBean.setLockSelected(lock.getLockNum(), true);
                            addUnlockQrCodeChannelBean.setLockName(lock.getLockNum(), lock.getLockDescribe());
                        }
                        break;
                    }
                }
            }
            getV().showData(addUnlockQrCodeChannelBeans);
        });
    }
}
