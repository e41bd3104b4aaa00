/*
 * Maps BpmMeasureUploadData rows to and from SQLite for DBFlow's ModelAdapter, in the column order
 * id, user_id, systolic, diastolic, pulse, testDate. Every column list, placeholder list and bind
 * position follows that order, so adding or moving a column means changing all of them together.
 * The id column is the AUTOINCREMENT key: insert binds leave it out so SQLite assigns it, and the
 * saver then writes the new value back into the model. A model whose id is still 0 counts as not
 * stored, which is how exists decides between insert and update.
 */
package com.peldadex.btcomlib.models.db.products.bpm;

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
 * Maps BpmMeasureUploadData to its SQLite table; every column list keeps the same order.
 */
public final class BpmMeasureUploadData_Table extends ModelAdapter<BpmMeasureUploadData> {
  /**
   * Primary key; 0 means the model has not been stored yet.
   */
  public static final Property<Long> id = new Property<Long>(BpmMeasureUploadData.class, "id");

  public static final Property<Long> user_id = new Property<Long>(BpmMeasureUploadData.class, "user_id");

  public static final Property<Integer> systolic = new Property<Integer>(BpmMeasureUploadData.class, "systolic");

  public static final Property<Integer> diastolic = new Property<Integer>(BpmMeasureUploadData.class, "diastolic");

  public static final Property<Integer> pulse = new Property<Integer>(BpmMeasureUploadData.class, "pulse");

  public static final Property<String> testDate = new Property<String>(BpmMeasureUploadData.class, "testDate");

  /**
   * Its order must match the column order of getCompiledStatementQuery and of the positions in
   * bindToStatement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,user_id,systolic,diastolic,pulse,testDate};

  public BpmMeasureUploadData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BpmMeasureUploadData> getModelClass() {
    return BpmMeasureUploadData.class;
  }

  @Override
  public final String getTableName() {
    return "`BpmMeasureUploadData`";
  }

  @Override
  public final BpmMeasureUploadData newInstance() {
    return new BpmMeasureUploadData();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "id" and "`id`" match the cases below; any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`systolic`": {
        return systolic;
      }
      case "`diastolic`": {
        return diastolic;
      }
      case "`pulse`": {
        return pulse;
      }
      case "`testDate`": {
        return testDate;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(BpmMeasureUploadData model, Number id) {
    // The auto increment saver calls this after an insert, so the model learns the row id SQLite
    // assigned.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(BpmMeasureUploadData model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<BpmMeasureUploadData> createSingleModelSaver() {
    return new AutoIncrementModelSaver<BpmMeasureUploadData>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BpmMeasureUploadData model) {
    // id is left out so SQLite picks it from the AUTOINCREMENT sequence.
    values.put("`user_id`", model.user_id);
    values.put("`systolic`", model.systolic);
    values.put("`diastolic`", model.diastolic);
    values.put("`pulse`", model.pulse);
    values.put("`testDate`", model.testDate);
  }

  @Override
  public final void bindToContentValues(ContentValues values, BpmMeasureUploadData model) {
    // Writes id first and then reuses the insert values, so the two methods cannot drift apart on
    // the other five columns.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BpmMeasureUploadData model, int start) {
    // Positions are offset by start: the insert query passes 0, so user_id binds at 1 and testDate
    // at 5; bindToStatement passes 1 after binding id at 1, so user_id lands at 2 and testDate at
    // 6.
    statement.bindLong(1 + start, model.user_id);
    statement.bindLong(2 + start, model.systolic);
    statement.bindLong(3 + start, model.diastolic);
    statement.bindLong(4 + start, model.pulse);
    // A null testDate is bound as SQL NULL rather than failing.
    statement.bindStringOrNull(5 + start, model.testDate);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BpmMeasureUploadData model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BpmMeasureUploadData model) {
    // Seven parameters: 1 to 6 fill the SET list in column order and 7 fills WHERE; id is bound to
    // the same value at 1 and 7, so the key never changes.
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.user_id);
    statement.bindLong(3, model.systolic);
    statement.bindLong(4, model.diastolic);
    statement.bindLong(5, model.pulse);
    statement.bindStringOrNull(6, model.testDate);
    statement.bindLong(7, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BpmMeasureUploadData model) {
    // Only the key is bound; a model with id 0 matches no row, so nothing is deleted.
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Five placeholders, filled by bindToInsertStatement with start 0.
    return "INSERT INTO `BpmMeasureUploadData`(`user_id`,`systolic`,`diastolic`,`pulse`,`testDate`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Six placeholders, id included, filled by bindToStatement.
    return "INSERT INTO `BpmMeasureUploadData`(`id`,`user_id`,`systolic`,`diastolic`,`pulse`,`testDate`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BpmMeasureUploadData` SET `id`=?,`user_id`=?,`systolic`=?,`diastolic`=?,`pulse`=?,`testDate`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BpmMeasureUploadData` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, SQLite does not reuse ids of deleted rows, so a deleted upload's id
    // never comes back for a new one.
    return "CREATE TABLE IF NOT EXISTS `BpmMeasureUploadData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `systolic` INTEGER, `diastolic` INTEGER, `pulse` INTEGER, `testDate` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BpmMeasureUploadData model) {
    // A NULL column yields 0 for the numbers and null for testDate instead of an error.
    model.id = cursor.getLongOrDefault("id");
    model.user_id = cursor.getLongOrDefault("user_id");
    model.systolic = cursor.getIntOrDefault("systolic");
    model.diastolic = cursor.getIntOrDefault("diastolic");
    model.pulse = cursor.getIntOrDefault("pulse");
    model.testDate = cursor.getStringOrDefault("testDate");
  }

  @Override
  public final boolean exists(BpmMeasureUploadData model, DatabaseWrapper wrapper) {
    // An id of 0 or below returns false without touching the database; otherwise one count query
    // on the id decides.
    return ((model.id > 0)  && SQLite.selectCountOf()
    .from(BpmMeasureUploadData.class).where(getPrimaryConditionClause(model)).hasData(wrapper));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BpmMeasureUploadData model) {
    // id = model.id, the condition exists uses to find the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
