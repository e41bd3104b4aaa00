/*
 * Maps SeneoUserMeasureUploadData objects to and from a SQLite table for DBFlow. It holds one
 * typed Property per column, the SQL text for create, insert, update and delete, and methods that
 * copy model fields into statement parameters or ContentValues and read them back from a cursor.
 * Parameters are bound by position, so the column order in ALL_COLUMN_PROPERTIES, the SQL strings
 * and the bind methods must stay in step. The id column is an autoincrement primary key: the plain
 * insert query leaves it out, and the saver writes the generated value back through
 * updateAutoIncrement. Update, delete and exists all find a row by id alone.
 */
package com.peldadex.btcomlib.models.db.products.seneo;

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
 * One adapter exists per DatabaseDefinition, and its static Property fields can be used in SQLite
 * query builders, for example where(user_id.eq(someId)).
 */
public final class SeneoUserMeasureUploadData_Table extends ModelAdapter<SeneoUserMeasureUploadData> {
  /**
   * Each Property name must match the column name in getCreationQuery and the cursor key in
   * loadFromCursor, or lookups and queries built from it will name a column that does not exist.
   */
  public static final Property<Long> id = new Property<Long>(SeneoUserMeasureUploadData.class, "id");

  public static final Property<Long> host_id = new Property<Long>(SeneoUserMeasureUploadData.class, "host_id");

  public static final Property<Long> user_id = new Property<Long>(SeneoUserMeasureUploadData.class, "user_id");

  public static final Property<String> measureTime = new Property<String>(SeneoUserMeasureUploadData.class, "measureTime");

  public static final Property<Float> weight = new Property<Float>(SeneoUserMeasureUploadData.class, "weight");

  public static final Property<Float> fat = new Property<Float>(SeneoUserMeasureUploadData.class, "fat");

  public static final Property<Float> waterRate = new Property<Float>(SeneoUserMeasureUploadData.class, "waterRate");

  public static final Property<Float> bmr = new Property<Float>(SeneoUserMeasureUploadData.class, "bmr");

  public static final Property<Float> visceralFat = new Property<Float>(SeneoUserMeasureUploadData.class, "visceralFat");

  public static final Property<Float> muscleVolume = new Property<Float>(SeneoUserMeasureUploadData.class, "muscleVolume");

  public static final Property<Float> skeletalMuscle = new Property<Float>(SeneoUserMeasureUploadData.class, "skeletalMuscle");

  public static final Property<Float> boneVolume = new Property<Float>(SeneoUserMeasureUploadData.class, "boneVolume");

  public static final Property<Float> bmi = new Property<Float>(SeneoUserMeasureUploadData.class, "bmi");

  public static final Property<Float> protein = new Property<Float>(SeneoUserMeasureUploadData.class, "protein");

  public static final Property<Integer> bodyScore = new Property<Integer>(SeneoUserMeasureUploadData.class, "bodyScore");

  public static final Property<Integer> bodyAge = new Property<Integer>(SeneoUserMeasureUploadData.class, "bodyAge");

  public static final Property<Float> tofatWeight = new Property<Float>(SeneoUserMeasureUploadData.class, "tofatWeight");

  public static final Property<Float> weightControl = new Property<Float>(SeneoUserMeasureUploadData.class, "weightControl");

  public static final Property<Integer> size = new Property<Integer>(SeneoUserMeasureUploadData.class, "size");

