/*
 * Adapts Device to DBFlow's ModelAdapter for the tb_device table. Property fields name the 25
 * columns for typed queries, and the query strings hold the SQL. The bind methods copy model
 * getters into statement placeholders by position, and loadFromCursor copies columns back by name.
 * The primary key is a text key the model supplies, so inserts bind it like any other column and
 * no auto-increment hooks are overridden. Positions are the contract: the insert column list, the
 * update SET list and the binds follow one order, so adding or moving a column means changing all
 * of them and the creation query together.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps Device rows to the `tb_device` table, keyed by the device key (add type, cid and user).
 * The `attachmentShowInfo` column holds the service attachment info; `channelsInfo` holds the
 * channels info.
 */
public final class Device_Table extends ModelAdapter<Device> {
    /**
     * The text primary key: exists, getPrimaryConditionClause, update and delete all match rows on
     * it.
     */
    public static final Property<String> key = new Property<>(Device.class, "key");
    public static final Property<String> deviceName = new Property<>(Device.class, "deviceName");
    public static final Property<String> cid = new Property<>(Device.class, "cid");
    public static final Property<String> authCode = new Property<>(Device.class, "authCode");
    public static final Property<String> unlockPassword = new Property<>(Device.class, "unlockPassword");
    public static final Property<String> permission = new Property<>(Device.class, "permission");
    public static final Property<String> defaultOutAuthCode = new Property<>(Device.class, "defaultOutAuthCode");
    public static final Property<String> transparentBasedata = new Property<>(Device.class, "transparentBasedata");
    public static final Property<Integer> deviceModel = new Property<>(Device.class, "deviceModel");
    public static final Property<Long> alarmState = new Property<>(Device.class, "alarmState");
    public static final Property<String> channelsInfo = new Property<>(Device.class, "channelsInfo");
    public static final Property<Long> deviceSwitchState = new Property<>(Device.class, "deviceSwitchState");
    public static final Property<Long> deviceConfigState = new Property<>(Device.class, "deviceConfigState");
    public static final Property<Long> devicePropertyStatus = new Property<>(Device.class, "devicePropertyStatus");
    public static final Property<String> screenInfo = new Property<>(Device.class, "screenInfo");
    public static final Property<String> screenPlaybackInfo = new Property<>(Device.class, "screenPlaybackInfo");
    public static final Property<String> accountId = new Property<>(Device.class, "accountId");
    public static final Property<String> memoName = new Property<>(Device.class, "memoName");
    public static final Property<String> weekdays = new Property<>(Device.class, "weekdays");
    public static final Property<String> periods = new Property<>(Device.class, "periods");
    public static final Property<Integer> addType = new Property<>(Device.class, "addType");
    public static final Property<String> userId = new Property<>(Device.class, "userId");
    public static final Property<String> deviceType = new Property<>(Device.class, "deviceType");
    public static final Property<Integer> deviceCategory = new Property<>(Device.class, "deviceCategory");
    public static final Property<String> attachmentShowInfo = new Property<>(Device.class, "attachmentShowInfo");

    /**
     * Same order as the columns in getCreationQuery and the insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key, deviceName, cid, authCode, unlockPassword, permission,
            defaultOutAuthCode, transparentBasedata, deviceModel, alarmState, channelsInfo, deviceSwitchState, deviceConfigState,
            devicePropertyStatus, screenInfo, screenPlaybackInfo, accountId, memoName, weekdays, periods,
            addType, userId, deviceType, deviceCategory, attachmentShowInfo};

    /**
     * Takes the database definition that this adapter belongs to.
     */
    public Device_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    /**
     * Returns the shared static array itself, not a copy.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Backtick-quoted, so it can be placed into SQL as is.
     */
    public final String getTableName() {
        return "`tb_device`";
    }

