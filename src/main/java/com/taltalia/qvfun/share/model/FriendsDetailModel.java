/*
 * Empty model for the friend detail contract that adds nothing to BaseModel.
 */
package com.taltalia.qvfun.share.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.share.contract.FriendsDetailContract;

public class FriendsDetailModel extends BaseModel implements FriendsDetailContract.Model {
}
