/*
 * Supplies the feedback screen's device list and its report file.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.AppReportContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvlib.helper.QvAppReportHelper;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppReportModel extends BaseModel implements AppReportContract.Model {
    @Override
    public List<Device> getDeviceList() {
        // Copies the shared DeviceList.mList into a new list, so later changes to the shared list
        // do not change the one the screen holds.
        return new ArrayList<>(DeviceList.mList);
    }

    @Override
    public Observable<File> generateReportFile() {
        QvAppReportHelper helper = QvAppReportHelper.getInstance();
        // The helper emits a file name, which is resolved against the helper's output folder to
        // give a full File.
        return helper.generateReportFile().map(fileName -> new File(helper.getOutPath(), fileName));
    }
}
