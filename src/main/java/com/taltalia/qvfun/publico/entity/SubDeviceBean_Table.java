/*
 * DBFlow adapter between SubDeviceBean and rows of SQLite. There is no auto-increment key: every
 * column, id included, is bound on insert. Update, delete and exists all find the row through the
 * composite key uid, authMode, source and code built by getPrimaryConditionClause. Inserting a
 * second model with the same four key values fails the table's PRIMARY KEY constraint.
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
 * Maps SubDeviceBean rows to the `tb_sub_device` table. The key is uid, auth mode, source and
 * code together, so the same sub-device code can be stored per device, mode and source.
 */
public final class SubDeviceBean_Table extends ModelAdapter<SubDeviceBean> {
    /**
     * Column handles for queries; the boolean flags are typed Boolean here although the schema
     * stores them as INTEGER.
     */
    public static final Property<Integer> id = new Property<>(SubDeviceBean.class, "id");
    public static final Property<String> code = new Property<>(SubDeviceBean.class, "code");
    public static final Property<String> uid = new Property<>(SubDeviceBean.class, "uid");
    public static final Property<Integer> subType = new Property<>(SubDeviceBean.class, "subType");
    public static final Property<Integer> type = new Property<>(SubDeviceBean.class, "type");
    public static final Property<String> name = new Property<>(SubDeviceBean.class, "name");
    public static final Property<Integer> authMode = new Property<>(SubDeviceBean.class, "authMode");
    public static final Property<Integer> source = new Property<>(SubDeviceBean.class, "source");
    public static final Property<String> key = new Property<>(SubDeviceBean.class, "key");
    public static final Property<String> parentCode = new Property<>(SubDeviceBean.class, "parentCode");
    public static final Property<Integer> intArg1 = new Property<>(SubDeviceBean.class, "intArg1");
    public static final Property<Integer> intArg2 = new Property<>(SubDeviceBean.class, "intArg2");
    public static final Property<Integer> intArg3 = new Property<>(SubDeviceBean.class, "intArg3");
    public static final Property<Integer> intArg4 = new Property<>(SubDeviceBean.class, "intArg4");
    public static final Property<Integer> intArg5 = new Property<>(SubDeviceBean.class, "intArg5");
    public static final Property<Double> doubleArg1 = new Property<>(SubDeviceBean.class, "doubleArg1");
    public static final Property<Double> doubleArg2 = new Property<>(SubDeviceBean.class, "doubleArg2");
    public static final Property<Double> doubleArg3 = new Property<>(SubDeviceBean.class, "doubleArg3");
    public static final Property<String> stringArg1 = new Property<>(SubDeviceBean.class, "stringArg1");
    public static final Property<String> stringArg2 = new Property<>(SubDeviceBean.class, "stringArg2");
    public static final Property<String> stringArg3 = new Property<>(SubDeviceBean.class, "stringArg3");
    public static final Property<Boolean> enable = new Property<>(SubDeviceBean.class, "enable");
    public static final Property<Boolean> visibility = new Property<>(SubDeviceBean.class, "visibility");
    public static final Property<Long> deviceSwitchState = new Property<>(SubDeviceBean.class, "deviceSwitchState");

