package com.taltalia.qvfun.publico.entity;

import android.content.ContentValues;

import b.e.a.a.e.f.n;
import b.e.a.a.e.f.o;
import b.e.a.a.e.f.p;
import b.e.a.a.e.f.t.a_2;
import b.e.a.a.e.f.t.b_2;
import b.e.a.a.g.g;
import b.e.a.a.g.l.i;
import b.e.a.a.g.l.j;

import com.raizlabs.android.dbflow.config.c_2;

/**
 * Maps Channel rows to the `tb_channel` table; every bind and query here must keep the same column
 * order as the property list.
 */
public final class Channel_Table extends g<Channel> {
    public static final b_2<Long> id = new b_2<>(Channel.class, "id");
    public static final b_2<String> uid = new b_2<>(Channel.class, "uid");
    public static final b_2<Integer> channelNum = new b_2<>(Channel.class, "channelNum");
    public static final b_2<String> name = new b_2<>(Channel.class, "name");
    public static final b_2<Integer> addType = new b_2<>(Channel.class, "addType");
    public static final b_2<String> ability = new b_2<>(Channel.class, "ability");
    public static final b_2<String> thumbnail = new b_2<>(Channel.class, "thumbnail");
    public static final b_2<Long> switchState = new b_2<>(Channel.class, "switchState");

    /**
     * Order matches the column order of the creation and compiled insert queries: id first, then
     * the seven data columns.
     */
    public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[]{id, uid, channelNum, name, addType, ability, thumbnail, switchState};

    public Channel_Table(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    @Override
    public final void updateAutoIncrement(Channel model, Number id) {
        // The generated key arrives as a Number and is narrowed to long before being stored on the
        // model.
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
    public final a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_channel`";
    }

    /**
     * Binds the seven non-id columns at start+1 through start+7, so a caller passing start=1 fills
     * slots 2 to 8 after id.
     */
    public final void bindToInsertStatement(b.e.a.a.g.l.g statement, Channel model, int start) {
        statement.b(start + 1, model.getUid());
        statement.a(start + 2, model.getChannelNum());
        statement.b(start + 3, model.getName());
        statement.a(start + 4, model.getAddType());
        statement.b(start + 5, model.getAbility());
        statement.b(start + 6, model.getThumbnail());
        statement.a(start + 7, model.getSwitchState());
    }

    /**
     * Leaves out `id` so the autoincrement column is assigned by the database on insert.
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
        // Unlike the insert values, this set carries the id, for writes that target an existing
        // row.
        values.put("`id`", model.getId());
        bindToInsertValues(values, model);
    }

    /**
     * Slot 1 holds id, and the shared insert binder then fills slots 2 to 8, matching the compiled
     * insert query.
     */
    public final void bindToStatement(b.e.a.a.g.l.g statement, Channel model) {
        statement.a(1, model.getId());
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Nine slots: eight SET values, then the id again for the WHERE clause in slot 9.
     */
    public final void bindToUpdateStatement(b.e.a.a.g.l.g statement, Channel model) {
        statement.a(1, model.getId());
        statement.b(2, model.getUid());
        statement.a(3, model.getChannelNum());
        statement.b(4, model.getName());
        statement.a(5, model.getAddType());
        statement.b(6, model.getAbility());
        statement.b(7, model.getThumbnail());
        statement.a(8, model.getSwitchState());
        statement.a(9, model.getId());
    }

    public final boolean exists(Channel model, i wrapper) {
        // A null id skips the range check and goes straight to the query; a non-null id of zero or
        // below returns false without touching the database.
        return ((model.getId() != null && model.getId().longValue() > 0 || model.getId() == null) && p.b().a(Channel.class).a(new o[]{getPrimaryConditionClause(model)}).c(wrapper));
    }

    public final n getPrimaryConditionClause(Channel model) {
        n clause = n.k();
        clause.a(id.a(model.getId()));
        return clause;
    }

    public final b_2 getProperty(String columnName) {
        // The name is normalised before matching, since every case below is written in
        // backtick-quoted form.
        columnName = b.e.a.a.e.c_2.d(columnName);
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
                // Any name outside these eight columns is rejected rather than returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getCreationQuery() {
        // `id` is INTEGER PRIMARY KEY AUTOINCREMENT, so inserts without an id receive a fresh
        // increasing key.
        return "CREATE TABLE IF NOT EXISTS `tb_channel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, `name` TEXT, `addType` INTEGER, `ability` TEXT, `thumbnail` TEXT, `switchState` INTEGER)";
    }

    public final String getInsertStatementQuery() {
        // Seven placeholders, in the order bound by bindToInsertStatement.
        return "INSERT INTO `tb_channel`(`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`) VALUES (?,?,?,?,?,?,?)";
    }

    public final String getCompiledStatementQuery() {
        // Eight placeholders, with id first, matching bindToStatement.
        return "INSERT INTO `tb_channel`(`id`,`uid`,`channelNum`,`name`,`addType`,`ability`,`thumbnail`,`switchState`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        // The id appears both in SET and in WHERE, so changing the model's id between load and
        // update would miss the row.
        return "UPDATE `tb_channel` SET `id`=?,`uid`=?,`channelNum`=?,`name`=?,`addType`=?,`ability`=?,`thumbnail`=?,`switchState`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_channel` WHERE `id`=?";
    }

    public final void loadFromCursor(j cursor, Channel model) {
        // id and switchState are read as nullable Longs with null as the default, while the int
        // columns use the cursor's plain readers.
        model.setId(cursor.a("id", (Long) null));
        model.setUid(cursor.e("uid"));
        model.setChannelNum(cursor.c("channelNum"));
        model.setName(cursor.e("name"));
        model.setAddType(cursor.c("addType"));
        model.setAbility(cursor.e("ability"));
        model.setThumbnail(cursor.e("thumbnail"));
        model.setSwitchState(cursor.a("switchState", (Long) null));
    }

    public final void bindToDeleteStatement(b.e.a.a.g.l.g statement, Channel model) {
        statement.a(1, model.getId());
    }

    public final Channel newInstance() {
        return new Channel();
    }

    @Override
    public final b.e.a.a.e.i.c_2<Channel> createSingleModelSaver() {
        return new b.e.a.a.e.i.a_2<>();
    }
}
