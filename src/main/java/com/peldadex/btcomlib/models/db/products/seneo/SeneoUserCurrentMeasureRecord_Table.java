/*
 * Maps SeneoUserCurrentMeasureRecord objects to and from the SQLite table
 * `SeneoUserCurrentMeasureRecord` for DBFlow. It holds one static Property per column, the SQL for
 * create, insert, update and delete, and methods that bind a model's fields to those statements or
 * read them back from a cursor. Every list here (ALL_COLUMN_PROPERTIES, getProperty, the bind
 * methods, the query strings and loadFromCursor) walks the same 18 columns in the same order: id
 * first, then host_id through size, with bmi before protein. Placeholder positions only line up
 * while all of these lists change together.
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
 * 当前测量记录表的模型适配器
 */
public final class SeneoUserCurrentMeasureRecord_Table extends ModelAdapter<SeneoUserCurrentMeasureRecord> {
  /**
   * 测量id
   */
  public static final Property<Long> id = new Property<Long>(SeneoUserCurrentMeasureRecord.class, "id");

  /**
   * 硬件id
   */
  public static final Property<Long> host_id = new Property<Long>(SeneoUserCurrentMeasureRecord.class, "host_id");

  /**
   * 软件id
   */
  public static final Property<Long> user_id = new Property<Long>(SeneoUserCurrentMeasureRecord.class, "user_id");

  /**
   * 测量时间
   */
  public static final Property<String> measureTime = new Property<String>(SeneoUserCurrentMeasureRecord.class, "measureTime");

