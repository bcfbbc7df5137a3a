/*
 * Simple XML mapping for the version-check reply: an "envelope" root holding an optional header
 * and content, where content carries update data and an optional config block. AppVersionManager
 * reads the cached reply with a Persister into these classes. It treats a missing header or
 * content as no data, uses the content priority to decide whether to call back, and prefixes the
 * config paths with its server address. Every element is optional and every root is non-strict, so
 * partial or extended replies still parse, with absent values left at null or 0.
 */
package com.taltalia.qvfun.publico.version;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip elements and attributes that have no matching field instead
 * of failing.
 */
@Root(name = "envelope", strict = false)
public class VersionResp {
    /**
     * required = false leaves header or content null when the element is missing, and
     * AppVersionManager then returns without a result.
     */
    @Element(name = "header", required = false)
    private Header header;

    @Element(name = "content", required = false)
    private Content content;

    /**
     * The no-argument constructors let the Persister create each object before it fills the
     * annotated fields.
     */
    public VersionResp() {
    }

    public Content getContent() {
        return content;
    }

    public Header getHeader() {
        return header;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public VersionResp(Header header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * Header is parsed from flag and result, with result read as 0 when absent; AppVersionManager
     * only checks that a header exists.
     */
    @Root(name = "header", strict = false)
    public static class Header {
        @Element(name = "flag", required = false)
        String flag;

        @Element(name = "result", required = false)
        int result;

        public Header() {
        }

        public String getFlag() {
            return flag;
        }

        public int getResult() {
            return result;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public Header(String flag, int result) {
            this.flag = flag;
            this.result = result;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * An absent priority stays 0, which AppVersionManager treats as "no update to report".
         */
        @Element(name = "priority", required = false)
        private int priority;

        @Element(name = "version", required = false)
        private String version;

        @Element(name = "url", required = false)
        private String url;

        @Element(name = "description", required = false)
        private String description;

        /**
         * When config is absent, getConfigInfo returns null even if the rest of the content
         * parsed.
         */
        @Element(name = "config", required = false)
        private Config config;

        public Content() {
        }

        public Config getConfig() {
            return config;
        }

        public String getDescription() {
            return description;
        }

        public int getPriority() {
            return priority;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public Content(int priority, String version, String url, String description, Config config) {
            this.priority = priority;
            this.version = version;
            this.url = url;
            this.description = description;
            this.config = config;
        }
    }

    @Root(name = "config", strict = false)
    public static class Config{
        @Element(name = "version", required = false)
        private int version;

        @Element(name = "url", required = false)
        private String url;

        /**
         * The XML element is named "picture" but fills pictureUrl.
         */
        @Element(name = "picture", required = false)
        private String pictureUrl;

        public Config() {
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Config(int version, String url, String pictureUrl) {
            this.version = version;
            this.url = url;
            this.pictureUrl = pictureUrl;
        }
    }
}
