/*
 * Only getters: both fields are filled from the answer, and either stays null when its key is
 * missing.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Answer of the unlock QR code creation: the new code text and the address it opens.
 */
public class CreateUnlockQrCodeInfoContent {
    private String newqrcode;
    private String url;

    public String getNewqrcode() {
        return newqrcode;
    }

    public String getUrl() {
        return url;
    }
}
