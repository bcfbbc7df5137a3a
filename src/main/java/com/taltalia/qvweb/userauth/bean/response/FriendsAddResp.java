package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to friend-apply: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsAddResp extends UserAuthComResp {
}
