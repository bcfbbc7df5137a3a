package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to edit-account-info: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class AccountInfoModifyResp extends UserAuthComResp {
}
