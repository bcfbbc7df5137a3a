/*
 * Lists, adds, deletes and renames the rooms in a device's smart switch info. Add and delete share
 * one model call, roomSetting, with a flag choosing the action; a room id of 0 is sent when adding
 * and an empty name when deleting. getRoomsInfo shows the result and caches it on the Device, and
 * a failed rename puts the old names back into that cache.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceRoomContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

import java.util.HashMap;
import java.util.Map;

public class DeviceRoomPresenter extends BaseDevicePresenter<DeviceRoomContract.Model,DeviceRoomContract.View>
        implements DeviceRoomContract.Presenter {

    /**
     * Action flags for roomSetting: true adds, false deletes.
     */
    private static final boolean ADD_ROOM = true;
    private static final boolean DELETE_ROOM = false;


    public DeviceRoomPresenter(DeviceRoomContract.Model mModel, DeviceRoomContract.View mView) {
        super(mModel, mView);
    }

    @Override
    public void getRoomsInfo() {
        getV().showRefresh(true);
        getM().getRoomsInfo(result -> {
            if(!isViewAttached()) return;
            getV().showRefresh(false);
            if(result.getCode() != 0){
                getV().showResult(result.getCode());
                return;
            }
            getV().showRooms(result.getResult());
            // Cached after showing; modifyDeviceRoomName later reads rooms from this cache.
            getDevice().setSmartSwitchInfo(result.getResult());
        });
    }

    @Override
    public void addRoom(String name) {
        getV().showLoading();
        getM().roomSetting(ADD_ROOM,name,0,result -> {
            if(!isViewAttached()) return;
            getV().hideLoading();
            if(result != 0){
                getV().showResult(result);
                return;
            }
            getV().showMessage(R.string.key_add_success);
            // Reloads the whole list so the added room appears as the device reports it.
            getRoomsInfo();
        });
    }

    @Override
    public void deleteRoom(int roomId) {
        getV().showLoading();
        getM().roomSetting(DELETE_ROOM,"",roomId,result -> {
            if(!isViewAttached()) return;
            getV().hideLoading();
            if(result != 0){
                getV().showResult(result);
                return;
            }
            // Only the id is passed back to the view; the Device cache isn't changed here.
            getV().showDeleteSuccess(roomId);
        });
    }

    @Override
    public void modifyDeviceRoomName(QvDeviceModifySmartSwitchName info,HashMap<Integer,String> olds) {
        LogUtil.i(info.toString());
        getV().showLoading();
        getM().modifyDeviceRoomName(info,result -> {
            if(!isViewAttached()) return;
            getV().hideLoading();
            if(result != 0){
                // On failure each listed room in the cached info gets its old name back before the
                // view redraws: olds {3:"Hall"} sets room 3 back to "Hall".
                for (Map.Entry<Integer, String> entry : olds.entrySet()) {
                    LogUtil.i("key:"+entry.getKey()+" value:"+entry.getValue());
                    getDevice().getSmartSwitchInfo().getRoom(entry.getKey()).setName(entry.getValue());
                }
                getV().refreshData();
                getV().showResult(result);
                return;
            }
            getV().showMessage(R.string.key_modify_name_success);
        });
    }
}
