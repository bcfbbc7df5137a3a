/*
 * Maps an XML envelope through Simple XML into nested classes that follow the XML nesting: body,
 * then content, then network, then base. Body pairs that content with an integer error, and base
 * holds ports, DNS strings, two boolean flags, an ability block, a transferpolicy block and a
 * lanlist of lan entries that each carry an nctype block. Reading builds the whole tree in one
 * pass, after which getBody().getContent().getNetwork().getBase() reaches the settings. Each class
 * declares strict=false on its own @Root, so XML elements with no matching field are skipped
 * rather than rejected.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
@Default(required = false)
public class GetNetworkBaseResp {
    /**
     * The only child of the envelope; everything else is reached through it.
     */
    @Element
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        @Element
        private Content content;
        /**
         * Read from the error element's text as an int; text that is not a whole number makes the
         * read fail rather than giving 0.
         */
        @Element
        private int error;

        public Content getContent() {
            return content;
        }

        public int getError() {
            return error;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public void setError(int error) {
            this.error = error;
        }

        /**
         * Content and Network each hold a single child element; they exist only to mirror the XML
         * nesting, so every level must be present for base to be reached.
         */
        @Root(name = "content", strict = false)
        public static class Content {
            @Element
            private Network network;

            public Network getNetwork() {
                return network;
            }

            public void setNetwork(Network network) {
                this.network = network;
            }

            @Root(name = "network", strict = false)
            public static class Network {
                @Element
                private Base base;

                public Base getBase() {
                    return base;
                }

                public void setBase(Base base) {
                    this.base = base;
                }

                @Root(name = "base", strict = false)
                public static class Base {
                    @Element
                    private Ability ability;
                    @Element
                    private String dns;
                    /**
                     * The port fields are ints, converted from element text while reading: text
                     * 554 becomes 554, and text that is not a number makes the whole read fail.
                     */
                    @Element
                    private int handsetport;
                    /**
                     * Booleans are converted from element text with Java's Boolean parsing, where
                     * only true in any letter case gives true; text such as 1 gives false.
                     */
                    @Element
                    private boolean hsdownload;
                    @Element
                    private int httpport;
                    @Element
                    private Lanlist lanlist;
                    @Element
                    private int maxusers;
                    @Element
                    private int mediaport;
                    @Element
                    private int rtspport;
                    /**
                     * rtspurl, dns and secondarydns stay raw strings; no URL or address parsing
                     * happens here.
                     */
                    @Element
                    private String rtspurl;
                    @Element
                    private String secondarydns;
                    @Element
                    private boolean transfermode;
                    @Element
                    private Transferpolicy transferpolicy;

                    public Ability getAbility() {
                        return ability;
                    }

                    public String getDns() {
                        return dns;
                    }

                    public int getHandsetport() {
                        return handsetport;
                    }

                    public int getHttpport() {
                        return httpport;
                    }

                    public Lanlist getLanlist() {
                        return lanlist;
                    }

                    public int getMaxusers() {
                        return maxusers;
                    }

                    public int getMediaport() {
                        return mediaport;
                    }

                    public int getRtspport() {
                        return rtspport;
                    }

                    public String getRtspurl() {
                        return rtspurl;
                    }

                    public String getSecondarydns() {
                        return secondarydns;
                    }

                    public Transferpolicy getTransferpolicy() {
                        return transferpolicy;
                    }

                    /**
                     * Boolean getters use the is prefix of JavaBeans; Simple XML binds these
                     * classes by field, so accessor names have no effect on the XML.
                     */
                    public boolean isHsdownload() {
                        return hsdownload;
                    }

                    public boolean isTransfermode() {
                        return transfermode;
                    }

                    public void setAbility(Ability ability) {
                        this.ability = ability;
                    }

                    public void setDns(String dns) {
                        this.dns = dns;
                    }

                    public void setHandsetport(int handsetport) {
                        this.handsetport = handsetport;
                    }

                    public void setHsdownload(boolean hsdownload) {
                        this.hsdownload = hsdownload;
                    }

                    public void setHttpport(int httpport) {
                        this.httpport = httpport;
                    }

                    public void setLanlist(Lanlist lanlist) {
                        this.lanlist = lanlist;
                    }

                    public void setMaxusers(int maxusers) {
                        this.maxusers = maxusers;
                    }

                    public void setMediaport(int mediaport) {
                        this.mediaport = mediaport;
                    }

                    public void setRtspport(int rtspport) {
                        this.rtspport = rtspport;
                    }

                    public void setRtspurl(String rtspurl) {
                        this.rtspurl = rtspurl;
                    }

                    public void setSecondarydns(String secondarydns) {
                        this.secondarydns = secondarydns;
                    }

                    public void setTransfermode(boolean transfermode) {
                        this.transfermode = transfermode;
                    }

                    public void setTransferpolicy(Transferpolicy transferpolicy) {
                        this.transferpolicy = transferpolicy;
                    }

                    /**
                     * The four int fields bind to elements with exactly the same names,
                     * underscores included, because no name attribute is given.
                     */
                    @Root(name = "ability", strict = false)
                    public static class Ability {
                        @Element
                        private int support_dhcp;
                        @Element
                        private int support_innerip;
                        @Element
                        private int support_multi_eth;
                        @Element
                        private int valid;

                        public int getSupport_dhcp() {
                            return support_dhcp;
                        }

                        public int getSupport_innerip() {
                            return support_innerip;
                        }

                        public int getSupport_multi_eth() {
                            return support_multi_eth;
                        }

                        public int getValid() {
                            return valid;
                        }

                        public void setSupport_dhcp(int support_dhcp) {
                            this.support_dhcp = support_dhcp;
                        }

                        public void setSupport_innerip(int support_innerip) {
                            this.support_innerip = support_innerip;
                        }

                        public void setSupport_multi_eth(int support_multi_eth) {
                            this.support_multi_eth = support_multi_eth;
                        }

                        public void setValid(int valid) {
                            this.valid = valid;
                        }
                    }

                    /**
                     * supported and value are both kept as raw text; supported is a String, not a
                     * boolean, so callers must interpret it themselves.
                     */
                    @Root(name = "transferpolicy", strict = false)
                    public static class Transferpolicy {
                        @Element
                        private String supported;
                        @Element
                        private String value;

                        public String getSupported() {
                            return supported;
                        }

                        public String getValue() {
                            return value;
                        }

                        public void setSupported(String supported) {
                            this.supported = supported;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }
                    }

                    /**
                     * Wraps the lan entries so that lanlist appears as its own element inside
                     * base.
                     */
                    @Root(name = "lanlist", strict = false)
                    public static class Lanlist {

                        /**
                         * inline=true means the lan elements sit directly inside lanlist with no
                         * extra wrapper, each named by entry; so a lanlist holding two lan
                         * elements yields a two-item list in document order.
                         */
                        @ElementList(inline = true, entry = "lan")
                        private List<Lan> lanList;

                        public List<Lan> getLanList() {
                            return lanList;
                        }

                        public void setLanList(List<Lan> lanList) {
                            this.lanList = lanList;
                        }

                        /**
                         * One lan entry: a dhcp boolean, string ipaddress, gateway, subnetmask,
                         * mac and name, and an nctype block, all required when reading.
                         */
                        @Root(name = "lan", strict = false)
                        public static class Lan {
                            @Element
                            private boolean dhcp;
                            @Element
                            private String gateway;
                            @Element
                            private String ipaddress;
                            @Element
                            private String mac;
                            @Element
                            private String name;
                            /**
                             * nctype is a nested element with its own supported and value
                             * children.
                             */
                            @Element
                            private Nctype nctype;
                            @Element
                            private String subnetmask;

                            public String getGateway() {
                                return gateway;
                            }

                            public String getIpaddress() {
                                return ipaddress;
                            }

                            public String getMac() {
                                return mac;
                            }

                            public String getName() {
                                return name;
                            }

                            public Nctype getNctype() {
                                return nctype;
                            }

                            public String getSubnetmask() {
                                return subnetmask;
                            }

                            public boolean isDhcp() {
                                return dhcp;
                            }

                            public void setDhcp(boolean dhcp) {
                                this.dhcp = dhcp;
                            }

                            public void setGateway(String gateway) {
                                this.gateway = gateway;
                            }

                            public void setIpaddress(String ipaddress) {
                                this.ipaddress = ipaddress;
                            }

                            public void setMac(String mac) {
                                this.mac = mac;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public void setNctype(Nctype nctype) {
                                this.nctype = nctype;
                            }

                            public void setSubnetmask(String subnetmask) {
                                this.subnetmask = subnetmask;
                            }

                            /**
                             * Has the same two string fields as Transferpolicy but is a separate
                             * class, so a change to one does not reach the other.
                             */
                            @Root(name = "nctype", strict = false)
                            public static class Nctype {
                                @Element
                                private String supported;
                                @Element
                                private String value;

                                public String getSupported() {
                                    return supported;
                                }

                                public String getValue() {
                                    return value;
                                }

                                public void setSupported(String supported) {
                                    this.supported = supported;
                                }

                                public void setValue(String value) {
                                    this.value = value;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
