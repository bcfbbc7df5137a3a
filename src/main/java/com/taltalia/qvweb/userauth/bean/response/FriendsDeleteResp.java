package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to friend-del: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsDeleteResp extends UserAuthComResp {
}