  /**
   * The order here matches the column lists of getCompiledStatementQuery and getCreationQuery. A
   * new column has to be added here, in every query string and in every bind method, at the same
   * position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,weight,fat,waterRate,bmr,visceralFat,muscleVolume,skeletalMuscle,boneVolume,bmi,protein,bodyScore,bodyAge,tofatWeight,weightControl,size};

  public SeneoUserMeasureUploadData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SeneoUserMeasureUploadData> getModelClass() {
    return SeneoUserMeasureUploadData.class;
  }

  @Override
  public final String getTableName() {
    return "`SeneoUserMeasureUploadData`";
  }

  @Override
  public final SeneoUserMeasureUploadData newInstance() {
    return new SeneoUserMeasureUploadData();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are compared in backticked form, so a bare name such as weight and the quoted form
    // resolve to the same Property.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`host_id`": {
        return host_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`measureTime`": {
        return measureTime;
      }
      case "`weight`": {
        return weight;
      }
      case "`fat`": {
        return fat;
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
      case "`bodyScore`": {
        return bodyScore;
      }
      case "`bodyAge`": {
        return bodyAge;
      }
      case "`tofatWeight`": {
        return tofatWeight;
      }
      case "`weightControl`": {
        return weightControl;
      }
      case "`size`": {
        return size;
      }
      // Any name outside these 19 columns lands here, including a column name that belongs to
      // another table.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(SeneoUserMeasureUploadData model, Number id) {
    // This runs after an insert with the row id the database assigned; longValue stores it in the
    // long field whatever Number subtype arrives.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(SeneoUserMeasureUploadData model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<SeneoUserMeasureUploadData> createSingleModelSaver() {
    // The saver uses getAutoIncrementingId and updateAutoIncrement above, so a model saved through
    // it has its id filled in from the database.
    return new AutoIncrementModelSaver<SeneoUserMeasureUploadData>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, SeneoUserMeasureUploadData model) {
    // The id is left out so SQLite assigns it. Keys are backticked to match the quoted column
    // names used in the SQL strings.
    values.put("`host_id`", model.host_id);
    values.put("`user_id`", model.user_id);
    values.put("`measureTime`", model.measureTime);
    values.put("`weight`", model.weight);
    values.put("`fat`", model.fat);
    values.put("`waterRate`", model.waterRate);
    values.put("`bmr`", model.bmr);
    values.put("`visceralFat`", model.visceralFat);
    values.put("`muscleVolume`", model.muscleVolume);
    values.put("`skeletalMuscle`", model.skeletalMuscle);
    values.put("`boneVolume`", model.boneVolume);
    values.put("`bmi`", model.bmi);
    values.put("`protein`", model.protein);
    values.put("`bodyScore`", model.bodyScore);
    values.put("`bodyAge`", model.bodyAge);
    values.put("`tofatWeight`", model.tofatWeight);
    values.put("`weightControl`", model.weightControl);
    values.put("`size`", model.size);
  }

  @Override
  public final void bindToContentValues(ContentValues values, SeneoUserMeasureUploadData model) {
    // Unlike bindToInsertValues, this includes id, for writing a row whose key is already known.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SeneoUserMeasureUploadData model, int start) {
    // Positions are 1-based and shifted by start. With start 0 this fills the 18 placeholders of
    // getInsertStatementQuery; with start 1 it fills positions 2 to 19, after id, in
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.host_id);
    statement.bindLong(2 + start, model.user_id);
    // measureTime is the only text column and may be bound as NULL. Float fields are widened to
    // double and int fields to long, because SQLite binds only these types.
    statement.bindStringOrNull(3 + start, model.measureTime);
    statement.bindDouble(4 + start, model.weight);
    statement.bindDouble(5 + start, model.fat);
    statement.bindDouble(6 + start, model.waterRate);
    statement.bindDouble(7 + start, model.bmr);
    statement.bindDouble(8 + start, model.visceralFat);
    statement.bindDouble(9 + start, model.muscleVolume);
    statement.bindDouble(10 + start, model.skeletalMuscle);
    statement.bindDouble(11 + start, model.boneVolume);
    statement.bindDouble(12 + start, model.bmi);
    statement.bindDouble(13 + start, model.protein);
    statement.bindLong(14 + start, model.bodyScore);
    statement.bindLong(15 + start, model.bodyAge);
    statement.bindDouble(16 + start, model.tofatWeight);
    statement.bindDouble(17 + start, model.weightControl);
    statement.bindLong(18 + start, model.size);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, SeneoUserMeasureUploadData model) {
    // The id takes position 1, so the remaining fields are bound with start 1 and land at
    // positions 2 to 19.
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SeneoUserMeasureUploadData model) {
    // Positions 1 to 19 fill the SET list in column order. Position 20 repeats id for the WHERE
    // clause, so the row is found by the model's current id.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.host_id);
    statement.bindLong(3, model.user_id);
    statement.bindStringOrNull(4, model.measureTime);
    statement.bindDouble(5, model.weight);
    statement.bindDouble(6, model.fat);
    statement.bindDouble(7, model.waterRate);
    statement.bindDouble(8, model.bmr);
    statement.bindDouble(9, model.visceralFat);
    statement.bindDouble(10, model.muscleVolume);
    statement.bindDouble(11, model.skeletalMuscle);
    statement.bindDouble(12, model.boneVolume);
    statement.bindDouble(13, model.bmi);
    statement.bindDouble(14, model.protein);
    statement.bindLong(15, model.bodyScore);
    statement.bindLong(16, model.bodyAge);
    statement.bindDouble(17, model.tofatWeight);
    statement.bindDouble(18, model.weightControl);
    statement.bindLong(19, model.size);
    statement.bindLong(20, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SeneoUserMeasureUploadData model) {
    // This fills the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The query has 18 columns and 18 placeholders, without id, and pairs with
    // bindToInsertStatement at start 0.
    return "INSERT INTO `SeneoUserMeasureUploadData`(`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`tofatWeight`,`weightControl`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The query has 19 columns including id and pairs with bindToStatement, so an explicit id is
    // written instead of a generated one.
    return "INSERT INTO `SeneoUserMeasureUploadData`(`id`,`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`tofatWeight`,`weightControl`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The query has 20 placeholders, 19 in SET and one in WHERE, matching the 20 bindings in
    // bindToUpdateStatement.
    return "UPDATE `SeneoUserMeasureUploadData` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`weight`=?,`fat`=?,`waterRate`=?,`bmr`=?,`visceralFat`=?,`muscleVolume`=?,`skeletalMuscle`=?,`boneVolume`=?,`bmi`=?,`protein`=?,`bodyScore`=?,`bodyAge`=?,`tofatWeight`=?,`weightControl`=?,`size`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SeneoUserMeasureUploadData` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing table without error. Long and int fields
    // map to INTEGER, float fields to REAL, and measureTime to TEXT.
    return "CREATE TABLE IF NOT EXISTS `SeneoUserMeasureUploadData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `weight` REAL, `fat` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `bodyScore` INTEGER, `bodyAge` INTEGER, `tofatWeight` REAL, `weightControl` REAL, `size` INTEGER)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, SeneoUserMeasureUploadData model) {
    // Columns are read by name rather than index, so the cursor may list them in any order. Each
    // OrDefault getter yields a default value when its column is absent or NULL.
    model.id = cursor.getLongOrDefault("id");
    model.host_id = cursor.getLongOrDefault("host_id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.measureTime = cursor.getStringOrDefault("measureTime");
    model.weight = cursor.getFloatOrDefault("weight");
    model.fat = cursor.getFloatOrDefault("fat");
    model.waterRate = cursor.getFloatOrDefault("waterRate");
    model.bmr = cursor.getFloatOrDefault("bmr");
    model.visceralFat = cursor.getFloatOrDefault("visceralFat");
    model.muscleVolume = cursor.getFloatOrDefault("muscleVolume");
    model.skeletalMuscle = cursor.getFloatOrDefault("skeletalMuscle");
    model.boneVolume = cursor.getFloatOrDefault("boneVolume");
    model.bmi = cursor.getFloatOrDefault("bmi");
    model.protein = cursor.getFloatOrDefault("protein");
    model.bodyScore = cursor.getIntOrDefault("bodyScore");
    model.bodyAge = cursor.getIntOrDefault("bodyAge");
    model.tofatWeight = cursor.getFloatOrDefault("tofatWeight");
    model.weightControl = cursor.getFloatOrDefault("weightControl");
    model.size = cursor.getIntOrDefault("size");
  }

  @Override
  public final boolean exists(SeneoUserMeasureUploadData model, DatabaseWrapper wrapper) {
    // A model whose id is 0 or below counts as unsaved without any query. Otherwise a count query
    // using the id clause decides, so a positive id whose row was deleted gives false.
    return ((model.id > 0)  && SQLite.selectCountOf()
    .from(SeneoUserMeasureUploadData.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SeneoUserMeasureUploadData model) {
    // Only id identifies a row; host_id, user_id and the measurement columns play no part in
    // matching.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
