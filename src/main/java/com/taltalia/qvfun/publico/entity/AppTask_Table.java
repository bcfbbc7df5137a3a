/*
 * DBFlow ModelAdapter that turns AppTask objects into tb_app_task rows and back. The query strings
 * give the column order, the bind methods fill the ? placeholders in that order, and
 * loadFromCursor reads columns by name. Because id autoincrements, inserts skip it and
 * updateAutoIncrement writes the key the database assigns back into the model. Every change to the
 * columns must be made in all these places at once.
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
 * Maps AppTask rows to the `tb_app_task` table; binds follow the column order of the queries.
 */
public final class AppTask_Table extends ModelAdapter<AppTask> {
    public static final Property<Integer> id = new Property<>(AppTask.class, "id");
    public static final Property<Integer> type = new Property<>(AppTask.class, "type");
    public static final Property<String> uid = new Property<>(AppTask.class, "uid");
    public static final Property<Integer> channel = new Property<>(AppTask.class, "channel");
    public static final Property<String> arg4 = new Property<>(AppTask.class, "arg4");

    /**
     * Listed in the same order as the table's columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, uid, channel, arg4};

    public AppTask_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppTask> getModelClass() {
        return AppTask.class;
    }

    @Override
    public final void updateAutoIncrement(AppTask model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(AppTask model) {
        return model.getId();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_app_task`";
    }

    public final void bindToInsertStatement(DatabaseStatement statement, AppTask model, int start) {
        // type and channel are ints bound with bindLong, so they are never NULL. The insert query
        // has four ?, so start is 0 there and type, uid, channel and arg4 fill positions 1 to 4.
        statement.bindLong(start + 1, model.getType());
        statement.bindStringOrNull(start + 2, model.getUid());
        statement.bindLong(start + 3, model.getChannel());
        statement.bindStringOrNull(start + 4, model.getArg4());
    }

    public final void bindToUpdateStatement(DatabaseStatement statement, AppTask model) {
        // Position 1 is SET `id`=?, which rewrites the id unchanged.
        statement.bindNumberOrNull(1, model.getId());
        // Start 1 shifts the four fields to positions 2 through 5.
        bindToInsertStatement(statement, model, 1);
        // Position 6 is the WHERE `id`=? clause, the last of the six ? in the update query.
        statement.bindNumberOrNull(6, model.getId());
    }

    public final boolean exists(AppTask model, DatabaseWrapper wrapper) {
        // A zero or negative id returns false without touching the database; otherwise a count
        // query on the id clause decides.
        return ((model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(AppTask.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    public final OperatorGroup getPrimaryConditionClause(AppTask model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final String getCreationQuery() {
        // AUTOINCREMENT keeps the ids of deleted tasks from being handed out again, so an id names
        // one task.
        return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `channel` INTEGER, `arg4` TEXT)";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_app_task`(`type`,`uid`,`channel`,`arg4`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_app_task` SET `id`=?,`type`=?,`uid`=?,`channel`=?,`arg4`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_app_task` WHERE `id`=?";
    }

    public final void loadFromCursor(FlowCursor cursor, AppTask model) {
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        // getIntOrDefault without a default value reads a NULL type or channel as 0, so a NULL
        // type reads as type 0.
        model.setType(cursor.getIntOrDefault("type"));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setChannel(cursor.getIntOrDefault("channel"));
        model.setArg4(cursor.getStringOrDefault("arg4"));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, AppTask model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final AppTask newInstance() {
        return new AppTask();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<AppTask> createSingleModelSaver() {
        // The autoincrement saver inserts without an id, then stores the assigned key through
        // updateAutoIncrement.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
