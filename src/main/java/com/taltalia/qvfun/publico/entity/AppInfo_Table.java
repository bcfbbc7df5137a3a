/*
 * DBFlow ModelAdapter for AppInfo: it supplies the SQL strings for create, insert, update and
 * delete, binds model fields into them by position, and reads rows back in loadFromCursor. id is
 * an autoincrement primary key, so inserts leave it out and the saver writes the new key back
 * through updateAutoIncrement. Each bind index must match the ? order of its query, so adding a
 * column means changing the query strings, the binds, loadFromCursor and ALL_COLUMN_PROPERTIES
 * together.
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
 * Maps the AppInfo row to the `tb_app_info` table; binds follow the column order of the queries.
 */
public final class AppInfo_Table extends ModelAdapter<AppInfo> {
    /**
     * Typed column references for building queries, for example AppInfo_Table.username.eq(name).
     */
    public static final Property<Integer> id = new Property<>(AppInfo.class, "id");
    public static final Property<String> accountId = new Property<>(AppInfo.class, "accountId");
    public static final Property<String> username = new Property<>(AppInfo.class, "username");
    public static final Property<String> password = new Property<>(AppInfo.class, "password");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, accountId, username, password};

    public AppInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppInfo> getModelClass() {
        return AppInfo.class;
    }

    @Override
    public final void updateAutoIncrement(AppInfo model, Number id) {
        // Receives the new row id after an insert; intValue narrows the Number to an Integer.
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(AppInfo model) {
        return model.getId();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_app_info`";
    }

    public final void bindToInsertStatement(DatabaseStatement statement, AppInfo model, int start) {
        // Positions are offset by start. The insert query has three ?, so start is 0 there and the
        // values fill 1 to 3, while bindToUpdateStatement passes 1 so they fill 2 to 4.
        statement.bindStringOrNull(start + 1, model.getAccountId());
        statement.bindStringOrNull(start + 2, model.getUsername());
        statement.bindStringOrNull(start + 3, model.getPassword());
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, AppInfo model) {
        // Position 1 is SET `id`=?, so the row keeps its id.
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        // Position 5 is the WHERE `id`=? clause; a null id binds NULL, which matches no row.
        statement.bindNumberOrNull(5, model.getId());
    }

    public final boolean exists(AppInfo model, DatabaseWrapper wrapper) {
        // Ids of 0 or below return false at once without a query; a null or positive id is checked
        // by counting rows that match the primary-key clause.
        return ((model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(AppInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    public final OperatorGroup getPrimaryConditionClause(AppInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless; AUTOINCREMENT stops the ids of deleted
        // rows from being reused.
        return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `accountId` TEXT, `username` TEXT, `password` TEXT)";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_app_info`(`accountId`,`username`,`password`) VALUES (?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_app_info` SET `id`=?,`accountId`=?,`username`=?,`password`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_app_info` WHERE `id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, AppInfo model) {
        // A NULL id column comes back as a null Integer instead of 0.
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
        model.setUsername(cursor.getStringOrDefault("username"));
        model.setPassword(cursor.getStringOrDefault("password"));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, AppInfo model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final AppInfo newInstance() {
        return new AppInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<AppInfo> createSingleModelSaver() {
        // The autoincrement saver inserts without an id and then copies the new key into the
        // model.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
