/*
 * Model of the entry step, which holds only the add info from the shared base.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddWayContract;

public class DeviceAddWayModel extends BaseDeviceAddModel implements DeviceAddWayContract.Model {
}
