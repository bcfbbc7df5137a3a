/*
 * Holds one saved device record and converts between a QvDevice and the row that
 * QvDeviceBean_Table keeps in tb_qv_device. The QvDevice constructor copies device fields in and
 * takes addType from SDKConfig.getLoginMode(). toQvDevice does the reverse and, for devices added
 * by IP, rebuilds the IP from uid. The persistence overrides hand off to QvDeviceBean_Table. The
 * id cached by lookups is what update and delete later use to find the row, while rows are looked
 * up by the pair of uid and addType.
 */
package com.taltalia.publico.db.entity;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.QvBaseDBBean;
import com.taltalia.publico.db.QvDBService;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.QvDeviceHelper;

/**
 * 设备数据库对象
 */

public class QvDeviceBean extends QvBaseDBBean {

    /**
     * Each constant is stored in the addType column. Together with uid it forms the key used by
     * QvDeviceBean_Table.query and isExist, so one uid can have one row per add type.
     */
    public static final int DEVICE_ADD_TYPE_UNKNOWN = -1; //未知添加设备方式
    public static final int DEVICE_ADD_TYPE_LOGIN = 0;     //登录后添加设备
    public static final int DEVICE_ADD_TYPE_NO_LOGIN = 1;  //未登录添加设备
    public static final int DEVICE_ADD_TYPE_LAN = 3;       //从局域网里添加设备
    public static final int DEVICE_ADD_TYPE_LAN_ADD = 4;   //从局域网里添加设备
    public static final int DEVICE_ADD_TYPE_IP_ADD = 5;   //通过IP添加设备

    /**
     * Row key in tb_qv_device. It stays null until isExist, onInsert or loadFromCursor fills it,
     * and update and delete find the row only through it.
     */
    private Long id;

    private String uid;
    private String name;
    private String userName;
    private String password;
    private int streamPort;
    private int cgiPort;
    private String dataEncodeKey;
    private String passwordExpired;
    private String abilityInfo;
    private String authCode;
    private int channelNum = 1;
    private int protocolType = -1;
    /**
     * 设备模式
     */
    private int deviceModel;
    //产品型号
    private String model;
    /**
     * 设备类型
     */
    private int deviceCategory;
    private int cloudType = 1;

    /**
     * Starts at DEVICE_ADD_TYPE_UNKNOWN (-1). The QvDevice constructor replaces it with the SDK
     * login mode, and loadFromCursor replaces it with the stored value.
     */
    private int addType = -1;    //添加设备方式，详见QvDeviceBean常量定义
    private long deviceConfigState;       //设备配置状态
    private long devicePropertyStatus;    //设备属性状态
    /**
     * The QvDevice constructor puts the HTTP port in intValue1 and the HTTPS port in intValue2,
     * and toQvDevice reads them back from there. The other spare fields are only saved and loaded.
     */
    private int intValue1;
    private int intValue2;
    private int intValue3;
    private int intValue4;
    private int intValue5;
    private String stringValue1;
    private String stringValue2;
    private String stringValue3;
    private String stringValue4;
    private String stringValue5;

    public QvDeviceBean() {
    }

    /**
     * addType comes from the SDK login mode, not from the device. Saving the same device under
     * different modes therefore creates different rows. The device's IP and local-mode flag are
     * not copied; toQvDevice derives them from addType and uid.
     */
    public QvDeviceBean(QvDevice device) {
        this.uid = device.getUmid();
        this.name = device.getDevName();
        this.userName = device.getUsername();
        this.password = device.getPassword();
        this.streamPort = device.getPort();
        this.cgiPort = device.getCgiPort();
        this.dataEncodeKey = device.getDataEncodeKey();
        this.passwordExpired = device.getPwdExpiredTime();
        this.abilityInfo = device.getTransparentBasedata();
        this.authCode = device.getAuthCode();
        this.channelNum = device.getChannelNum();
        this.protocolType = device.getProtocolType();
        this.deviceModel = device.getDeviceModel();
        this.model = device.getModel();
        this.deviceCategory = device.getDeviceCategory();
        this.cloudType = device.getCloudType();
        this.addType = SDKConfig.getLoginMode();
        this.intValue1 = device.getHttpPort();
        this.intValue2 = device.getHttpsPort();
    }

    /**
     * Looks up the row by (uid, addType) and stores the found id, or null, on the bean. A
     * following onUpdate or onDelete therefore targets that row.
     */
    @Override
    protected boolean isExist(QvDBService dbService) {
        id = QvDeviceBean_Table.isExist(uid, addType);
        return id != null;
    }

    /**
     * The insert passes null for id so the database assigns one, and the row is then read back by
     * (uid, addType) to learn that id. If the read-back finds nothing, id keeps its old value and
     * only an error is logged.
     */
    @Override
    protected void onInsert(QvDBService dbService) {
        QvDeviceBean_Table.insert(dbService, this);
        QvDeviceBean deviceBean = QvDeviceBean_Table.query(uid, addType);
        if (deviceBean != null) {
            id = deviceBean.getId();
        } else {
            LogUtil.e("insert fail: " + uid + " : " + addType);
        }
    }

    @Override
    protected void onUpdate(QvDBService dbService) {
        QvDeviceBean_Table.update(dbService, this);
    }

    @Override
    protected void onDelete(QvDBService dbService) {
        QvDeviceBean_Table.delete(dbService, this);
    }

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    /**
     * A null name is replaced by "" and stored, so insert and update write the encoded empty
     * string instead of null. getUserName and getPassword work the same way.
     */
    public String getName() {
        return name == null ? (name = "") : name;
    }

