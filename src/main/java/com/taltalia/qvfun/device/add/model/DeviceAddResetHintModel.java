/*
 * Empty model for the manual reset guide, built on the plain MVP base.
 */
package com.taltalia.qvfun.device.add.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddResetHintContract;

public class DeviceAddResetHintModel extends BaseModel implements DeviceAddResetHintContract.Model {
}
