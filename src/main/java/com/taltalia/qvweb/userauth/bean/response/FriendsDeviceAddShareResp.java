package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to add-friend-share, exit-device-share and cancel-friend-share: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsDeviceAddShareResp extends UserAuthComResp {
}
