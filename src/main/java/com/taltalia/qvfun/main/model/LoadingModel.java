package com.taltalia.qvfun.main.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.main.contract.LoadingContract;

/**
 * The splash screen reads nothing of its own: the login state comes from the SDK's event.
 */
public class LoadingModel extends BaseModel implements LoadingContract.Model {
}