    /**
     * With start 0 the 25 binds fill placeholders 1 to 25 in the insert query's column order.
     * Three columns (deviceSwitchState, devicePropertyStatus and deviceCategory) go through
     * bindNumberOrNull and may be stored as NULL; the other numbers are bound with bindLong.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, Device model, int start) {
        // The key is bound first because the insert query lists it first; a null key binds NULL.
        statement.bindStringOrNull(start + 1, model.getKey());
        statement.bindStringOrNull(start + 2, model.getDeviceName());
        statement.bindStringOrNull(start + 3, model.getCid());
        statement.bindStringOrNull(start + 4, model.getAuthCode());
        statement.bindStringOrNull(start + 5, model.getUnlockPassword());
        statement.bindStringOrNull(start + 6, model.getPermission());
        statement.bindStringOrNull(start + 7, model.getDefaultOutAuthCode());
        statement.bindStringOrNull(start + 8, model.getTransparentBasedata());
        statement.bindLong(start + 9, model.getDeviceModel());
        // alarmState and deviceConfigState are bound with bindLong, so rows written here never
        // hold NULL in those columns.
        statement.bindLong(start + 10, model.getAlarmState());
        statement.bindStringOrNull(start + 11, model.getChannelsInfo());
        statement.bindNumberOrNull(start + 12, model.getDeviceSwitchState());
        statement.bindLong(start + 13, model.getDeviceConfigState());
        statement.bindNumberOrNull(start + 14, model.getDevicePropertyStatus());
        statement.bindStringOrNull(start + 15, model.getScreenInfo());
        statement.bindStringOrNull(start + 16, model.getScreenPlaybackInfo());
        statement.bindStringOrNull(start + 17, model.getAccountId());
        statement.bindStringOrNull(start + 18, model.getMemoName());
        statement.bindStringOrNull(start + 19, model.getWeekdays());
        statement.bindStringOrNull(start + 20, model.getPeriods());
        statement.bindLong(start + 21, model.getAddType());
        statement.bindStringOrNull(start + 22, model.getUserId());
        statement.bindStringOrNull(start + 23, model.getDeviceType());
        statement.bindNumberOrNull(start + 24, model.getDeviceCategory());
        statement.bindStringOrNull(start + 25, model.getServiceAttachmentShowInfo());
    }

    /**
     * Every column, then the key again for the WHERE clause.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, Device model) {
        // Start 0 puts the columns at 1 to 25, matching the SET list.
        bindToInsertStatement(statement, model, 0);
        // Placeholder 26 is the WHERE key, the same value bound to SET key at 1. An update
        // therefore touches only the row whose key equals the model's current key, so a model
        // whose key changed updates a different row or none.
        statement.bindStringOrNull(26, model.getKey());
    }

    /**
     * Runs a count query on the key clause with no check of the key beforehand, unlike the battery
     * table's id guard.
     */
    public final boolean exists(Device model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Device.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Matches at most one row, since key is the primary key.
     */
    public final OperatorGroup getPrimaryConditionClause(Device model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(key.eq(model.getKey()));
        return clause;
    }

    /**
     * `key` is TEXT PRIMARY KEY without AUTOINCREMENT. IF NOT EXISTS makes this a no-op on an
     * existing table, so a column added here does not reach a table that was already created.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_device`(`key` TEXT PRIMARY KEY, `deviceName` TEXT, `cid` TEXT, "
                + "`authCode` TEXT, `unlockPassword` TEXT, `permission` TEXT, `defaultOutAuthCode` TEXT, "
                + "`transparentBasedata` TEXT, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, "
                + "`deviceSwitchState` INTEGER, `deviceConfigState` INTEGER, `devicePropertyStatus` INTEGER, "
                + "`screenInfo` TEXT, `screenPlaybackInfo` TEXT, `accountId` TEXT, `memoName` TEXT, `weekdays` TEXT, "
                + "`periods` TEXT, `addType` INTEGER, `userId` TEXT, `deviceType` TEXT, `deviceCategory` INTEGER, "
                + "`attachmentShowInfo` TEXT)";
    }

    /**
     * Twenty-five columns and twenty-five placeholders. The key is among them, so inserting a key
     * that already exists fails under the primary key constraint.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device`(`key`,`deviceName`,`cid`,`authCode`,`unlockPassword`,`permission`,"
                + "`defaultOutAuthCode`,`transparentBasedata`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,"
                + "`deviceConfigState`,`devicePropertyStatus`,`screenInfo`,`screenPlaybackInfo`,`accountId`,`memoName`,"
                + "`weekdays`,`periods`,`addType`,`userId`,`deviceType`,`deviceCategory`,`attachmentShowInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device` SET `key`=?,`deviceName`=?,`cid`=?,`authCode`=?,`unlockPassword`=?,`permission`=?,"
                + "`defaultOutAuthCode`=?,`transparentBasedata`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,"
                + "`deviceSwitchState`=?,`deviceConfigState`=?,`devicePropertyStatus`=?,`screenInfo`=?,`screenPlaybackInfo`=?,"
                + "`accountId`=?,`memoName`=?,`weekdays`=?,`periods`=?,`addType`=?,`userId`=?,`deviceType`=?,"
                + "`deviceCategory`=?,`attachmentShowInfo`=? WHERE `key`=?";
    }

    /**
     * Has one placeholder, which bindToDeleteStatement fills with the key.
     */
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device` WHERE `key`=?";
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter here.
     */
    public final void loadFromCursor(FlowCursor cursor, Device model) {
        model.setKey(cursor.getStringOrDefault("key"));
        model.setDeviceName(cursor.getStringOrDefault("deviceName"));
        model.setCid(cursor.getStringOrDefault("cid"));
        model.setAuthCode(cursor.getStringOrDefault("authCode"));
        model.setUnlockPassword(cursor.getStringOrDefault("unlockPassword"));
        model.setPermission(cursor.getStringOrDefault("permission"));
        model.setDefaultOutAuthCode(cursor.getStringOrDefault("defaultOutAuthCode"));
        model.setTransparentBasedata(cursor.getStringOrDefault("transparentBasedata"));
        model.setDeviceModel(cursor.getIntOrDefault("deviceModel"));
        model.setAlarmState(cursor.getLongOrDefault("alarmState"));
        model.setChannelsInfo(cursor.getStringOrDefault("channelsInfo"));
        // deviceSwitchState, devicePropertyStatus and deviceCategory take a null default, matching
        // the three columns bound with bindNumberOrNull, so a stored NULL comes back as null. The
        // other number columns fall back to the cursor's own default.
        model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState", (Long) null));
        model.setDeviceConfigState(cursor.getLongOrDefault("deviceConfigState"));
        model.setDevicePropertyStatus(cursor.getLongOrDefault("devicePropertyStatus", (Long) null));
        model.setScreenInfo(cursor.getStringOrDefault("screenInfo"));
        model.setScreenPlaybackInfo(cursor.getStringOrDefault("screenPlaybackInfo"));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
        model.setMemoName(cursor.getStringOrDefault("memoName"));
        model.setWeekdays(cursor.getStringOrDefault("weekdays"));
        model.setPeriods(cursor.getStringOrDefault("periods"));
        model.setAddType(cursor.getIntOrDefault("addType"));
        model.setUserId(cursor.getStringOrDefault("userId"));
        model.setDeviceType(cursor.getStringOrDefault("deviceType"));
        model.setDeviceCategory(cursor.getIntOrDefault("deviceCategory", (Integer) null));
        // The attachmentShowInfo column goes back through the service attachment setter, the pair
        // of the getter used at bind position 25.
        model.setServiceAttachmentShowInfo(cursor.getStringOrDefault("attachmentShowInfo"));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, Device model) {
        statement.bindStringOrNull(1, model.getKey());
    }

    /**
     * Gives DBFlow an empty Device for loadFromCursor to fill.
     */
    public final Device newInstance() {
        return new Device();
    }
}
