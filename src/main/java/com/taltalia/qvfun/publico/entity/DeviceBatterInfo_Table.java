/*
 * Adapts DeviceBatterInfo to DBFlow's ModelAdapter. The static Property fields name the six
 * columns for queries, and the query strings hold the SQL. The bind and load methods move field
 * values into statement placeholders and back out of cursor rows. The id is an AUTOINCREMENT key,
 * so inserts leave it out and the auto-increment hooks hand the generated value back to the model.
 * Every bind index must line up with the placeholder order of its query string, so adding or
 * moving a column means changing the creation, insert and update queries, both bind methods and
 * loadFromCursor together.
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
 * Maps DeviceBatterInfo rows to the `tb_device_batter_info` table; binds follow the column order
 * of the queries.
 */
public final class DeviceBatterInfo_Table extends ModelAdapter<DeviceBatterInfo> {
    public static final Property<Integer> id = new Property<>(DeviceBatterInfo.class, "id");
    public static final Property<String> uid = new Property<>(DeviceBatterInfo.class, "uid");
    public static final Property<Integer> power = new Property<>(DeviceBatterInfo.class, "power");
    public static final Property<Integer> chargeSource = new Property<>(DeviceBatterInfo.class, "chargeSource");
    public static final Property<Integer> chargeStatus = new Property<>(DeviceBatterInfo.class, "chargeStatus");
    public static final Property<Double> voltmeterTemp = new Property<>(DeviceBatterInfo.class, "voltmeterTemp");

    /**
     * Same order as the columns in getCreationQuery, with id first.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, power, chargeSource, chargeStatus, voltmeterTemp};

    public DeviceBatterInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DeviceBatterInfo> getModelClass() {
        return DeviceBatterInfo.class;
    }

    /**
     * Writes the generated row id into the model; intValue narrows the Number to int.
     */
    @Override
    public final void updateAutoIncrement(DeviceBatterInfo model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(DeviceBatterInfo model) {
        return model.getId();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_device_batter_info`";
    }

    /**
     * With start 0 the five binds fill the insert query's placeholders 1 to 5 in column order. The
     * id is never bound here, so the database assigns it; bindToUpdateStatement reuses this method
     * with start 1.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceBatterInfo model, int start) {
        statement.bindStringOrNull(start + 1, model.getUid());
        statement.bindLong(start + 2, model.getPower());
        statement.bindLong(start + 3, model.getChargeSource());
        statement.bindLong(start + 4, model.getChargeStatus());
        statement.bindDouble(start + 5, model.getVoltmeterTemp());
    }

    /**
     * The update query has seven placeholders: 1 sets id, 2 to 6 come from bindToInsertStatement
     * shifted by one, and 7 is the WHERE id. Both id binds use bindNumberOrNull, so a null id
     * binds NULL.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceBatterInfo model) {
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindNumberOrNull(7, model.getId());
    }

    /**
     * Returns false without any query when the id is set but zero or negative, for example id 0; a
     * positive id or a null id goes on to a count query on the primary-key clause.
     */
    public final boolean exists(DeviceBatterInfo model, DatabaseWrapper wrapper) {
        return ((model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(DeviceBatterInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    public final OperatorGroup getPrimaryConditionClause(DeviceBatterInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_device_batter_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `power` INTEGER, `chargeSource` INTEGER, `chargeStatus` INTEGER, `voltmeterTemp` REAL)";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_device_batter_info`(`uid`,`power`,`chargeSource`,`chargeStatus`,`voltmeterTemp`) VALUES (?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_device_batter_info` SET `id`=?,`uid`=?,`power`=?,`chargeSource`=?,`chargeStatus`=?,`voltmeterTemp`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_device_batter_info` WHERE `id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, DeviceBatterInfo model) {
        // Only the id takes an explicit null default, so a NULL id stays null; the other columns
        // fall back to the cursor's own default.
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setPower(cursor.getIntOrDefault("power"));
        model.setChargeSource(cursor.getIntOrDefault("chargeSource"));
        model.setChargeStatus(cursor.getIntOrDefault("chargeStatus"));
        model.setVoltmeterTemp(cursor.getDoubleOrDefault("voltmeterTemp"));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceBatterInfo model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final DeviceBatterInfo newInstance() {
        return new DeviceBatterInfo();
    }

    /**
     * Picks DBFlow's saver for auto-increment tables, which works with updateAutoIncrement and
     * getAutoIncrementingId above.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<DeviceBatterInfo> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
