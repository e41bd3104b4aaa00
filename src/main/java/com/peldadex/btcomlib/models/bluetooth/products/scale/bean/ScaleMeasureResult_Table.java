/*
 * Maps ScaleMeasureResult objects onto the ScaleMeasureResult SQLite table as a DBFlow
 * ModelAdapter. Typed Property constants name each column for queries, and string methods hold the
 * SQL for creating the table and for insert, update and delete. The bind methods fill those
 * statements' ? placeholders in the same column order as the SQL text. Rows are read back through
 * loadFromCursor. After an insert, the AutoIncrementModelSaver writes the database-assigned id
 * back into the model via updateAutoIncrement. exists and getPrimaryConditionClause identify a row
 * by id alone.
 */
package com.peldadex.btcomlib.models.bluetooth.products.scale.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Generated code from Andorid-DBFlow. Do not modify!
 */
public final class ScaleMeasureResult_Table extends ModelAdapter<ScaleMeasureResult> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<Long>(ScaleMeasureResult.class, "id");

  /**
   * Each Property constant names one column of the model and is used both for typed conditions
   * such as id.eq(...) below and for getProperty lookups.
   */
  public static final Property<String> btId = new Property<String>(ScaleMeasureResult.class, "btId");

  public static final Property<String> authKey = new Property<String>(ScaleMeasureResult.class, "authKey");

  public static final Property<Integer> age = new Property<Integer>(ScaleMeasureResult.class, "age");

  public static final Property<Integer> sex = new Property<Integer>(ScaleMeasureResult.class, "sex");

  public static final Property<Integer> height = new Property<Integer>(ScaleMeasureResult.class, "height");

  public static final Property<Integer> roleType = new Property<Integer>(ScaleMeasureResult.class, "roleType");

  public static final Property<String> measureTime = new Property<String>(ScaleMeasureResult.class, "measureTime");

  public static final Property<Float> resistance = new Property<Float>(ScaleMeasureResult.class, "resistance");

  public static final Property<Float> fat = new Property<Float>(ScaleMeasureResult.class, "fat");

  public static final Property<Float> weight = new Property<Float>(ScaleMeasureResult.class, "weight");

  public static final Property<Float> waterRate = new Property<Float>(ScaleMeasureResult.class, "waterRate");

  public static final Property<Float> bmr = new Property<Float>(ScaleMeasureResult.class, "bmr");

  public static final Property<Float> visceralFat = new Property<Float>(ScaleMeasureResult.class, "visceralFat");

  public static final Property<Float> muscleVolume = new Property<Float>(ScaleMeasureResult.class, "muscleVolume");

  public static final Property<Float> skeletalMuscle = new Property<Float>(ScaleMeasureResult.class, "skeletalMuscle");

  public static final Property<Float> boneVolume = new Property<Float>(ScaleMeasureResult.class, "boneVolume");

  public static final Property<Float> bmi = new Property<Float>(ScaleMeasureResult.class, "bmi");

  public static final Property<Float> protein = new Property<Float>(ScaleMeasureResult.class, "protein");

  public static final Property<Float> weightControl = new Property<Float>(ScaleMeasureResult.class, "weightControl");

  /**
   * bodyScore and bodyAge are Float columns bound with bindDouble, so whole-number scores and ages
   * are stored as REAL values.
   */
  public static final Property<Float> bodyScore = new Property<Float>(ScaleMeasureResult.class, "bodyScore");

  public static final Property<Float> bodyAge = new Property<Float>(ScaleMeasureResult.class, "bodyAge");

  public static final Property<String> weightUnit = new Property<String>(ScaleMeasureResult.class, "weightUnit");

  public static final Property<String> fatUnit = new Property<String>(ScaleMeasureResult.class, "fatUnit");

  /**
   * Holds the same 24 columns in the same order as the compiled insert and the update SET list; a
   * new column must be added to all of them and to the bind methods in step.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,btId,authKey,age,sex,height,roleType,measureTime,resistance,fat,weight,waterRate,bmr,visceralFat,muscleVolume,skeletalMuscle,boneVolume,bmi,protein,weightControl,bodyScore,bodyAge,weightUnit,fatUnit};

  public ScaleMeasureResult_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ScaleMeasureResult> getModelClass() {
    return ScaleMeasureResult.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already backtick-quoted, so callers can place it straight into SQL.
    return "`ScaleMeasureResult`";
  }

  @Override
  public final ScaleMeasureResult newInstance() {
    return new ScaleMeasureResult();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so both "age" and "`age`" reach the same case
    // below.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`btId`": {
        return btId;
      }
      case "`authKey`": {
        return authKey;
      }
      case "`age`": {
        return age;
      }
      case "`sex`": {
        return sex;
      }
      case "`height`": {
        return height;
      }
      case "`roleType`": {
        return roleType;
      }
      case "`measureTime`": {
        return measureTime;
      }
      case "`resistance`": {
        return resistance;
      }
      case "`fat`": {
        return fat;
      }
      case "`weight`": {
        return weight;
      }
      case "`waterRate`": {
        return waterRate;
      }
      case "`bmr`": {
        return bmr;
      }
      case "`visceralFat`": {
        return visceralFat;
      }
      case "`muscleVolume`": {
        return muscleVolume;
      }
      case "`skeletalMuscle`": {
        return skeletalMuscle;
      }
      case "`boneVolume`": {
        return boneVolume;
      }
      case "`bmi`": {
        return bmi;
      }
      case "`protein`": {
        return protein;
      }
      case "`weightControl`": {
        return weightControl;
      }
      case "`bodyScore`": {
        return bodyScore;
      }
      case "`bodyAge`": {
        return bodyAge;
      }
      case "`weightUnit`": {
        return weightUnit;
      }
      case "`fatUnit`": {
        return fatUnit;
      }
      default: {
        // A name that is not one of the 24 columns fails here with an exception instead of
        // returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(ScaleMeasureResult model, Number id) {
    // Runs after an insert to copy the row id SQLite assigned into the model, so later updates and
    // deletes target that row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ScaleMeasureResult model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<ScaleMeasureResult> createSingleModelSaver() {
    // The auto-increment saver inserts without an id and then stores the new id through
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<ScaleMeasureResult>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ScaleMeasureResult model) {
    // id is left out so SQLite assigns it; bindToContentValues adds it back when the id must be
    // written too.
    values.put("`btId`", model.btId);
    values.put("`authKey`", model.authKey);
    values.put("`age`", model.age);
    values.put("`sex`", model.sex);
    values.put("`height`", model.height);
    values.put("`roleType`", model.roleType);
    values.put("`measureTime`", model.measureTime);
    values.put("`resistance`", model.resistance);
    values.put("`fat`", model.fat);
    values.put("`weight`", model.weight);
    values.put("`waterRate`", model.waterRate);
    values.put("`bmr`", model.bmr);
    values.put("`visceralFat`", model.visceralFat);
    values.put("`muscleVolume`", model.muscleVolume);
    values.put("`skeletalMuscle`", model.skeletalMuscle);
    values.put("`boneVolume`", model.boneVolume);
    values.put("`bmi`", model.bmi);
    values.put("`protein`", model.protein);
    values.put("`weightControl`", model.weightControl);
    values.put("`bodyScore`", model.bodyScore);
    values.put("`bodyAge`", model.bodyAge);
    values.put("`weightUnit`", model.weightUnit);
    values.put("`fatUnit`", model.fatUnit);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ScaleMeasureResult model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ScaleMeasureResult model, int start) {
    // Positions are shifted by start. With start 0, the 23 values fill getInsertStatementQuery's
    // 23 placeholders. bindStringOrNull binds SQL NULL for a null string, while numeric fields are
    // always bound as numbers.
    statement.bindStringOrNull(1 + start, model.btId);
    statement.bindStringOrNull(2 + start, model.authKey);
    statement.bindLong(3 + start, model.age);
    statement.bindLong(4 + start, model.sex);
    statement.bindLong(5 + start, model.height);
    statement.bindLong(6 + start, model.roleType);
    statement.bindStringOrNull(7 + start, model.measureTime);
    statement.bindDouble(8 + start, model.resistance);
    statement.bindDouble(9 + start, model.fat);
    statement.bindDouble(10 + start, model.weight);
    statement.bindDouble(11 + start, model.waterRate);
    statement.bindDouble(12 + start, model.bmr);
    statement.bindDouble(13 + start, model.visceralFat);
    statement.bindDouble(14 + start, model.muscleVolume);
    statement.bindDouble(15 + start, model.skeletalMuscle);
    statement.bindDouble(16 + start, model.boneVolume);
    statement.bindDouble(17 + start, model.bmi);
    statement.bindDouble(18 + start, model.protein);
    statement.bindDouble(19 + start, model.weightControl);
    statement.bindDouble(20 + start, model.bodyScore);
    statement.bindDouble(21 + start, model.bodyAge);
    statement.bindStringOrNull(22 + start, model.weightUnit);
    statement.bindStringOrNull(23 + start, model.fatUnit);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ScaleMeasureResult model) {
    // id takes position 1, and start 1 shifts the other 23 values to positions 2 to 24, matching
    // the 24 placeholders of getCompiledStatementQuery.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ScaleMeasureResult model) {
    // The SET list includes id itself, so positions 1 to 24 follow the column order. id is then
    // bound a second time at 25 for the WHERE clause; dropping either binding would misalign every
    // later value.
    statement.bindLong(1 , model.id);
    statement.bindStringOrNull(2 , model.btId);
    statement.bindStringOrNull(3 , model.authKey);
    statement.bindLong(4 , model.age);
    statement.bindLong(5 , model.sex);
    statement.bindLong(6 , model.height);
    statement.bindLong(7 , model.roleType);
    statement.bindStringOrNull(8 , model.measureTime);
    statement.bindDouble(9 , model.resistance);
    statement.bindDouble(10 , model.fat);
    statement.bindDouble(11 , model.weight);
    statement.bindDouble(12 , model.waterRate);
    statement.bindDouble(13 , model.bmr);
    statement.bindDouble(14 , model.visceralFat);
    statement.bindDouble(15 , model.muscleVolume);
    statement.bindDouble(16 , model.skeletalMuscle);
    statement.bindDouble(17 , model.boneVolume);
    statement.bindDouble(18 , model.bmi);
    statement.bindDouble(19 , model.protein);
    statement.bindDouble(20 , model.weightControl);
    statement.bindDouble(21 , model.bodyScore);
    statement.bindDouble(22 , model.bodyAge);
    statement.bindStringOrNull(23 , model.weightUnit);
    statement.bindStringOrNull(24 , model.fatUnit);
    statement.bindLong(25 , model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ScaleMeasureResult model) {
    // Fills the single placeholder of getDeleteStatementQuery, so only the row with this id is
    // removed.
    statement.bindLong(1 , model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Has no id column and 23 placeholders, which is the shape bindToInsertStatement fills with
    // start 0.
    return "INSERT INTO `ScaleMeasureResult`(`btId`,`authKey`,`age`,`sex`,`height`,`roleType`,`measureTime`,`resistance`,`fat`,`weight`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`weightControl`,`bodyScore`,`bodyAge`,`weightUnit`,`fatUnit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ScaleMeasureResult`(`id`,`btId`,`authKey`,`age`,`sex`,`height`,`roleType`,`measureTime`,`resistance`,`fat`,`weight`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`weightControl`,`bodyScore`,`bodyAge`,`weightUnit`,`fatUnit`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ScaleMeasureResult` SET `id`=?,`btId`=?,`authKey`=?,`age`=?,`sex`=?,`height`=?,`roleType`=?,`measureTime`=?,`resistance`=?,`fat`=?,`weight`=?,`waterRate`=?,`bmr`=?,`visceralFat`=?,`muscleVolume`=?,`skeletalMuscle`=?,`boneVolume`=?,`bmi`=?,`protein`=?,`weightControl`=?,`bodyScore`=?,`bodyAge`=?,`weightUnit`=?,`fatUnit`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ScaleMeasureResult` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes running this again on an existing database do nothing instead of
    // failing. AUTOINCREMENT keeps SQLite from handing out the id of a deleted row again.
    return "CREATE TABLE IF NOT EXISTS `ScaleMeasureResult`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `btId` TEXT, `authKey` TEXT, `age` INTEGER, `sex` INTEGER, `height` INTEGER, `roleType` INTEGER, `measureTime` TEXT, `resistance` REAL, `fat` REAL, `weight` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `weightControl` REAL, `bodyScore` REAL, `bodyAge` REAL, `weightUnit` TEXT, `fatUnit` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ScaleMeasureResult model) {
    // Columns are looked up by name, so the order of these reads does not matter; each OrDefault
    // getter falls back to a default when its column is absent or null.
    model.id = cursor.getLongOrDefault("id");
    model.btId = cursor.getStringOrDefault("btId");
    model.authKey = cursor.getStringOrDefault("authKey");
    model.age = cursor.getIntOrDefault("age");
    model.sex = cursor.getIntOrDefault("sex");
    model.height = cursor.getIntOrDefault("height");
    model.roleType = cursor.getIntOrDefault("roleType");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.resistance = cursor.getFloatOrDefault("resistance");
    model.fat = cursor.getFloatOrDefault("fat");
    model.weight = cursor.getFloatOrDefault("weight");
    model.waterRate = cursor.getFloatOrDefault("waterRate");
    model.bmr = cursor.getFloatOrDefault("bmr");
    model.visceralFat = cursor.getFloatOrDefault("visceralFat");
    model.muscleVolume = cursor.getFloatOrDefault("muscleVolume");
    model.skeletalMuscle = cursor.getFloatOrDefault("skeletalMuscle");
    model.boneVolume = cursor.getFloatOrDefault("boneVolume");
    model.bmi = cursor.getFloatOrDefault("bmi");
    model.protein = cursor.getFloatOrDefault("protein");
    model.weightControl = cursor.getFloatOrDefault("weightControl");
    model.bodyScore = cursor.getFloatOrDefault("bodyScore");
    model.bodyAge = cursor.getFloatOrDefault("bodyAge");
    model.weightUnit = cursor.getStringOrDefault("weightUnit");
    model.fatUnit = cursor.getStringOrDefault("fatUnit");
  }

  @Override
  public final boolean exists(ScaleMeasureResult model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never saved, so false is returned without running the
    // count query.
    return model.id > 0 && SQLite.selectCountOf().from(ScaleMeasureResult.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ScaleMeasureResult model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched on id only, so the other fields play no part in update, delete or exists.
    clause.and(id.eq(model.id));
    return clause;
  }
}
