/*
 * Alarm push setting per channel. The model reads and sets one channel at a time, and the view
 * shows each channel's state plus the refresh and save results.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.IDeviceView;
import com.taltalia.qvfun.device.manage.common.IDevicePresenter;
import com.taltalia.qvfun.device.manage.common.IDeviceModel;
import java.util.Set;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;

public interface DevicePushConfigContract {
    interface View extends IDeviceView {
        void showAlarmConfigStatus(int channel, boolean isAlarmEnable);

        void showRefresh(boolean isRefreshing);

        void showSaveSuccess();
    }

    interface Presenter extends IDevicePresenter {
        void getDeviceStatus();

        /**
         * Takes a set of ints, so each value appears once, while the model sets one channel per
         * call.
         */
        void save(Set<Integer> set);
    }

    interface Model extends IDeviceModel {
        /**
         * Reads the alarm push state of one channel, by channel number.
         */
        void getPushStatus(int channel, LoadListener<QvAlarmStatus> listener);

        /**
         * The open flag comes first, then the channel number.
         */
        void setPushStatus(boolean open, int channel, SimpleLoadListener listener);
    }
}
