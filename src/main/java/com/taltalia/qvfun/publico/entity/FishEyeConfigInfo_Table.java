/*
 * DBFlow model adapter that turns FishEyeConfigInfo objects into bound SQL statements and turns
 * cursor rows back into objects. Inserts leave id out so SQLite assigns it, and
 * updateAutoIncrement then writes the new key into the model. Updates, deletes and exists all find
 * the row by id alone, through getPrimaryConditionClause and the WHERE `id`=? of the query
 * strings. The bind methods must place values in exactly the column order of the insert and update
 * strings.
 */
package com.taltalia.qvfun.publico.entity;

import com.eapil.lib.EapilSingleFishPlayerType;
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
 * Maps FishEyeConfigInfo rows to the `tb_fish_eye_config` table; view modes are stored by their
 * enum name.
 */
public final class FishEyeConfigInfo_Table extends ModelAdapter<FishEyeConfigInfo> {
    /**
     * Column handles for building queries against this table. The view-mode columns are typed
     * String because the enums are stored by name.
     */
    public static final Property<Integer> id = new Property<>(FishEyeConfigInfo.class, "id");
    public static final Property<String> uid = new Property<>(FishEyeConfigInfo.class, "uid");
    public static final Property<Integer> channelNum = new Property<>(FishEyeConfigInfo.class, "channelNum");
    public static final Property<String> previewEapilSingleFishPlayerType = new Property<>(FishEyeConfigInfo.class, "previewEapilSingleFishPlayerType");
    public static final Property<Integer> previewFixType = new Property<>(FishEyeConfigInfo.class, "previewFixType");
    public static final Property<String> playbackEapilSingleFishPlayerType = new Property<>(FishEyeConfigInfo.class, "playbackEapilSingleFishPlayerType");
    public static final Property<Integer> playbackFixType = new Property<>(FishEyeConfigInfo.class, "playbackFixType");
    public static final Property<String> localPlayEapilSingleFishPlayerType = new Property<>(FishEyeConfigInfo.class, "localPlayEapilSingleFishPlayerType");
    public static final Property<Integer> localPlayFixType = new Property<>(FishEyeConfigInfo.class, "localPlayFixType");

