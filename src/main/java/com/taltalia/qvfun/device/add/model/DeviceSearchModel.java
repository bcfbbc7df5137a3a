/*
 * Discovers devices on the local network and loads details for one chosen device through the SDKs.
 * searchLanDevices turns each LAN search result into a Device plus a config, taking the config
 * from DeviceTypeUtil by type or, if none exists, building one from the reported category and
 * Wi-Fi flags. It then marks entries already in DeviceList.mList and hands the whole list to the
 * listener once. getDeviceInfo registers a device reached by IP and, on success, fills in its
 * ability data and updates the shared device list.
 */
package com.taltalia.qvfun.device.add.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvfun.device.add.contract.DeviceSearchContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.DeviceTypeUtil;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceSearchModel extends BaseModel implements DeviceSearchContract.Model {
    @Override
    public void getDeviceInfo(Device device, SimpleLoadListener listener) {
        // The IP is used for both leading arguments and is also the key for the getDeviceAllInfo
        // call that follows, so the device must be registered first.
        QvOpenSDK.getInstance().setLocalDevice(device.getIp(), device.getIp(), device.getAuthCode(), 34567, device.getCgiPort());
        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getIp(), dev -> {
            // Only code 0 updates the device: its cid becomes the IP, matching the registration
            // key. The listener receives the code in every case, whether or not the call
            // succeeded.
            if (dev.getCode() == 0) {
                device.setTransparentBasedata(dev.getResult().getDevAbility());
                device.setCid(device.getIp());
                DeviceList.updateDeviceModel(device, false);
            }
            listener.onResult(dev.getCode());
        });
    }

    @Override
    public void searchLanDevices(int type, DeviceSearchContract.OnDeviceSearchListener listener) {
        QvOpenSDK.getInstance().getLanOnlineDeviceInfo(resultModel -> {
            List<DeviceLanSearchInfo> searchInfoList = new ArrayList<>();
            List<QvLanSearchInfo> list = resultModel.getResult();
            Set<String> cidSet = new HashSet<>();
            // Collects the cids of devices already in the shared list; a LAN result whose uid is
            // in this set is flagged as added below.
            for (Device device : DeviceList.mList) {
                cidSet.add(device.getCid());
            }
            for (int i = 0; i < list.size(); i++) {
                QvLanSearchInfo info = list.get(i);
                DeviceLanSearchInfo tempInfo = new DeviceLanSearchInfo();
                Device device = new Device();
                // The LAN uid serves as both the cid and the LAN mode id, and the reported type
                // string also serves as the display name.
                device.setCid(info.getUid());
                device.setDeviceName(info.getType());
                device.setIp(info.getIpInfo());
                device.setCgiPort(info.getCgiPort());
                device.setLanModeId(info.getUid());
                DeviceConfigInfo deviceConfigInfo = DeviceTypeUtil.getInstance().getDeviceConfigInfo(info.getType());
                // A config is built only when DeviceTypeUtil has none for the type and the
                // reported category is nonzero. With category 0 and no match, the device keeps no
                // model or category.
                if (deviceConfigInfo == null && info.getCategory() != 0) {
                    LogUtil.i("create config info from lan result");
                    try {
                        deviceConfigInfo = new DeviceConfigInfo();
                        // Map the LAN-reported category to the app's device model and category
                        switch (info.getCategory()) {
                            // For example, LAN category 4 becomes model 3, category 6. Categories
                            // outside 2 to 6 fall back to model 2, category 0.
                            case 2:
                                deviceConfigInfo.setModel(1);
                                deviceConfigInfo.setCategory(2);
                                break;
                            case 3:
                                deviceConfigInfo.setModel(1);
                                deviceConfigInfo.setCategory(13);
                                break;
                            case 4:
                                deviceConfigInfo.setModel(3);
                                deviceConfigInfo.setCategory(6);
                                break;
                            case 5:
                                deviceConfigInfo.setModel(3);
                                deviceConfigInfo.setCategory(5);
                                break;
                            case 6:
                                deviceConfigInfo.setModel(1);
                                deviceConfigInfo.setCategory(12);
                                break;
                            default:
                                deviceConfigInfo.setModel(2);
                                deviceConfigInfo.setCategory(0);
                                break;
                        }
                        deviceConfigInfo.setType(info.getType());
                        deviceConfigInfo.setAlias(info.getType());
                        // When wifiConfig is 1, the config default is set to -1 and the support
                        // flags are left unset. Otherwise, defaults 1 and 2 swap to 2 and 1, and
                        // any other value becomes 0.
                        if (info.getWifiConfig() == 1) {
                            deviceConfigInfo.setConfigDefault(-1);
                        } else {
                            switch (info.getWifiConfigDefault()) {
                                case 1:
                                    deviceConfigInfo.setConfigDefault(2);
                                    break;
                                case 2:
                                    deviceConfigInfo.setConfigDefault(1);
                                    break;
                                default:
                                    deviceConfigInfo.setConfigDefault(0);
                                    break;
                            }
                            // The support slots are crossed as well: slot 2 takes what
                            // QvDataUtil.getIntState returns for argument 1, and slot 1 takes the
                            // result for argument 2.
                            deviceConfigInfo.setSupport(2, QvDataUtil.getIntState(info.getWifiConfigSupport(), 1));
                            deviceConfigInfo.setSupport(1, QvDataUtil.getIntState(info.getWifiConfigSupport(), 2));
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                        // Any exception during building discards the partial config, so the entry
                        // is sent with a null config and no model or category set.
                        deviceConfigInfo = null;
                    }
                }
                if (deviceConfigInfo != null) {
                    device.setDeviceModel(deviceConfigInfo.getModel());
                    device.setDeviceCategory(deviceConfigInfo.getCategory());
                }
                LogUtil.i("find device: " + info.getUid() + " , " + info.getType() + " , " + info.getOemId() + " , "
                        + info.getDirectMode() + " , " + info.getCategory() + " , " + (deviceConfigInfo == null ? "null" : deviceConfigInfo.toString()));
                tempInfo.setDevice(device);
                tempInfo.setDeviceConfigInfo(deviceConfigInfo);
                // The added flag compares the raw uid against the collected cids, so it is true
                // only on an exact string match.
                tempInfo.setAdded(cidSet.contains(info.getUid()));
                // Search type 1 only lists devices in direct mode
                if (type == 1) {
                    if (info.getDirectMode() == 1) {
                        searchInfoList.add(tempInfo);
                    }
                } else {
                    searchInfoList.add(tempInfo);
                }
            }
            // Called once per search with every kept entry, in LAN result order; a search that
            // finds nothing delivers an empty list.
            listener.onSearchResult(searchInfoList);
        });
    }
}
