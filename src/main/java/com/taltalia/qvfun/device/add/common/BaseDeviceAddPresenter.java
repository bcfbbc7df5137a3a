/*
 * Base presenter for the device-add screens. Its constructor copies the add info and add type from
 * the view and passes the same pair to the model's initData, so presenter and model start from the
 * same values. The setters later change only the presenter's copy and never reach the model.
 */
package com.taltalia.qvfun.device.add.common;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.QvBasePresenter;

public abstract class BaseDeviceAddPresenter<M extends IDeviceAddModel, V extends IDeviceAddView> extends QvBasePresenter<M, V> implements IDeviceAddPresenter {
    private DeviceAddInfo deviceAddInfo;
    private int addType;

    public BaseDeviceAddPresenter(M m, V v) {
        super(m, v);
        // This runs inside the constructor, so the view must already hold its values and the model
        // must be available from super.
        initData(getV().getDeviceAddInfo(), getV().getAddType());
    }

    /**
     * 获取设备添加类型
     *
     * @return 添加类型
     */
    public int getAddType() {
        return addType;
    }

    /**
     * 设置设备添加类型
     *
     * @param type 添加类型
     */
    public void setAddType(int type) {
        this.addType = type;
    }

    /**
     * 获取数据模型
     *
     * @return deviceAddInfo
     */
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    /**
     * 设置数据模型
     *
     * @param info 数据模型
     */
    public void setDeviceAddInfo(DeviceAddInfo info) {
        this.deviceAddInfo = info;
    }

    /**
     * 初始化
     *
     * @param deviceAddInfo 数据模型
     * @param addType       设备添加类型
     */
    private void initData(DeviceAddInfo deviceAddInfo, int addType) {
        this.deviceAddInfo = deviceAddInfo;
        this.addType = addType;
        // The model gets the same info object and type that were just stored here.
        getM().initData(deviceAddInfo, addType);
    }
}
