/*
 * Maps the Channel model onto the SQLite table tb_channel through DBFlow's ModelAdapter. The
 * Property constants name the eight columns for typed queries, and getProperty turns a column name
 * back into one of them. Writes bind model fields to the placeholders of fixed SQL strings: the
 * plain insert leaves id for the database to assign, while the compiled insert, the update and the
 * delete also bind it. Reads copy a cursor row back into a Channel by column name. The
 * auto-increment methods and the saver let a new row's key be written back into the model.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public final class Channel_Table extends ModelAdapter<Channel> {
    /**
     * Each Property names one column of tb_channel, so queries can be built against these
     * constants rather than raw strings.
     */
    public static final Property<Long> id = new Property<>(Channel.class, "id");
    public static final Property<String> uid = new Property<>(Channel.class, "uid");
    public static final Property<Integer> channelNum = new Property<>(Channel.class, "channelNum");
    public static final Property<String> name = new Property<>(Channel.class, "name");
    public static final Property<Integer> addType = new Property<>(Channel.class, "addType");
    public static final Property<String> ability = new Property<>(Channel.class, "ability");
    public static final Property<String> thumbnail = new Property<>(Channel.class, "thumbnail");
    public static final Property<Long> switchState = new Property<>(Channel.class, "switchState");

    /**
     * Same order as the columns in getCreationQuery and getCompiledStatementQuery;
     * getAllColumnProperties hands out this one shared array.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, channelNum, name, addType, ability, thumbnail, switchState};

    public Channel_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    /**
     * The database-assigned key comes in as a Number and is stored as a long.
     */
    @Override
    public final void updateAutoIncrement(Channel model, Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final Number getAutoIncrementingId(Channel model) {
        return model.getId();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Returned already quoted with backticks, matching how the table is written in every SQL
     * string below.
     */
    public final String getTableName() {
        return "`tb_channel`";
    }

    /**
     * Uses offsets start+1 to start+7 for the seven non-key columns. With start 0 they fill the
     * seven placeholders of getInsertStatementQuery. bindToStatement passes 1, so uid lands at 2
     * after id at 1, as getCompiledStatementQuery expects. channelNum and addType always bind a
     * number; the other fields can bind NULL.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, Channel model, int start) {
        statement.bindStringOrNull(start + 1, model.getUid());
        statement.bindLong(start + 2, model.getChannelNum());
        statement.bindStringOrNull(start + 3, model.getName());
        statement.bindLong(start + 4, model.getAddType());
        statement.bindStringOrNull(start + 5, model.getAbility());
        statement.bindStringOrNull(start + 6, model.getThumbnail());
        statement.bindNumberOrNull(start + 7, model.getSwitchState());
    }

    /**
     * id is left out so an insert lets the database choose it; bindToContentValues adds id first
     * when the key must be included.
     */
    public final void bindToInsertValues(ContentValues values, Channel model) {
        values.put("`uid`", model.getUid());
        values.put("`channelNum`", model.getChannelNum());
        values.put("`name`", model.getName());
        values.put("`addType`", model.getAddType());
        values.put("`ability`", model.getAbility());
        values.put("`thumbnail`", model.getThumbnail());
        values.put("`switchState`", model.getSwitchState());
    }

    public final void bindToContentValues(ContentValues values, Channel model) {
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    public final void bindToStatement(DatabaseStatement statement, Channel model) {
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Binds nine placeholders, with id at both 1 and 9. Position 1 is the SET value and 9 is the
     * WHERE key, so a model with id 5 yields SET id=5 ... WHERE id=5 and keeps its row key.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, Channel model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUid());
        statement.bindLong(3, model.getChannelNum());
        statement.bindStringOrNull(4, model.getName());
        statement.bindLong(5, model.getAddType());
        statement.bindStringOrNull(6, model.getAbility());
        statement.bindStringOrNull(7, model.getThumbnail());
        statement.bindNumberOrNull(8, model.getSwitchState());
        statement.bindNumberOrNull(9, model.getId());
    }

    /**
     * Answers false without any query when id is set but not positive, for example 0. A null or
     * positive id runs a count query with the primary-key clause and reports whether any row
     * matched.
     */
    public final boolean exists(Channel model, DatabaseWrapper wrapper) {
        return ((model.getId() != null && model.getId().longValue() > 0 || model.getId() == null) && SQLite.selectCountOf().from(Channel.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    /**
     * The key is the id column alone, so only id decides which row a model matches.
     */
    public final OperatorGroup getPrimaryConditionClause(Channel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final Property getProperty(String columnName) {
        // Quoting first lets both name and `name` hit the backtick-quoted case labels. Any other
        // name throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`uid`": {
                return uid;
            }
            case "`channelNum`": {
                return channelNum;
            }
            case "`name`": {
                return name;
            }
            case "`addType`": {
                return addType;
            }
            case "`ability`": {
                return ability;
            }
            case "`thumbnail`": {
                return thumbnail;
            }
            case "`switchState`": {
                return switchState;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * id is an AUTOINCREMENT primary key. IF NOT EXISTS makes running this statement again
     * harmless.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `tb_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `name` TEXT, `addType` INTEGER, `ability` TEXT, `thumbnail` TEXT, `switchState` INTEGER)";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_channel`(`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * Same as the insert query but with id as the first placeholder, for writes that supply the
     * key themselves.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_channel`(`id`,`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_channel` SET `id`=?,`uid`=?,`channelNum`=?,`name`=?,`addType`=?,`ability`=?,`thumbnail`=?,`switchState`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_channel` WHERE `id`=?";
    }

    /**
     * Columns are read by name, so their order in the cursor does not matter. id and switchState
     * pass a null default, so an absent or NULL value stays null rather than turning into a
     * number.
     */
    public final void loadFromCursor(FlowCursor cursor, Channel model) {
        model.setId(cursor.getLongOrDefault("id", (Long) null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setAddType(cursor.getIntOrDefault("addType"));
        model.setAbility(cursor.getStringOrDefault("ability"));
        model.setThumbnail(cursor.getStringOrDefault("thumbnail"));
        model.setSwitchState(cursor.getLongOrDefault("switchState", (Long) null));
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, Channel model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final Channel newInstance() {
        return new Channel();
    }

    /**
     * The auto-increment saver works with getAutoIncrementingId and updateAutoIncrement to put a
     * new row's key into the model after an insert.
     */
    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Channel> createSingleModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
