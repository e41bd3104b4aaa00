/*
 * DBFlow model adapter for BraDb. It maps each field to a column, binds model values into insert,
 * update and delete statements, reads rows back from a cursor, and builds the primary-key clause
 * that exists uses. The SQL strings and the bind methods share one column order with timeStr
 * first, so the bind slot numbers depend on the query text.
 */
package com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps BraDb to its table. timeStr is the primary key and is set by the caller, so rows are saved
 * with the plain saver and every column list holds all seven columns in the same order.
 */
public final class BraDb_Table extends ModelAdapter<BraDb> {
  /**
   * Primary Key
   */
  public static final Property<Long> timeStr = new Property<Long>(BraDb.class, "timeStr");

  public static final Property<Integer> dateType = new Property<Integer>(BraDb.class, "dateType");

  public static final Property<Integer> step = new Property<Integer>(BraDb.class, "step");

  public static final Property<Integer> heart = new Property<Integer>(BraDb.class, "heart");

  public static final Property<Integer> heart1 = new Property<Integer>(BraDb.class, "heart1");

  public static final Property<Integer> heart2 = new Property<Integer>(BraDb.class, "heart2");

  public static final Property<Integer> heart3 = new Property<Integer>(BraDb.class, "heart3");

  /**
   * This order matches the INSERT column list and bind slots 1 to 7. A new column has to be added
   * here, to every query string, to the creation query and to each bind method together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timeStr,dateType,step,heart,heart1,heart2,heart3};

  public BraDb_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BraDb> getModelClass() {
    return BraDb.class;
  }

  @Override
  public final String getTableName() {
    return "`BraDb`";
  }

  @Override
  public final BraDb newInstance() {
    return new BraDb();
  }

  /**
   * quoteIfNeeded makes the column name match whether or not the caller quoted it, so "heart1" and
   * "`heart1`" both return heart1. Any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`timeStr`": {
        return timeStr;
      }
      case "`dateType`": {
        return dateType;
      }
      case "`step`": {
        return step;
      }
      case "`heart`": {
        return heart;
      }
      case "`heart1`": {
        return heart1;
      }
      case "`heart2`": {
        return heart2;
      }
      case "`heart3`": {
        return heart3;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * The keys carry backquotes to match the quoted names in the queries. timeStr is written like
   * any other column because the caller supplies it.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, BraDb model) {
    values.put("`timeStr`", model.timeStr);
    values.put("`dateType`", model.dateType);
    values.put("`step`", model.step);
    values.put("`heart`", model.heart);
    values.put("`heart1`", model.heart1);
    values.put("`heart2`", model.heart2);
    values.put("`heart3`", model.heart3);
  }

  /**
   * The ContentValues path also writes all seven columns, so an update rewrites timeStr with the
   * value it already matched on.
   */
  @Override
  public final void bindToContentValues(ContentValues values, BraDb model) {
    bindToInsertValues(values, model);
  }

  /**
   * start shifts every slot, so a caller binding after other parameters moves all seven. With
   * start 0, timeStr lands in slot 1 and heart3 in slot 7. The int fields widen to long for
   * bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BraDb model, int start) {
    statement.bindLong(1 + start, model.timeStr);
    statement.bindLong(2 + start, model.dateType);
    statement.bindLong(3 + start, model.step);
    statement.bindLong(4 + start, model.heart);
    statement.bindLong(5 + start, model.heart1);
    statement.bindLong(6 + start, model.heart2);
    statement.bindLong(7 + start, model.heart3);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BraDb model) {
    // The key is a column like the others here, so the full insert has the same slots.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BraDb model) {
    // Seven SET values, then slot 8 repeats timeStr for the WHERE clause.
    bindToInsertStatement(statement, model, 0);
    statement.bindLong(8, model.timeStr);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BraDb model) {
    // Slot 1 is the only placeholder in the delete query.
    statement.bindLong(1, model.timeStr);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BraDb`(`timeStr`,`dateType`,`step`,`heart`,`heart1`,`heart2`,`heart3`) VALUES (?,?,?,?,?,?,?)";
  }

  /**
   * The compiled save statement is the plain insert, which matches bindToStatement binding all
   * seven slots with no offset.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `BraDb` SET `timeStr`=?,`dateType`=?,`step`=?,`heart`=?,`heart1`=?,`heart2`=?,`heart3`=? WHERE `timeStr`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BraDb` WHERE `timeStr`=?";
  }

  /**
   * timeStr is an INTEGER primary key, so a plain insert of a second row with the same timeStr
   * violates the PRIMARY KEY constraint.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `BraDb`(`timeStr` INTEGER, `dateType` INTEGER, `step` INTEGER, `heart` INTEGER, `heart1` INTEGER, `heart2` INTEGER, `heart3` INTEGER, PRIMARY KEY(`timeStr`))";
  }

  /**
   * Columns are read by name, so their order in the cursor does not matter. The OrDefault getters
   * give 0 for a column that is absent or null.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, BraDb model) {
    model.timeStr = cursor.getLongOrDefault("timeStr");
    model.dateType = cursor.getIntOrDefault("dateType");
    model.step = cursor.getIntOrDefault("step");
    model.heart = cursor.getIntOrDefault("heart");
    model.heart1 = cursor.getIntOrDefault("heart1");
    model.heart2 = cursor.getIntOrDefault("heart2");
    model.heart3 = cursor.getIntOrDefault("heart3");
  }

  /**
   * Counts the rows whose timeStr equals the model's. The result is true when such a row is
   * already stored.
   */
  @Override
  public final boolean exists(BraDb model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(BraDb.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * The key clause is just timeStr equal to model.timeStr, and exists filters on it.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(BraDb model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(timeStr.eq(model.timeStr));
    return clause;
  }
}
