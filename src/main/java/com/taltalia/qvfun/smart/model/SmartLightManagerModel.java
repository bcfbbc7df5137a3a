/*
 * Reads and writes smart-light state for one device and room through QvDeviceSDK. setInfo must run
 * before the other calls, because they read the stored device's cid, and the query and mode calls
 * also use the stored room. Queries turn each SDK light record into a SmartController, reading bit
 * 0 of the state as enabled and bit 1 as online. Writes pack the same two bits.
 */
package com.taltalia.qvfun.smart.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.SmartController;
import com.taltalia.qvfun.smart.contract.SmartLightManagerContract;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;

import java.util.ArrayList;
import java.util.List;

public class SmartLightManagerModel extends BaseModel implements SmartLightManagerContract.Model {
    private Device device;
    private int room;
    @Override
    public void getSmartLightInfo(LoadListener<List<SmartController>> listener) {
        QvDeviceSDK.getInstance().getSmartLightInfo(device.getCid(), room, result -> {
            // A nonzero code is passed on with no list, and the listener is still called exactly
            // once.
            if (result.getCode() != 0) {
                listener.onResult(new QvResult<>(result.getCode()));
                return;
            }
            QvDeviceSmartLightInfo info = result.getResult();
            // getLightNum only sets the starting capacity. The entries come from getLightInfoList.
            List<SmartController> slist = new ArrayList<>(info.getLightNum());
            for (QvDeviceSmartLightInfo.LightInfo i : info.getLightInfoList()) {
                SmartController controller = new SmartController();
                // The room number comes from the response, not from the stored room field.
                controller.setRoomNo(info.getRoom());
                controller.setName(i.getName());
                controller.setNo(i.getLightNo());
                controller.setEnable(QvDataUtil.getLongState(i.getState(), 0));
                controller.setOnline(QvDataUtil.getLongState(i.getState(), 1));
                slist.add(controller);
            }
            listener.onResult(new QvResult<>(slist));
        });
    }

    @Override
    public void setControllerInfo(SmartController controller, boolean enable, String name, SimpleLoadListener listener) {
        // Position 0 carries the requested enable value, and position 1 the light's online flag.
        long state = QvDataUtil.setLongState(0L, 0, enable);
        // The online bit is copied from the cached controller, so only the enable bit takes the
        // new value.
        state = QvDataUtil.setLongState(state, 1, controller.isOnline());
        // The room comes from the controller, while setControllerMode uses the stored room field.
        QvDeviceSDK.getInstance().setSmartLightInfo(device.getCid(), name, controller.getRoomNo(), controller.getNo(), state, listener);
    }

    @Override
    public void setControllerMode(int level, int no, SimpleLoadListener listener) {
        // The presenter sends level 1 with number 0 to start adding, and level 2 with a light's
        // number to delete it.
        QvDeviceSDK.getInstance().setSmartLightMode(device.getCid(), level, room, no, listener);
    }

    @Override
    public void setInfo(Device device, int room) {
        this.device = device;
        this.room = room;
    }
}
