package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to edit-share-time and the share power edits: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class FriendsShareTimeResp extends UserAuthComResp {
}
