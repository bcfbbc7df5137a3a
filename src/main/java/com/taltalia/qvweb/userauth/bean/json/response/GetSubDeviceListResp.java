/*
 * Extends the common reply with a list of per-device entries. Each entry carries a channel profile
 * and a flat list of sub-devices, and some of those sub-devices hold nested children. Callers walk
 * content, then the subdevlist of each entry, then children where present.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to get-subdev-list (JSON): for each device, its channel profile and its sub-devices
 * (channels, locks, lights, alarm panels, switch panels, elevators) with their share rights.
 */
public class GetSubDeviceListResp extends UserAuthComResp {
    /**
     * Starts as an empty list, so getContent returns that list instead of null when the reply
     * leaves content out, provided the object was built through its constructor.
     */
    private List<ContentBean> content = new ArrayList<>();

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String duid;
        private ProfileBean profile;
        /**
         * Has no initializer, unlike content and catalogs, so getSubdevlist can return null when
         * the field is absent.
         */
        private List<SubdevlistBean> subdevlist;

        public String getDuid() {
            return duid;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public List<SubdevlistBean> getSubdevlist() {
            return subdevlist;
        }

        public static class ProfileBean {
            /**
             * Holds channel data only, and it may be null when the reply has no profile.
             */
            private ChnsBean chns;

            public ChnsBean getChns() {
                return chns;
            }

            public static class ChnsBean {
                private AbilityBean ability;
                /**
                 * The channel count for the whole device. Each catalog's own total holds its share
                 * of that count.
                 */
                private int total;
                /**
                 * Defaults to an empty list, so callers can iterate over it without a null check
                 * when catalogs is absent.
                 */
                private List<CatalogsBean> catalogs = new ArrayList<>();

                public AbilityBean getAbility() {
                    return ability;
                }

                public int getTotal() {
                    return total;
                }

                public List<CatalogsBean> getCatalogs() {
                    return catalogs;
                }

                public static class AbilityBean {
                    /**
                     * A primitive that reads 0 when the reply leaves it out.
                     */
                    private int switchdirectly;

                    public int getSwitchdirectly() {
                        return switchdirectly;
                    }
                }

                public static class CatalogsBean {
                    private String type;
                    private int total;

                    public String getType() {
                        return type;
                    }

                    public int getTotal() {
                        return total;
                    }
                }
            }
        }

        /**
         * Describes one sub-device entry. Type and subtype tell the kinds apart, and fields that
         * do not apply to a given kind keep their defaults.
         */
        public static class SubdevlistBean {
            private String type;
            private String subtype;
            private String code;
            private int id;
            private String name;
            private int enable;
            /**
             * Boxed on purpose, so null means the reply carried no visibility, which is different
             * from an explicit 0 or 1.
             */
            private Integer visible;
            private String dynamicPassword;
            private String powers;
            private String periods;
            private String weekdays;
            /**
             * These three flags are primitives, so a missing value reads as 0, the same as an
             * explicit 0.
             */
            private int talkenable;
            private int monenable;
            private int cctvsrc;
            /**
             * Has no default, so getChildren returns null for entries that have no nested
             * children.
             */
            private List<ChildrenBean> children;
            /**
             * These three fields are boxed, so they stay null when the reply omits them and are
             * not confused with 0.
             */
            private Integer mode;
            private Integer areaNum;
            private Integer armingType;

            public String getType() {
                return type;
            }

            public String getSubtype() {
                return subtype;
            }

            public String getCode() {
                return code;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getEnable() {
                return enable;
            }

            public Integer getVisible() {
                return visible;
            }

            public String getDynamicPassword() {
                return dynamicPassword;
            }

            public String getPowers() {
                return powers;
            }

            public String getPeriods() {
                return periods;
            }

            public String getWeekdays() {
                return weekdays;
            }

            public int getTalkenable() {
                return talkenable;
            }

            public int getMonenable() {
                return monenable;
            }

            public int getCctvsrc() {
                return cctvsrc;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public Integer getMode() {
                return mode;
            }

            public Integer getAreaNum() {
                return areaNum;
            }

            public Integer getArmingType() {
                return armingType;
            }

            /**
             * A nested child that only has a code and an optional visibility. As with the parent
             * entry, visible is null when the reply leaves it out.
             */
            public static class ChildrenBean {
                private String code;
                private Integer visible;

                public String getCode() {
                    return code;
                }

                public Integer getVisible() {
                    return visible;
                }
            }
        }
    }
}
