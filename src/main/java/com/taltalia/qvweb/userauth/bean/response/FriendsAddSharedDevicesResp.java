package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to add-device-share: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsAddSharedDevicesResp extends UserAuthComResp {
}