    /**
     * Listed in the same order as the columns of the creation query, and returned as-is by
     * getAllColumnProperties.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, uid, channelNum, previewEapilSingleFishPlayerType, previewFixType,
            playbackEapilSingleFishPlayerType, playbackFixType, localPlayEapilSingleFishPlayerType, localPlayFixType};

    public FishEyeConfigInfo_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<FishEyeConfigInfo> getModelClass() {
        return FishEyeConfigInfo.class;
    }

    @Override
    public final void updateAutoIncrement(FishEyeConfigInfo model, Number id) {
        model.setId(id.intValue());
    }

    @Override
    public final Number getAutoIncrementingId(FishEyeConfigInfo model) {
        return model.getId();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final String getTableName() {
        return "`tb_fish_eye_config`";
    }

    /**
     * The insert query has eight placeholders and no id, so values go to start+1 through start+8;
     * with start 0, uid binds at 1 and localPlayFixType at 8. Calling name() requires all three
     * view modes to be non-null.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, FishEyeConfigInfo model, int start) {
        statement.bindStringOrNull(start + 1, model.getUid());
        statement.bindLong(start + 2, model.getChannelNum());
        statement.bindStringOrNull(start + 3, model.getPreviewEapilSingleFishPlayerType().name());
        statement.bindLong(start + 4, model.getPreviewFixType());
        statement.bindStringOrNull(start + 5, model.getplaybackEapilSingleFishPlayerType().name());
        statement.bindLong(start + 6, model.getPlaybackFixType());
        statement.bindStringOrNull(start + 7, model.getlocalPlayEapilSingleFishPlayerType().name());
        statement.bindLong(start + 8, model.getLocalPlayFixType());
    }

    /**
     * The update query has ten placeholders: id for the SET at 1, then the eight other columns at
     * 2 to 9 by reusing the insert binding with start 1 (uid at 2, localPlayFixType at 9), then id
     * again at 10 for the WHERE.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, FishEyeConfigInfo model) {
        statement.bindNumberOrNull(1, model.getId());
        bindToInsertStatement(statement, model, 1);
        statement.bindNumberOrNull(10, model.getId());
    }

    /**
     * The id test is false only for a non-null id that is 0 or negative. In that case it returns
     * false without querying; otherwise it counts rows whose id matches.
     */
    public final boolean exists(FishEyeConfigInfo model, DatabaseWrapper wrapper) {
        return ((model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(FishEyeConfigInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
    }

    /**
     * The key clause is the id column alone, matching the WHERE of the update and delete queries.
     */
    public final OperatorGroup getPrimaryConditionClause(FishEyeConfigInfo model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    public final String getCreationQuery() {
        // Only id is unique, as an AUTOINCREMENT primary key; uid and channelNum have no
        // constraint.
        return "CREATE TABLE IF NOT EXISTS `tb_fish_eye_config`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` TEXT, `channelNum` INTEGER, "
                + "`previewEapilSingleFishPlayerType` TEXT, `previewFixType` INTEGER, `playbackEapilSingleFishPlayerType` TEXT, `playbackFixType` INTEGER, "
                + "`localPlayEapilSingleFishPlayerType` TEXT, `localPlayFixType` INTEGER)";
    }

    /**
     * Leaves out id so SQLite generates it; the eight placeholders line up with
     * bindToInsertStatement at start 0.
     */
    public final String getInsertStatementQuery() {
        return "INSERT INTO `tb_fish_eye_config`(`uid`,`channelNum`,`previewEapilSingleFishPlayerType`,`previewFixType`,`playbackEapilSingleFishPlayerType`,"
                + "`playbackFixType`,`localPlayEapilSingleFishPlayerType`,`localPlayFixType`) VALUES (?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `tb_fish_eye_config` SET `id`=?,`uid`=?,`channelNum`=?,`previewEapilSingleFishPlayerType`=?,`previewFixType`=?,"
                + "`playbackEapilSingleFishPlayerType`=?,`playbackFixType`=?,`localPlayEapilSingleFishPlayerType`=?,`localPlayFixType`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_fish_eye_config` WHERE `id`=?";
    }

    /**
     * Reading id with a null default keeps a NULL column as null rather than 0. valueOf throws if
     * a stored mode is null or no longer names a constant of EapilSingleFishPlayerType.
     */
    public final void loadFromCursor(FlowCursor cursor, FishEyeConfigInfo model) {
        model.setId(cursor.getIntOrDefault("id", (Integer) null));
        model.setUid(cursor.getStringOrDefault("uid"));
        model.setChannelNum(cursor.getIntOrDefault("channelNum"));
        model.setPreviewEapilSingleFishPlayerType(EapilSingleFishPlayerType.valueOf(cursor.getStringOrDefault("previewEapilSingleFishPlayerType")));
        model.setPreviewFixType(cursor.getIntOrDefault("previewFixType"));
        model.setplaybackEapilSingleFishPlayerType(EapilSingleFishPlayerType.valueOf(cursor.getStringOrDefault("playbackEapilSingleFishPlayerType")));
        model.setPlaybackFixType(cursor.getIntOrDefault("playbackFixType"));
        model.setlocalPlayEapilSingleFishPlayerType(EapilSingleFishPlayerType.valueOf(cursor.getStringOrDefault("localPlayEapilSingleFishPlayerType")));
        model.setLocalPlayFixType(cursor.getIntOrDefault("localPlayFixType"));
    }

    /**
     * Binds only id, the single placeholder of the delete query.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, FishEyeConfigInfo model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final FishEyeConfigInfo newInstance() {
        return new FishEyeConfigInfo();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<FishEyeConfigInfo> createSingleModelSaver() {
        // The auto-increment saver works with updateAutoIncrement and getAutoIncrementingId above
        // to handle the generated id.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }
}