    /**
     * Same order as the columns of the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, code, uid, subType, type, name, authMode, source,
            key, parentCode, intArg1, intArg2, intArg3, intArg4, intArg5, doubleArg1, doubleArg2,
            doubleArg3, stringArg1, stringArg2, stringArg3, enable, visibility, deviceSwitchState};

    public SubDeviceBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SubDeviceBean> getModelClass() {
        return SubDeviceBean.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_sub_device`";
    }

    /**
     * Fills all 24 insert placeholders from start+1. With start 0, id binds at 1 and
     * deviceSwitchState at 24, and the two flags are turned into 1 or 0.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, SubDeviceBean model, int start) {
        statement.bindLong(start + 1, model.getId());
        statement.bindStringOrNull(start + 2, model.getCode());
        statement.bindStringOrNull(start + 3, model.getUid());
        statement.bindLong(start + 4, model.getSubType());
        statement.bindLong(start + 5, model.getType());
        statement.bindStringOrNull(start + 6, model.getName());
        statement.bindLong(start + 7, model.getAuthMode());
        statement.bindLong(start + 8, model.getSource());
        statement.bindStringOrNull(start + 9, model.getKey());
        statement.bindStringOrNull(start + 10, model.getParentCode());
        statement.bindLong(start + 11, model.getIntArg1());
        statement.bindLong(start + 12, model.getIntArg2());
        statement.bindLong(start + 13, model.getIntArg3());
        statement.bindLong(start + 14, model.getIntArg4());
        statement.bindLong(start + 15, model.getIntArg5());
        statement.bindDouble(start + 16, model.getDoubleArg1());
        statement.bindDouble(start + 17, model.getDoubleArg2());
        statement.bindDouble(start + 18, model.getDoubleArg3());
        statement.bindStringOrNull(start + 19, model.getStringArg1());
        statement.bindStringOrNull(start + 20, model.getStringArg2());
        statement.bindStringOrNull(start + 21, model.getStringArg3());
        statement.bindLong(start + 22, model.isEnable() ? 1 : 0);
        statement.bindLong(start + 23, model.isVisibility() ? 1 : 0);
        statement.bindLong(start + 24, model.getDeviceSwitchState());
    }

    /**
     * The SET list repeats the insert's 24 columns in the same order, so the insert binding at
     * start 0 fills positions 1 to 24. The four key values then go to 25 to 28 in the WHERE order:
     * uid, authMode, source, code. The SET also rewrites the key columns with the model's own
     * values.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, SubDeviceBean model) {
        bindToInsertStatement(statement, model, 0);
        statement.bindStringOrNull(25, model.getUid());
        statement.bindLong(26, model.getAuthMode());
        statement.bindLong(27, model.getSource());
        statement.bindStringOrNull(28, model.getCode());
    }

    /**
     * Counts rows matching the four key fields; unlike the fisheye adapter there is no id test
     * first.
     */
    public final boolean exists(SubDeviceBean model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(SubDeviceBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * These four equalities must stay in step with the WHERE of the update and delete queries and
     * with the PRIMARY KEY of the creation query.
     */
    public final OperatorGroup getPrimaryConditionClause(SubDeviceBean model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(uid.eq(model.getUid()));
        clause.and(authMode.eq(model.getAuthMode()));
        clause.and(source.eq(model.getSource()));
        clause.and(code.eq(model.getCode()));
        return clause;
    }

    public final String getCreationQuery() {
        // id is a plain INTEGER with no uniqueness; the primary key is the four-column combination
        // at the end.
        return "CREATE TABLE IF NOT EXISTS `tb_sub_device`(`id` INTEGER, `code` TEXT, `uid` TEXT, `subType` INTEGER, "
                + "`type` INTEGER, `name` TEXT, `authMode` INTEGER, `source` INTEGER, `key` TEXT, `parentCode` TEXT, "
                + "`intArg1` INTEGER, `intArg2` INTEGER, `intArg3` INTEGER, `intArg4` INTEGER, `intArg5` INTEGER, "
                + "`doubleArg1` REAL, `doubleArg2` REAL, `doubleArg3` REAL, `stringArg1` TEXT, `stringArg2` TEXT, "
                + "`stringArg3` TEXT, `enable` INTEGER, `visibility` INTEGER, `deviceSwitchState` INTEGER, PRIMARY KEY(`uid`, `authMode`, `source`, `code`))";
    }

    public final String getInsertStatementQuery() {
        // Includes id among the 24 columns, because SQLite does not generate it for this table.
        return "INSERT INTO `tb_sub_device`(`id`,`code`,`uid`,`subType`,`type`,`name`,`authMode`,`source`,`key`,`parentCode`,"
                + "`intArg1`,`intArg2`,`intArg3`,`intArg4`,`intArg5`,`doubleArg1`,`doubleArg2`,`doubleArg3`,`stringArg1`,"
                + "`stringArg2`,`stringArg3`,`enable`,`visibility`,`deviceSwitchState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        // Twenty-eight placeholders in all: 24 for SET and 4 for the composite-key WHERE.
        return "UPDATE `tb_sub_device` SET `id`=?,`code`=?,`uid`=?,`subType`=?,`type`=?,`name`=?,`authMode`=?,`source`=?,"
                + "`key`=?,`parentCode`=?,`intArg1`=?,`intArg2`=?,`intArg3`=?,`intArg4`=?,`intArg5`=?,`doubleArg1`=?,"
                + "`doubleArg2`=?,`doubleArg3`=?,`stringArg1`=?,`stringArg2`=?,`stringArg3`=?,`enable`=?,`visibility`=?,"
                + "`deviceSwitchState`=? WHERE `uid`=? AND `authMode`=? AND `source`=? AND `code`=?";
    }

    public final String getDeleteStatementQuery() {
        // Deletes the single row matching all four key columns, bound by bindToDeleteStatement in
        // this order.
        return "DELETE FROM `tb_sub_device` WHERE `uid`=? AND `authMode`=? AND `source`=? AND `code`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, SubDeviceBean model) {
        // Each column goes back through the cursor's default-returning reader for its type, so a
        // NULL column gives the reader's default rather than an exception.
        model.setId(cursor.getIntOrDefault("id"));
        model.setCode(cursor.getStringOrDefault("code"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setSubType(cursor.getIntOrDefault("subType"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setAuthMode(cursor.getIntOrDefault("authMode"));
        model.setSource(cursor.getIntOrDefault("source"));
        model.setKey(cursor.getStringOrDefault("key"));
        model.setParentCode(cursor.getStringOrDefault("parentCode"));
        model.setIntArg1(cursor.getIntOrDefault("intArg1"));
        model.setIntArg2(cursor.getIntOrDefault("intArg2"));
        model.setIntArg3(cursor.getIntOrDefault("intArg3"));
        model.setIntArg4(cursor.getIntOrDefault("intArg4"));
        model.setIntArg5(cursor.getIntOrDefault("intArg5"));
        model.setDoubleArg1(cursor.getDoubleOrDefault("doubleArg1"));
        model.setDoubleArg2(cursor.getDoubleOrDefault("doubleArg2"));
        model.setDoubleArg3(cursor.getDoubleOrDefault("doubleArg3"));
        model.setStringArg1(cursor.getStringOrDefault("stringArg1"));
        model.setStringArg2(cursor.getStringOrDefault("stringArg2"));
        model.setStringArg3(cursor.getStringOrDefault("stringArg3"));
        // Reads back the 0 or 1 written by the insert binding.
        model.setEnable(cursor.getBoolean("enable"));
        model.setVisibility(cursor.getBoolean("visibility"));
        model.setDeviceSwitchState(cursor.getLongOrDefault("deviceSwitchState"));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, SubDeviceBean model) {
        // Positions 1 to 4 follow the WHERE order of the delete query.
        statement.bindStringOrNull(1, model.getUid());
        statement.bindLong(2, model.getAuthMode());
        statement.bindLong(3, model.getSource());
        statement.bindStringOrNull(4, model.getCode());
    }

    public final SubDeviceBean newInstance() {
        // Supplies the empty model that loadFromCursor then fills column by column.
        return new SubDeviceBean();
    }
}
