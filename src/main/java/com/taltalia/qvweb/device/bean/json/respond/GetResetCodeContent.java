/*
 * Holds the reset code answer's code text, filled only by reflection.
 */
package com.taltalia.qvweb.device.bean.json.respond;

/**
 * Answer of get.reset.code.
 */
public class GetResetCodeContent {
    private String code;

    public String getCode() {
        return code;
    }
}
