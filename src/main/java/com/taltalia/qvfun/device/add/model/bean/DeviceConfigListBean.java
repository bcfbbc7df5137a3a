/*
 * Models a four-level configuration tree as plain mutable beans. The top object holds a version
 * number, an oem string and a list of entries. Each entry holds a named list of types, each type
 * holds a named list of models, and each model holds a list of leaf records. Every leaf carries
 * alias, name, default and supported config strings and a url. Nothing here goes beyond getters
 * and setters.
 */
package com.taltalia.qvfun.device.add.model.bean;

import java.util.List;

public class DeviceConfigListBean {

    /**
     * Fields start unset, with numbers at 0 and strings and lists at null until a setter runs.
     * Callers walking the tree must therefore handle null lists at every level.
     */
    private int config_version;
    private String oem;
    private List<ListBean> list;

    public int getConfig_version() {
        return config_version;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean.
     * setList likewise keeps the caller's reference.
     */
    public List<ListBean> getList() {
        return list;
    }

    public String getOem() {
        return oem;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    /**
     * Second level of the tree. Static nesting lets it be created without a DeviceConfigListBean
     * instance.
     */
    public static class ListBean {

        private String name;
        private List<TypeBean> type;

        public String getName() {
            return name;
        }

        public List<TypeBean> getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(List<TypeBean> type) {
            this.type = type;
        }

        /**
         * Third level of the tree, grouping ModelBean entries under a name.
         */
        public static class TypeBean {

            private String name;
            private List<ModelBean> model;

            public String getName() {
                return name;
            }

            public List<ModelBean> getModel() {
                return model;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setModel(List<ModelBean> model) {
                this.model = model;
            }

            /**
             * Fourth level of the tree; each model keeps its leaf records in the extel list.
             */
            public static class ModelBean {

                private String name;
                private List<ExtelBean> extel;

                public String getName() {
                    return name;
                }

                public List<ExtelBean> getExtel() {
                    return extel;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setExtel(List<ExtelBean> extel) {
                    this.extel = extel;
                }

                /**
                 * Leaf record of the tree. All five values are kept as strings, so any parsing of
                 * config_default or config_support is left to callers.
                 */
                public static class ExtelBean {

                    private String alias;
                    private String name;
                    private String config_default;
                    private String config_support;
                    private String url;

                    public String getAlias() {
                        return alias;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getConfig_default() {
                        return config_default;
                    }

                    public String getConfig_support() {
                        return config_support;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setAlias(String alias) {
                        this.alias = alias;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setConfig_default(String config_default) {
                        this.config_default = config_default;
                    }

                    public void setConfig_support(String config_support) {
                        this.config_support = config_support;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