    public String getUserName() {
        return userName == null ? (userName = "") : userName;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public String getPassword() {
        return password == null ? (password = "") : password;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getPasswordExpired() {
        return passwordExpired;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public String getModel() {
        return model;
    }

    public int getDeviceCategory() {
        return deviceCategory;
    }

    public int getCloudType() {
        return cloudType;
    }

    public long getDeviceConfigState() {
        return deviceConfigState;
    }

    public long getDevicePropertyStatus() {
        return devicePropertyStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCgiPort(int cgiPort) {
        this.cgiPort = cgiPort;
    }

    public void setDataEncodeKey(String dataEncodeKey) {
        this.dataEncodeKey = dataEncodeKey;
    }

    public void setPasswordExpired(String passwordExpired) {
        this.passwordExpired = passwordExpired;
    }

    public void setAbilityInfo(String abilityInfo) {
        this.abilityInfo = abilityInfo;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceCategory(int deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setDeviceConfigState(long deviceConfigState) {
        this.deviceConfigState = deviceConfigState;
    }

    public void setDevicePropertyStatus(long devicePropertyStatus) {
        this.devicePropertyStatus = devicePropertyStatus;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public int getIntValue1() {
        return intValue1;
    }

    public void setIntValue1(int intValue1) {
        this.intValue1 = intValue1;
    }

    public int getIntValue2() {
        return intValue2;
    }

    public void setIntValue2(int intValue2) {
        this.intValue2 = intValue2;
    }

    public int getIntValue3() {
        return intValue3;
    }

    public void setIntValue3(int intValue3) {
        this.intValue3 = intValue3;
    }

    public int getIntValue4() {
        return intValue4;
    }

    public void setIntValue4(int intValue4) {
        this.intValue4 = intValue4;
    }

    public int getIntValue5() {
        return intValue5;
    }

    public void setIntValue5(int intValue5) {
        this.intValue5 = intValue5;
    }

    public String getStringValue1() {
        return stringValue1;
    }

    public void setStringValue1(String stringValue1) {
        this.stringValue1 = stringValue1;
    }

    public String getStringValue2() {
        return stringValue2;
    }

    public void setStringValue2(String stringValue2) {
        this.stringValue2 = stringValue2;
    }

    public String getStringValue3() {
        return stringValue3;
    }

    public void setStringValue3(String stringValue3) {
        this.stringValue3 = stringValue3;
    }

    public String getStringValue4() {
        return stringValue4;
    }

    public void setStringValue4(String stringValue4) {
        this.stringValue4 = stringValue4;
    }

    public String getStringValue5() {
        return stringValue5;
    }

    public void setStringValue5(String stringValue5) {
        this.stringValue5 = stringValue5;
    }

    /**
     * Undoes the constructor's mapping, including intValue1 and intValue2 back to the HTTP and
     * HTTPS ports, then adds the generated channel list and the add type.
     */
    public QvDevice toQvDevice() {
        QvDevice device = new QvDevice();
        device.setUmid(uid);
        device.setDevName(name);
        device.setUsername(userName);
        device.setPassword(password);
        device.setPort(streamPort);
        device.setCgiPort(cgiPort);
        device.setDataEncodeKey(dataEncodeKey);
        device.setPwdExpiredTime(passwordExpired);
        device.setTransparentBasedata(abilityInfo);
        device.setAuthCode(authCode);
        device.setChannelNum(channelNum);
        device.setProtocolType(protocolType);
        device.setDeviceModel(deviceModel);
        device.setModel(model);
        device.setDeviceCategory(deviceCategory);
        device.setCloudType(cloudType);
        device.setHttpPort(intValue1);
        device.setHttpsPort(intValue2);
        // Devices added by IP are put in local mode and take their IP from uid. When
        // SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP is off, the IP is the whole uid. When it is on,
        // the IP is the part before the last underscore suffix.
        if (addType == QvDeviceBean.DEVICE_ADD_TYPE_IP_ADD) {
            device.setLocalMode(true);
            boolean dataValid = true;
            if (SDKConfig.SUPPORT_IP_DEVICE_DUPLICATE_IP) {
                // uid 格式为 ip_后缀
                try {
                    String[] items = uid.split("_");
                    if (items.length == 2){
                        device.setIp(items[0]);
                    } else if (items.length > 2) {
                        device.setIp(uid.replace("_" + items[items.length - 1], ""));
                    } else {
                        // A uid with no underscore splits into one item and counts as invalid, as
                        // does a bare "_", which splits into zero items.
                        dataValid = false;
                    }
                } catch (Exception e) {
                    dataValid = false;
                    LogUtil.printStackTrace(e);
                }

                if (!dataValid) {
                    LogUtil.e("ip device data error, info: " + uid);
                    if (!uid.contains("_")) {
                        device.setIp(this.uid);
                        String suffix = System.currentTimeMillis() + "";
                        setUid(uid + "_" + suffix);
                        device.setUmid(uid);
                        update();
                        LogUtil.i("try update, uid: " + getUid() + " ,id: " + getId());
                    }
                }
            } else {
                device.setIp(uid);
            }

        }
        //设置通道列表
        device.setChannelList(QvDeviceHelper.getInstance().generateChannelInfo(device));
        device.setAddType(this.addType);
        return device;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
