/*
 * Manages the share entries of one device: loading, creating, deleting and editing them, and
 * proposing a default new entry. setDevice must be called first. It stores the device and a list
 * held by the caller, which the other methods read and update in place so the view can redraw
 * through showShareInfo. Model callbacks are ignored once the view has detached.
 */
package com.taltalia.qvfun.share.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.share.contract.ShareManageContract;

import java.util.List;

public class ShareManagePresenter extends BasePresenter<ShareManageContract.Model, ShareManageContract.View>
        implements ShareManageContract.Presenter{

    private Device device;
    /**
     * Holds the caller's list object itself, so clear, add and remove here change what the caller
     * sees.
     */
    private List<DeviceShareInfo> deviceShareInfoList;

    public ShareManagePresenter(ShareManageContract.Model m, ShareManageContract.View v) {
        super(m, v);
    }

    @Override
    public void getShareInfo() {
        getV().setRefresh(true);
        getM().getShareInfoList(device.getCid(), result -> {
            if (!isViewAttached()) return;
            getV().setRefresh(false);
            if (result.retSuccess()) {
                // The contents are replaced rather than the reference, keeping the caller's list
                // in step.
                deviceShareInfoList.clear();
                deviceShareInfoList.addAll(result.getResult());
                getV().showShareInfo();
            }else {
                getV().showError(result.getCode(), R.string.key_query_fail);
            }
        });
    }

    @Override
    public void createShareInfo(DeviceShareInfo shareInfo) {
        getV().showLoading();
        // The uid on the passed info is overwritten with the current device's cid before sending.
        shareInfo.setUid(device.getCid());
        getM().createShareInfo(shareInfo, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result.retSuccess()) {
                deviceShareInfoList.add(result.getResult());
                getV().showShareInfoCreate();
                // The QR code is built from the request object, not from the entry the model
                // returned.
                getV().showQrCode(shareInfo);
            }else {
                getV().showResult(result.getCode());
            }
        });
    }

    @Override
    public void deleteShareInfo(DeviceShareInfo info) {
        getV().showLoading();
        getM().deleteShareInfo(info, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            getV().showResult(code);
            if (code == 0) {
                // List.remove matches by equals, so info must equal an element of the list for the
                // entry to disappear locally.
                deviceShareInfoList.remove(info);
                getV().showShareInfo();
            }
        });
    }

    @Override
    public void modifyShareInfo(DeviceShareInfo shareInfo, DeviceShareInfo newShareInfo) {
        // Only name and powers are compared, and each is sent only if the old value is non-null
        // and differs. For example, old name Share1 and new name Share2 with equal powers sends
        // name Share2 and powers null.
        String shareId = shareInfo.getId();
        boolean hasChanged = false;
        String name = null;
        String powers = null;

        if (shareInfo.getName() != null) {
            if (!shareInfo.getName().equals(newShareInfo.getName())) {
                name = newShareInfo.getName();
                hasChanged = true;
            }
        }

        if (shareInfo.getPowers() != null ) {
            if (!shareInfo.getPowers().equals(newShareInfo.getPowers())) {
                powers = newShareInfo.getPowers();
                hasChanged = true;
            }
        }

        // When nothing changed, no request is made and the view is not told.
        if (!hasChanged) return;

        getV().showLoading();
        getM().modifyShareInfo(shareId, name, powers, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            getV().showResult(code);
            if (code == 0) {
                // On success both fields are copied from newShareInfo, including one that was not
                // sent.
                shareInfo.setPowers(newShareInfo.getPowers());
                shareInfo.setName(newShareInfo.getName());
                getV().showShareInfo();
            }
        });
    }

    @Override
    public void generateShareInfo() {
        // Picks the lowest free ShareN name. With Share1 and Share2 taken, Share1 repeats and
        // index becomes 2, Share2 repeats and index becomes 3, and Share3 is free, so the loop
        // breaks.
        int index = 1;
        String name = null;
        while (true) {
            if (name == null) {
                name = "Share" + index;
                boolean repeat = false;
                for (DeviceShareInfo info : deviceShareInfoList) {
                    if (name.equals(info.getName())){
                        repeat = true;
                        break;
                    }
                }
                if (repeat) {
                    name = null;
                }else
                    break;
            }
            index++;
        }
        DeviceShareInfo info = new DeviceShareInfo();
        info.setName(name);
        // The proposal starts with all permissions and is only handed to showDetail with true;
        // nothing is sent to the model here.
        info.setAllPermission(true);
        getV().showDetail(true, info);
    }

    @Override
    public void setDevice(Device device, List<DeviceShareInfo> deviceShareInfoList) {
        this.device = device;
        this.deviceShareInfoList = deviceShareInfoList;
    }
}
