package com.taltalia.qvfun.share.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.share.contract.ShareMoreContract;

/**
 * The share URLs are built from the share info the screen receives, so the model keeps nothing.
 */
public class ShareMoreModel extends BaseModel implements ShareMoreContract.Model {
}
