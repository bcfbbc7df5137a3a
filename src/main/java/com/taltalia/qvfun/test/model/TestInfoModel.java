package com.taltalia.qvfun.test.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.test.contract.TestInfoContract;

/**
 * The debug info screen's presenter reads the settings and the SDK directly; the model holds
 * nothing.
 */
public class TestInfoModel extends BaseModel implements TestInfoContract.Model {
}
