/*
 * Carries the details needed to add a device, in one of four shapes. The base class holds the uid
 * and display name that all shapes share. Each nested subclass adds the credentials or codes for
 * one way of adding a device, and its constructors assign the inherited protected fields directly.
 * The classes only store values: nothing is checked, and unset fields keep Java defaults or the
 * initial values declared on each field.
 */
package com.taltalia.publico.entity;

/**
 * 设备创建信息基类.
 */
public class QvDeviceAddParam {

    /**
     * Protected so the nested subclasses' constructors can set it without calling the setters.
     */
    protected String uid;
    protected String deviceName;

    public String getDeviceName(){
        return deviceName;
    }

    public String getUid(){
        return uid;
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    /**
     * 云联CloudLt创建设备信息
     */
    public static class CloudLt extends QvDeviceAddParam{
        private String userName = "admin";
        private String password;
        private String model;
        private int channelNum = 1;
        /**
         * Stays null after the no-argument constructor, while the four-argument constructor sets
         * it to an empty string instead.
         */
        private String abilityInfo;

        public String getAbilityInfo() {
            return abilityInfo;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public String getModel() {
            return model;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public void setAbilityInfo(String abilityInfo) {
            this.abilityInfo = abilityInfo;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Leaves uid, deviceName, password and model null, with userName "admin" and channelNum 1.
         */
        public CloudLt(){
        }

        /**
         * Keeps the declared values for userName and channelNum; only abilityInfo is forced to
         * empty.
         */
        public CloudLt(String uid, String deviceName, String password, String model) {
            this.uid = uid;
            this.deviceName = deviceName;
            this.password = password;
            this.model = model;
            this.abilityInfo = "";
        }

        /**
         * Overwrites every initial value, with null or zero too if those are passed.
         */
        public CloudLt(String uid, String deviceName, String userName, String password, String model, int channelNum, String abilityInfo) {
            this.uid = uid;
            this.deviceName = deviceName;
            this.userName = userName;
            this.password = password;
            this.model = model;
            this.channelNum = channelNum;
            this.abilityInfo = abilityInfo;
        }
    }

    /**
     * 局域网IP创建设备信息
     */
    public static class Ip extends QvDeviceAddParam{
        private String userName;
        private String password;
        /**
         * Ports stay 0 after the no-argument constructor, and nothing here checks their range.
         */
        private int streamPort;
        private int httpPort;
        private int httpsPort;
        private int channelNum;
        private boolean isEncryptData = false;
        private int deviceModel = 0;
        private int deviceCategory = -1;
        private boolean isBackgroundCorrectParam = false; // 是否是后台校正P2P参数

        public int getChannelNum() {
            return channelNum;
        }

        public int getDeviceCategory() {
            return deviceCategory;
        }

        public int getDeviceModel() {
            return deviceModel;
        }

        public int getHttpPort() {
            return httpPort;
        }

        public int getHttpsPort() {
            return httpsPort;
        }

        public String getPassword() {
            return password;
        }

        public int getStreamPort() {
            return streamPort;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isBackgroundCorrectParam() {
            return isBackgroundCorrectParam;
        }

        public boolean isEncryptData() {
            return isEncryptData;
        }

        public void setBackgroundCorrectParam(boolean backgroundCorrectParam) {
            isBackgroundCorrectParam = backgroundCorrectParam;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public void setDeviceCategory(int deviceCategory) {
            this.deviceCategory = deviceCategory;
        }

        public void setDeviceModel(int deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setEncryptData(boolean encryptData) {
            isEncryptData = encryptData;
        }

        public void setHttpPort(int httpPort) {
            this.httpPort = httpPort;
        }

        public void setHttpsPort(int httpsPort) {
            this.httpsPort = httpsPort;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStreamPort(int streamPort) {
            this.streamPort = streamPort;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Leaves userName and password null, and every port and channelNum 0.
         */
        public Ip(){
        }

        public Ip(String uid, String deviceName, String userName, String password, int streamPort, int httpPort, int httpsPort, int channelNum) {
            // Delegates with isEncryptData false, deviceModel 0 and deviceCategory -1.
            this(uid, deviceName, userName, password, streamPort, httpPort, httpsPort, channelNum, false, 0, -1);
        }

        public Ip(String uid, String deviceName, String userName, String password, int streamPort, int httpPort, int httpsPort, int channelNum, boolean isEncryptData, int deviceModel, int deviceCategory) {
            // Adds only isBackgroundCorrectParam set to false.
            this(uid, deviceName, userName, password, streamPort, httpPort, httpsPort, channelNum, isEncryptData, deviceModel, deviceCategory, false);
        }

        public Ip(String uid, String deviceName, String userName, String password, int streamPort, int httpPort, int httpsPort, int channelNum, boolean isEncryptData, int deviceModel, int deviceCategory,boolean isBackgroundCorrectParam) {
            this.uid = uid;
            this.deviceName = deviceName;
            this.userName = userName;
            this.password = password;
            this.streamPort = streamPort;
            this.httpPort = httpPort;
            this.httpsPort = httpsPort;
            this.channelNum = channelNum;
            this.isEncryptData = isEncryptData;
            this.deviceModel = deviceModel;
            this.deviceCategory = deviceCategory;
            this.isBackgroundCorrectParam = isBackgroundCorrectParam;
        }
    }

    /**
     * hichip创建设备信息
     */
    public static class CloudHs extends QvDeviceAddParam{
        private String userName;
        private String password;
        private String model;
        private int channelNum;
        private String abilityInfo;

        public String getAbilityInfo() {
            return abilityInfo;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public String getModel() {
            return model;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public void setAbilityInfo(String abilityInfo) {
            this.abilityInfo = abilityInfo;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public CloudHs(){
        }

        public CloudHs(String uid, String deviceName, String userName, String password, String model, int channelNum, String abilityInfo) {
            this.uid = uid;
            this.deviceName = deviceName;
            this.userName = userName;
            this.password = password;
            this.model = model;
            this.channelNum = channelNum;
            this.abilityInfo = abilityInfo;
        }
    }

    /**
     * ipc+ 创建设备信息
     */
    public static class Cloud extends QvDeviceAddParam{
        private String authCode;
        private String resetCode;

        public Cloud(String uid, String deviceName, String authCode, String resetCode) {
            this.uid = uid;
            this.deviceName = deviceName;
            this.authCode = authCode;
            this.resetCode = resetCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getResetCode() {
            return resetCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setResetCode(String resetCode) {
            this.resetCode = resetCode;
        }

        /**
         * Leaves both codes, uid and deviceName null.
         */
        public Cloud(){

        }
    }
}
