/*
 * Empty model for the about screen; all behaviour comes from BaseModel.
 */
package com.taltalia.qvfun.me.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.qvfun.me.contract.MeAboutContract;

public class MeAboutModel extends BaseModel implements MeAboutContract.Model {
}
