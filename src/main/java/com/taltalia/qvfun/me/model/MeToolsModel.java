/*
 * Empty model that fills the Model slot of the tools contract.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.MeToolsContract;

public class MeToolsModel extends BaseModel implements MeToolsContract.Model {
}
