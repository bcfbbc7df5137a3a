/*
 * Maps the get.ptz.position envelope with Simple XML into a Position reached through body and
 * content. The Position holds one Axis per direction, positionx and positiony.
 */
package com.taltalia.qvweb.device.bean.respond;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.ptz.position: each axis has a value and a "min,max" range.
 */
@Root(name = "envelope", strict = false)
public class PanTiltControlStateResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ComRes.Body {
        @Element(required = false)
        private Content content;

        public Content getContent() {
            return content;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class Content {
        private Position position;

        public Position getPosition() {
            return position;
        }
    }

    /**
     * Either axis is null when the reply omits its element.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Position {
        private Axis positionx;
        private Axis positiony;

        public Axis getPositionX() {
            return positionx;
        }

        public Axis getPositionY() {
            return positiony;
        }
    }

    /**
     * value must be numeric text because it binds to an int. range is kept as raw text; nothing
     * here splits it or checks value against it.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class Axis {
        private int value;
        private String range;

        public int getValue() {
            return value;
        }

        public String getRange() {
            return range;
        }
    }
}
