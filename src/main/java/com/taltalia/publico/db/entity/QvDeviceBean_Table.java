/*
 * Reads and writes QvDeviceBean rows in tb_qv_device through QvDBService, using hand-written SQL
 * with positional parameters. Writes take every value from the bean's getters. Reads bind uid and
 * addType as strings and turn cursor rows back into beans through loadFromCursor. Five text
 * columns (uid, name, password, dataEncodeKey, passwordExpired) go through
 * EncryptUtil.encodeWithAes on write, and uid lookups encode the search value the same way. The
 * QvDevice helpers choose the add type, fetch the bean, and then let the bean's own update or
 * delete do the write.
 */
package com.taltalia.publico.db.entity;

import android.database.Cursor;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.db.FlowCursor;
import com.taltalia.publico.db.QvBaseDBBean;
import com.taltalia.publico.db.QvDBService;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.utils.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceBean_Table {

    public static final String TABLE_NAME = "tb_qv_device";

    /**
     * Looks up by the (uid, addType) pair. The insert read-back and isExist both use this query,
     * and only the first matching row is ever taken.
     */
    public static final String TABLE_SELECT_FORM_UID = "SELECT * FROM '" + TABLE_NAME + "' WHERE uid=? AND addType=?";

    public static final String TABLE_SELECT_LIST = "SELECT * FROM '" + TABLE_NAME + "' WHERE addType=?";

    /**
     * Column names here must match the names loadFromCursor reads by, and the column lists in
     * TABLE_INSERT and TABLE_UPDATE.
     */
    public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS `tb_qv_device`"
            + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " `uid` TEXT,"
            + " `name` TEXT,"
            + " `userName` TEXT,"
            + " `password` TEXT,"
            + " `streamPort` INTEGER,"
            + " `cgiPort` INTEGER,"
            + " `dataEncodeKey` TEXT,"
            + " `passwordExpired` TEXT,"
            + " `abilityInfo` TEXT,"
            + " `authCode` TEXT,"
            + " `channelNum` INTEGER,"
            + " `protocolType` INTEGER,"
            + " `deviceModel` INTEGER,"
            + " `model` TEXT,"
            + " `deviceCategory` INTEGER,"
            + " `cloudType` INTEGER,"
            + " `addType` INTEGER,"
            + " `deviceConfigState` INTEGER,"
            + " `devicePropertyStatus` INTEGER,"
            + " `intValue1` INTEGER,"
            + " `intValue2` INTEGER,"
            + " `intValue3` INTEGER,"
            + " `intValue4` INTEGER,"
            + " `intValue5` INTEGER,"
            + " `stringValue1` TEXT,"
            + " `stringValue2` TEXT,"
            + " `stringValue3` TEXT,"
            + " `stringValue4` TEXT,"
            + " `stringValue5` TEXT)";

    /**
     * Thirty columns and thirty placeholders. insert fills them in exactly this order, passing
     * null for id so the AUTOINCREMENT key is assigned on insert.
     */
    public static final String TABLE_INSERT = "INSERT INTO `tb_qv_device`"
            + "("
            + "`id`,"
            + "`uid`,"
            + "`name`,"
            + "`userName`,"
            + "`password`,"
            + "`streamPort`,"
            + "`cgiPort`,"
            + "`dataEncodeKey`,"
            + "`passwordExpired`,"
            + "`abilityInfo`,"
            + "`authCode`,"
            + "`channelNum`,"
            + "`protocolType`,"
            + "`deviceModel`,"
            + "`model`,"
            + "`deviceCategory`,"
            + "`cloudType`,"
            + "`addType`,"
            + "`deviceConfigState`,"
            + "`devicePropertyStatus`,"
            + "`intValue1`,"
            + "`intValue2`,"
            + "`intValue3`,"
            + "`intValue4`,"
            + "`intValue5`,"
            + "`stringValue1`,"
            + "`stringValue2`,"
            + "`stringValue3`,"
            + "`stringValue4`,"
            + "`stringValue5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public static final String TABLE_DELETE = "DELETE FROM `tb_qv_device`"
            + " WHERE `id`=?";

    /**
     * Thirty-one placeholders: thirty for SET, in the same order as TABLE_INSERT, plus id again
     * for WHERE. update passes the id at both ends, so the key is set to its own value.
     */
    public static final String TABLE_UPDATE = "UPDATE `tb_qv_device`"
            + " SET"
            + " `id`=?,"
            + "`uid`=?,"
            + "`name`=?,"
            + "`userName`=?,"
            + "`password`=?,"
            + "`streamPort`=?,"
            + "`cgiPort`=?,"
            + "`dataEncodeKey`=?,"
            + "`passwordExpired`=?,"
            + "`abilityInfo`=?,"
            + "`authCode`=?,"
            + "`channelNum`=?,"
            + "`protocolType`=?,"
            + "`deviceModel`=?,"
            + "`model`=?,"
            + "`deviceCategory`=?,"
            + "`cloudType`=?,"
            + "`addType`=?,"
            + "`deviceConfigState`=?,"
            + "`devicePropertyStatus`=?,"
            + "`intValue1`=?,"
            + "`intValue2`=?,"
            + "`intValue3`=?,"
            + "`intValue4`=?,"
            + "`intValue5`=?,"
            + "`stringValue1`=?,"
            + "`stringValue2`=?,"
            + "`stringValue3`=?,"
            + "`stringValue4`=?,"
            + "`stringValue5`=?"
            + " WHERE `id`=?";

    public static final String TABLE_DELETE_2 = "DELETE FROM `tb_qv_device`"
            + " WHERE `id`=?";

    public static final String TABLE_SELECT_LIST_CLOUD = "SELECT * FROM '" + TABLE_NAME + "' WHERE addType=? AND cloudType=?";

    /**
     * Matches rows of one add type whose cloudType equals either of two given values.
     */
    public static final String TABLE_SELECT_LIST_CLOUD2 = "SELECT * FROM '" + TABLE_NAME + "' WHERE addType=? AND (cloudType=? OR cloudType=?)";

    /**
     * Callback used by updateDeviceBeanInfo to change a loaded bean before it is written back.
     */
    public interface OnModifyListener {
        void onQuery(QvDeviceBean deviceBean);
    }



    public static void insert(QvDBService dbService, QvDeviceBean object) {
        // Only uid, name, password, dataEncodeKey and passwordExpired are encoded, so adding an
        // encoded column means changing insert, update and loadFromCursor together. Name, userName
        // and password go through the bean's defaulting getters, so a null becomes "" before it is
        // stored.
        dbService.executeSQL(TABLE_INSERT,
                new Object[]{
                        null,
                        EncryptUtil.encodeWithAes(object.getUid()),
                        EncryptUtil.encodeWithAes(object.getName()),
                        object.getUserName(),
                        EncryptUtil.encodeWithAes(object.getPassword()),
                        object.getStreamPort(),
                        object.getCgiPort(),
                        EncryptUtil.encodeWithAes(object.getDataEncodeKey()),
                        EncryptUtil.encodeWithAes(object.getPasswordExpired()),
                        object.getAbilityInfo(),
                        object.getAuthCode(),
                        object.getChannelNum(),
                        object.getProtocolType(),
                        object.getDeviceModel(),
                        object.getModel(),
                        object.getDeviceCategory(),
                        object.getCloudType(),
                        object.getAddType(),
                        object.getDeviceConfigState(),
                        object.getDevicePropertyStatus(),
                        object.getIntValue1(),
                        object.getIntValue2(),
                        object.getIntValue3(),
                        object.getIntValue4(),
                        object.getIntValue5(),
                        object.getStringValue1(),
                        object.getStringValue2(),
                        object.getStringValue3(),
                        object.getStringValue4(),
                        object.getStringValue5(),
                });
    }


    /**
     * Finds the stored row with query(QvDevice), so the add type is chosen from the device's local
     * mode and the SDK login mode. The bean's own delete() then removes it; when no row matches,
     * the miss is logged and false is returned.
     */
    public static boolean delete(QvDevice qvDevice) {
        QvBaseDBBean bean = QvDeviceBean_Table.query(qvDevice);
        if (bean != null) {
            bean.delete();
            return true;
        } else {
            LogUtil.i("not found device " + qvDevice.getUmid() + " in db");
            return false;
        }
    }

    public static void delete(QvDBService dbService, QvDeviceBean object) {
        // Deletes by id only; a bean whose id is null matches no row.
        dbService.executeSQL(TABLE_DELETE,
                new Object[]{
                        object.getId()
                });
    }


    public static void update(QvDBService dbService, QvDeviceBean object) {
        // Parameter order must follow TABLE_UPDATE exactly; the first and last entries are both
        // the id.
        dbService.executeSQL(TABLE_UPDATE,
                new Object[]{
                        object.getId(),
                        EncryptUtil.encodeWithAes(object.getUid()),
                        EncryptUtil.encodeWithAes(object.getName()),
                        object.getUserName(),
                        EncryptUtil.encodeWithAes(object.getPassword()),
                        object.getStreamPort(),
                        object.getCgiPort(),
                        EncryptUtil.encodeWithAes(object.getDataEncodeKey()),
                        EncryptUtil.encodeWithAes(object.getPasswordExpired()),
                        object.getAbilityInfo(),
                        object.getAuthCode(),
                        object.getChannelNum(),
                        object.getProtocolType(),
                        object.getDeviceModel(),
                        object.getModel(),
                        object.getDeviceCategory(),
                        object.getCloudType(),
                        object.getAddType(),
                        object.getDeviceConfigState(),
                        object.getDevicePropertyStatus(),
                        object.getIntValue1(),
                        object.getIntValue2(),
                        object.getIntValue3(),
                        object.getIntValue4(),
                        object.getIntValue5(),
                        object.getStringValue1(),
                        object.getStringValue2(),
                        object.getStringValue3(),
                        object.getStringValue4(),
                        object.getStringValue5(),
                        object.getId()
                });
    }


    /**
     * Reads only the first row of the cursor and returns null when there is none.
     */
    private static QvDeviceBean startQuery(Cursor cursor) {
        QvDeviceBean object = null;
        if (cursor.moveToNext()) {
            object = new QvDeviceBean();
            loadFromCursor(FlowCursor.from(cursor), object);
        }
        return object;
    }

    /**
     * Returns an empty list, not null, when no row matches.
     */
    private static List<QvDeviceBean> startQueryList(Cursor cursor) {
        List<QvDeviceBean> resultList = new ArrayList<>();
        while (cursor.moveToNext()) {
            QvDeviceBean object = new QvDeviceBean();
            loadFromCursor(FlowCursor.from(cursor), object);
            resultList.add(object);
        }
        return resultList;
    }

    public static QvDeviceBean query(QvDevice device) {
        if (device == null){
            return null;
        }
        int addType;
        // Local-mode devices map to add type 5. Other devices map to 1 under the SDK's no-login
        // mode and to 0 otherwise. Rows saved with add type -1, 3 or 4 are never found through
        // this overload.
        if (device.isLocalMode()) {
            addType = QvDeviceBean.DEVICE_ADD_TYPE_IP_ADD;
        } else {
            addType = SDKConfig.isNoLoginMode() ? QvDeviceBean.DEVICE_ADD_TYPE_NO_LOGIN : QvDeviceBean.DEVICE_ADD_TYPE_LOGIN;
        }
        return query(device.getUmid(), addType);
    }

    public static QvDeviceBean query(String deviceUid, int addType) {
        // The uid is encoded before binding so it is compared in the same form insert stored.
        // addType is bound as its decimal string, for example "5" for DEVICE_ADD_TYPE_IP_ADD.
        return startQuery(QvDBService.getInstance().query(TABLE_SELECT_FORM_UID,
                new String[]{
                        EncryptUtil.encodeWithAes(deviceUid),
                        String.valueOf(addType)
                }));
    }


    /**
     * Returns every row of one add type, whatever its cloudType.
     */
    public static List<QvDeviceBean> queryList(int addType) {
        return startQueryList(QvDBService.getInstance().query(TABLE_SELECT_LIST,
                new String[]{
                        String.valueOf(addType)
                }));
    }

    public static List<QvDeviceBean> queryList(int addType, int cloudType) {
        return startQueryList(QvDBService.getInstance().query(TABLE_SELECT_LIST_CLOUD,
                new String[]{
                        String.valueOf(addType),
                        String.valueOf(cloudType)
                }));
    }

    public static List<QvDeviceBean> queryList(int addType, int cloudType, int cloudType2) {
        return startQueryList(QvDBService.getInstance().query(TABLE_SELECT_LIST_CLOUD2,
                new String[]{
                        String.valueOf(addType),
                        String.valueOf(cloudType),
                        String.valueOf(cloudType2)
                }));
    }


    /**
     * Returns the id of the first row matching (uid, addType). It returns null when no row matches
     * or when the id column cannot be read; in that case the exception is logged, not thrown.
     */
    public static Long isExist(String uid, int addType) {
        Long id = null;
        QvDBService dbService = QvDBService.getInstance();
        Cursor cursor = dbService.query(TABLE_SELECT_FORM_UID, new String[]{EncryptUtil.encodeWithAes(uid), String.valueOf(addType)});
        if (cursor.moveToNext()) {
            try {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return id;
    }


    /**
     * Fills every bean field from the current row by column name, so column order does not matter.
     * The five columns encoded on write are read with getEncryptStringOrDefault, and id defaults
     * to null rather than to a number.
     */
    private static void loadFromCursor(FlowCursor cursor, QvDeviceBean object) {
        object.setId(cursor.getLongOrDefault("id", null));
        object.setUid(cursor.getEncryptStringOrDefault("uid"));
        object.setName(cursor.getEncryptStringOrDefault("name"));
        object.setUserName(cursor.getStringOrDefault("userName"));
        object.setPassword(cursor.getEncryptStringOrDefault("password"));
        object.setStreamPort(cursor.getIntOrDefault("streamPort"));
        object.setCgiPort(cursor.getIntOrDefault("cgiPort"));
        object.setDataEncodeKey(cursor.getEncryptStringOrDefault("dataEncodeKey"));
        object.setPasswordExpired(cursor.getEncryptStringOrDefault("passwordExpired"));
        object.setAbilityInfo(cursor.getStringOrDefault("abilityInfo"));
        object.setAuthCode(cursor.getStringOrDefault("authCode"));
        object.setChannelNum(cursor.getIntOrDefault("channelNum"));
        object.setProtocolType(cursor.getIntOrDefault("protocolType"));
        object.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
        object.setModel(cursor.getStringOrDefault("model"));
        object.setDeviceCategory(cursor.getIntOrDefault("deviceCategory"));
        object.setCloudType(cursor.getIntOrDefault("cloudType"));
        object.setAddType(cursor.getIntOrDefault("addType"));
        object.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
        object.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus"));
        object.setIntValue1(cursor.getIntOrDefault("intValue1"));
        object.setIntValue2(cursor.getIntOrDefault("intValue2"));
        object.setIntValue3(cursor.getIntOrDefault("intValue3"));
        object.setIntValue4(cursor.getIntOrDefault("intValue4"));
        object.setIntValue5(cursor.getIntOrDefault("intValue5"));
        object.setStringValue1(cursor.getStringOrDefault("stringValue1"));
        object.setStringValue2(cursor.getStringOrDefault("stringValue2"));
        object.setStringValue3(cursor.getStringOrDefault("stringValue3"));
        object.setStringValue4(cursor.getStringOrDefault("stringValue4"));
        object.setStringValue5(cursor.getStringOrDefault("stringValue5"));
    }


    /**
     * Read-modify-write: loads the bean for the device, lets the listener change it, then saves it
     * with the bean's update(), which writes by the id that loadFromCursor set. If no row is
     * found, the listener is not called and nothing is written.
     */
    public static void updateDeviceBeanInfo(QvDevice device, OnModifyListener listener) {
        QvDeviceBean deviceBean = QvDeviceBean_Table.query(device);
        if (deviceBean != null) {
            listener.onQuery(deviceBean);
            deviceBean.update();
        }
    }
}
