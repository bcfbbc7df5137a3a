package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to edit-friend-memo: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsMemoEditResp extends UserAuthComResp {
}
