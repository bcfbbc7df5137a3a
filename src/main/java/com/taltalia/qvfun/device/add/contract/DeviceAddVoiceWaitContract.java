/*
 * Contract for the wait screen after sound pairing. The presenter starts a bind with the add info
 * or cancels it. The model reports the bind through a SimpleLoadListener, and the view switches
 * between normal, bind-fail and bind-success states.
 */
package com.taltalia.qvfun.device.add.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

/**
 * @Description: 设备添加等待接口
 */
public interface DeviceAddVoiceWaitContract {
    interface View extends IView{
        void showNormal();
        void showBindFail();
        void showBindSuccess();
    }

    interface Presenter extends IPresenter{
        void deviceBind(DeviceAddInfo deviceAddInfo);
        void deviceBindCancel();
    }

    interface Model extends IModel{
        void bindDev(DeviceAddInfo deviceAddInfo, SimpleLoadListener listener);
    }
}