  /**
   * 测量体重
   */
  public static final Property<Float> weight = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "weight");

  /**
   * 脂肪率
   */
  public static final Property<Float> fat = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "fat");

  /**
   * 水份
   */
  public static final Property<Float> waterRate = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "waterRate");

  /**
   * 基础代谢
   */
  public static final Property<Float> bmr = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "bmr");

  /**
   * 内脏脂肪
   */
  public static final Property<Float> visceralFat = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "visceralFat");

  /**
   * 肌肉量
   */
  public static final Property<Float> muscleVolume = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "muscleVolume");

  /**
   * 肌肉率
   */
  public static final Property<Float> skeletalMuscle = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "skeletalMuscle");

  /**
   * 骨量
   */
  public static final Property<Float> boneVolume = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "boneVolume");

  /**
   * bmi
   */
  public static final Property<Float> bmi = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "bmi");

  /**
   * 蛋白质
   */
  public static final Property<Float> protein = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "protein");

  /**
   * 身体得分
   */
  public static final Property<Float> bodyScore = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "bodyScore");

  /**
   * 身体年龄
   */
  public static final Property<Float> bodyAge = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "bodyAge");

  /**
   * 体重控制值
   */
  public static final Property<Float> weightControl = new Property<Float>(SeneoUserCurrentMeasureRecord.class, "weightControl");

  /**
   * 标志
   */
  public static final Property<Integer> size = new Property<Integer>(SeneoUserCurrentMeasureRecord.class, "size");

  /**
   * Column properties in table order with id first, returned by getAllColumnProperties; a column
   * added to the table must be added here in the same position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,host_id,user_id,measureTime,weight,fat,waterRate,bmr,visceralFat,muscleVolume,skeletalMuscle,boneVolume,bmi,protein,bodyScore,bodyAge,weightControl,size};

  /**
   * Only forwards the database definition to the ModelAdapter base; the adapter keeps no instance
   * state of its own.
   */
  public SeneoUserCurrentMeasureRecord_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SeneoUserCurrentMeasureRecord> getModelClass() {
    return SeneoUserCurrentMeasureRecord.class;
  }

  /**
   * Returned already wrapped in backticks, the same quoting that every SQL string below uses.
   */
  @Override
  public final String getTableName() {
    return "`SeneoUserCurrentMeasureRecord`";
  }

  /**
   * Creates the empty model that DBFlow fills through loadFromCursor; every numeric field starts
   * at 0 and measureTime starts as null.
   */
  @Override
  public final SeneoUserCurrentMeasureRecord newInstance() {
    return new SeneoUserCurrentMeasureRecord();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are first normalised to backtick form, so both weight and `weight` reach the `weight`
    // case and return the weight property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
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
      case "`weightControl`": {
        return weightControl;
      }
      case "`size`": {
        return size;
      }
      // Any name that is not one of the 18 columns, including a column of another table, throws
      // here instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Stores the row id that SQLite generated on insert; longValue() accepts any Number type, so an
   * Integer 7 becomes 7L.
   */
  @Override
  public final void updateAutoIncrement(SeneoUserCurrentMeasureRecord model, Number id) {
    model.id = id.longValue();
  }

  /**
   * Returns model.id boxed as Long; 0 means the record has not been inserted yet, a value that
   * exists relies on.
   */
  @Override
  public final Number getAutoIncrementingId(SeneoUserCurrentMeasureRecord model) {
    return model.id;
  }

  /**
   * Unquoted name of the autoincrement key, matching the id column declared AUTOINCREMENT in
   * getCreationQuery.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * AutoIncrementModelSaver inserts through the statement without id and then passes the new row
   * id to updateAutoIncrement, so after save() model.id holds the database's value.
   */
  @Override
  public final ModelSaver<SeneoUserCurrentMeasureRecord> createSingleModelSaver() {
    return new AutoIncrementModelSaver<SeneoUserCurrentMeasureRecord>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues for an insert without id, which leaves SQLite to assign the key; the keys
   * are backtick-quoted like the column names in the SQL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      SeneoUserCurrentMeasureRecord model) {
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

    values.put("`weightControl`", model.weightControl);

    values.put("`size`", model.size);
  }

  /**
   * Puts id first and then reuses bindToInsertValues, so the result carries all 18 columns,
   * including the primary key.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      SeneoUserCurrentMeasureRecord model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 17 non-id columns at positions start+1 to start+17. With start 0 they fill the 17
   * placeholders of getInsertStatementQuery; with start 1, which bindToStatement passes, weight
   * moves from position 4 to 5, leaving position 1 for id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      SeneoUserCurrentMeasureRecord model, int start) {
    statement.bindLong(1 + start, model.host_id);

    statement.bindLong(2 + start, model.user_id);

    // A null measureTime is bound as SQL NULL and reads back as null in loadFromCursor.
    statement.bindStringOrNull(3 + start, model.measureTime);

    // Float fields are widened to double for their REAL columns; getFloatOrDefault narrows them
    // back to float on read.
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

    statement.bindDouble(14 + start, model.bodyScore);

    statement.bindDouble(15 + start, model.bodyAge);

    statement.bindDouble(16 + start, model.weightControl);

    statement.bindLong(17 + start, model.size);
  }

  /**
   * Fills the 18 placeholders of getCompiledStatementQuery: id at position 1, then the other
   * columns shifted by one through bindToInsertStatement.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, SeneoUserCurrentMeasureRecord model) {
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Binds 19 values for getUpdateStatementQuery: the 18 SET columns in table order, then model.id
   * again at position 19 for the WHERE clause, so only the row with the model's own key changes.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      SeneoUserCurrentMeasureRecord model) {
    statement.bindLong(1 , model.id);
    statement.bindLong(2 , model.host_id);

    statement.bindLong(3 , model.user_id);

    statement.bindStringOrNull(4 , model.measureTime);

    statement.bindDouble(5 , model.weight);

    statement.bindDouble(6 , model.fat);

    statement.bindDouble(7 , model.waterRate);

    statement.bindDouble(8 , model.bmr);

    statement.bindDouble(9 , model.visceralFat);

    statement.bindDouble(10 , model.muscleVolume);

    statement.bindDouble(11 , model.skeletalMuscle);

    statement.bindDouble(12 , model.boneVolume);

    statement.bindDouble(13 , model.bmi);

    statement.bindDouble(14 , model.protein);

    statement.bindDouble(15 , model.bodyScore);

    statement.bindDouble(16 , model.bodyAge);

    statement.bindDouble(17 , model.weightControl);

    statement.bindLong(18 , model.size);

    statement.bindLong(19 , model.id);
  }

  /**
   * Only the key is needed, because getDeleteStatementQuery removes the row whose id equals
   * model.id.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      SeneoUserCurrentMeasureRecord model) {
    statement.bindLong(1 , model.id);
  }

  /**
   * Leaves out id so SQLite assigns it; the 17 placeholders follow the order bindToInsertStatement
   * uses with start 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SeneoUserCurrentMeasureRecord`(`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Includes id, which gives 18 placeholders for bindToStatement to fill.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SeneoUserCurrentMeasureRecord`(`id`,`host_id`,`user_id`,`measureTime`,`weight`,`fat`,`waterRate`,`bmr`,`visceralFat`,`muscleVolume`,`skeletalMuscle`,`boneVolume`,`bmi`,`protein`,`bodyScore`,`bodyAge`,`weightControl`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * SET also lists id, bound to the same value as the WHERE id, so an update rewrites every column
   * but leaves the key unchanged.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SeneoUserCurrentMeasureRecord` SET `id`=?,`host_id`=?,`user_id`=?,`measureTime`=?,`weight`=?,`fat`=?,`waterRate`=?,`bmr`=?,`visceralFat`=?,`muscleVolume`=?,`skeletalMuscle`=?,`boneVolume`=?,`bmi`=?,`protein`=?,`bodyScore`=?,`bodyAge`=?,`weightControl`=?,`size`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SeneoUserCurrentMeasureRecord` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against an existing database without error; float fields map to
    // REAL, long and int fields to INTEGER, and measureTime to TEXT.
    return "CREATE TABLE IF NOT EXISTS `SeneoUserCurrentMeasureRecord`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `host_id` INTEGER, `user_id` INTEGER, `measureTime` TEXT, `weight` REAL, `fat` REAL, `waterRate` REAL, `bmr` REAL, `visceralFat` REAL, `muscleVolume` REAL, `skeletalMuscle` REAL, `boneVolume` REAL, `bmi` REAL, `protein` REAL, `bodyScore` REAL, `bodyAge` REAL, `weightControl` REAL, `size` INTEGER)";
  }

  /**
   * Reads each column by name, so the cursor's column order does not matter; a column that is
   * absent or NULL falls back to a default, 0 for numbers and null for measureTime.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, SeneoUserCurrentMeasureRecord model) {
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
    model.bodyScore = cursor.getFloatOrDefault("bodyScore");
    model.bodyAge = cursor.getFloatOrDefault("bodyAge");
    model.weightControl = cursor.getFloatOrDefault("weightControl");
    model.size = cursor.getIntOrDefault("size");
  }

  @Override
  public final boolean exists(SeneoUserCurrentMeasureRecord model, DatabaseWrapper wrapper) {
    // The id > 0 test runs first, so a model with id 0 returns false without any query; otherwise
    // it counts the rows matching getPrimaryConditionClause and reports whether that count is
    // above zero.
    return model.id > 0 && SQLite.selectCountOf().from(SeneoUserCurrentMeasureRecord.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single condition `id` = model.id, which exists uses to find this model's row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(
      SeneoUserCurrentMeasureRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
