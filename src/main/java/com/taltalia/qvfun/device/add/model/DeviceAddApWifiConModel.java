/*
 * Model of the hotspot-join step, which holds only the add info kept by the shared base.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddApWifiConContract;

public class DeviceAddApWifiConModel extends BaseDeviceAddModel implements DeviceAddApWifiConContract.Model {
}
