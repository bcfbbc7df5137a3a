/*
 * Manages the list of smart switches in a room: it loads room info, adds a switch, renames
 * switches and deletes a switch. Loaded info is stored on the shared device object, which rename
 * recovery writes back into. Adding runs two requests in a row, and the loading indicator stays up
 * until the reload replies. Each callback returns early if the view has detached.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceSmartSwitchContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;
import java.util.Map;

public class DeviceSmartSwitchPresenter extends BaseDevicePresenter<DeviceSmartSwitchContract.Model, DeviceSmartSwitchContract.View> implements DeviceSmartSwitchContract.Presenter {

    public DeviceSmartSwitchPresenter(DeviceSmartSwitchContract.Model m, DeviceSmartSwitchContract.View v){
        super(m, v);
    }

    @Override
    public void getRoomsInfo() {
        getV().showRefresh(true);
        getM().getRoomsInfo(qvResult -> {
            if (!isViewAttached()) return;
            // Refresh is turned off before the code is checked, so it stops on both success and
            // failure.
            getV().showRefresh(false);
            if (qvResult.getCode() != 0){
                getV().showResult(qvResult.getCode());
            } else {
                getDevice().setSmartSwitchInfo(qvResult.getResult());
                getV().refreshData();
            }
        });
    }

    @Override
    public void addSmartSwitch(int roomNumber) {
        getV().showLoading();
        // After a successful add, room info is fetched again so the stored list includes the new
        // switch.
        getM().addSmartSwitch(roomNumber, addResult -> {
            if (!isViewAttached()) return;
            // On failure the loading indicator is hidden here, because the reload that would
            // otherwise hide it does not run.
            if (addResult != 0){
                getV().hideLoading();
                getV().showResult(addResult);
                return;
            }
            getM().getRoomsInfo(qvResult -> {
                if (!isViewAttached()) return;
                getV().hideLoading();
                if (qvResult.getCode() != 0){
                    getV().showResult(qvResult.getCode());
                } else {
                    getDevice().setSmartSwitchInfo(qvResult.getResult());
                    // Uses showQuery, where a plain reload uses refreshData.
                    getV().showQuery();
                }
            });
        });
    }

    @Override
    public void modifyDeviceSmartSwitchName(QvDeviceModifySmartSwitchName param, HashMap<Integer, String> nameList) {
        LogUtil.i(param.toString());
        getV().showLoading();
        getM().modifyDeviceSmartSwitchName(param, result -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (result != 0){
                //Modifying the name failed, restore the switch names.
                int roomNumber = param.getRenameList().get(0).getRoomNumber();
                // Here the nameList keys are switch numbers within the room taken from the first
                // rename entry; for example {1:"Lamp"} sets switch 1 back to "Lamp".
                for (Map.Entry<Integer, String> next : nameList.entrySet()) {
                  LogUtil.i("key:" + next.getKey() + " value:" + next.getValue());
                  getDevice().getSmartSwitchInfo().getSwitch(roomNumber, next.getKey()).setName(next.getValue());
                }
                // The list is redrawn with the restored names before the error code is shown.
                getV().notifyDataSetChange();
                getV().showResult(result);
            } else {
                getV().showMessage(R.string.key_modify_name_success);
            }
        });
    }

    @Override
    public void deleteSmartSwitch(int roomNumber, int swtNumber) {
        getV().showLoading();
        getM().deleteSmartSwitch(roomNumber, swtNumber, code -> {
            if (!isViewAttached()) return;
            getV().hideLoading();
            if (code != 0){
                getV().showResult(code);
            } else {
                // The view is given the deleted switch number so it can update its list.
                getV().showDeleteSuccess(swtNumber);
            }
        });
    }
}
