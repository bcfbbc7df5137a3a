package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Root;

/**
 * Reply to accept-share-invitation: the header alone carries the outcome.
 */
@Root(name = "envelope", strict = false)
public class ShareDeviceAcceptInvitationResp extends UserAuthComResp {
}
