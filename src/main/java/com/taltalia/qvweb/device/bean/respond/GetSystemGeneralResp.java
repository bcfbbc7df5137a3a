/*
 * Maps the get.system.general envelope with Simple XML and turns it into a
 * QvDeviceGeneralSettingInfo. Parsing fills the nested Body, Content, System and General nodes.
 * convertToQvDeviceGeneralSettingInfo then walks that chain and copies the two General strings.
 */
package com.taltalia.qvweb.device.bean.respond;

import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply of get.system.general: {@code <content><system><general><devicename/><language/></general></system></content>}.
 */
@Root(name = "envelope", strict = false)
public class GetSystemGeneralResp {
    @Element(required = false)
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Body, content, system and general must all be present, because the chain has no null checks
     * and a missing node throws NullPointerException here.
     */
    public QvDeviceGeneralSettingInfo convertToQvDeviceGeneralSettingInfo() {
        General general = body.getContent().getSystem().getGeneral();
        return new QvDeviceGeneralSettingInfo(general.devicename, general.language);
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
        private System system;

        public System getSystem() {
            return system;
        }
    }

    /**
     * Inside GetSystemGeneralResp this nested System hides java.lang.System, so code here that
     * needs the JDK class must write its full name.
     */
    @Root(strict = false)
    @Default(required = false)
    public static class System {
        private General general;

        public General getGeneral() {
            return general;
        }
    }

    @Root(strict = false)
    @Default(required = false)
    public static class General {
        /**
         * These fields have no getters; convertToQvDeviceGeneralSettingInfo reads them directly,
         * which Java allows within the same outer class.
         */
        private String devicename;
        private String language;
    }
}
