/*
 * Model of the reset step, which holds only the add info from the shared base.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetContract;

public class DeviceAddResetModel extends BaseDeviceAddModel implements DeviceAddResetContract.Model {
}
