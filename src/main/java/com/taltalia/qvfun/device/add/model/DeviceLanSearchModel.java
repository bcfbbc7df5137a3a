/*
 * Empty model for the LAN search screen, built on the plain MVP base.
 */
package com.taltalia.qvfun.device.add.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.device.add.contract.DeviceLanSearchContract;

public class DeviceLanSearchModel extends BaseModel implements DeviceLanSearchContract.Model {
}
