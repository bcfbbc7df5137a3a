/*
 * Model of the category grid step, which holds only the add info from the shared base.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddTypeSelectContract;

public class DeviceAddTypeSelectModel extends BaseDeviceAddModel implements DeviceAddTypeSelectContract.Model {
}
