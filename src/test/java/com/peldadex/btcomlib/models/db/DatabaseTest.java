/*
 * Checks the app's SQLite database through DBFlow in three ways. First, that the file on disk
 * holds the expected tables and schema version. Second, that three measurement tables each survive
 * a full save, find, update and delete cycle. Third, that bracelet rows can be changed in place
 * and then read and deleted in time order. The cycle is driven by reflection: fill gives each
 * column a distinct value, assertSameColumns compares every column, and both map a generated
 * column property to a public field of the same name through field.
 */
package com.peldadex.btcomlib.models.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peldadex.btcomlib.CommonLib;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb;
import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb_Table;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult_Table;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserCurrentMeasureRecord;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserCurrentMeasureRecord_Table;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserMeasureUploadData;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserMeasureUploadData_Table;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The tables work through the database that the program's start (App -> CommonLib.init) opens. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void appStartOpensTheNamedDatabaseWithEveryTable() {
        // getDatabasePath only builds the path, so the exists check is what proves the file was
        // created.
        File file = CommonLib.APPContext.getDatabasePath(AppDatabase.NAME);
        assertTrue(file.exists());
        // Opened read-only with plain SQLite, so the check sees what is stored in the file rather
        // than what the model layer reports.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> tables = new ArrayList<>();
        // sqlite_master lists every schema object, and the type filter keeps indexes and views
        // out. Try-with-resources closes the cursor before the database is closed.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        // SQLite keeps the schema version in the file's user_version, which getVersion returns. It
        // must be read before close.
        assertEquals(AppDatabase.VERSION, db.getVersion());
        db.close();
        // containsAll rather than equality, because Android adds its own tables such as
        // android_metadata. The list is the failure message, so a failure shows the names actually
        // found.
        assertTrue(tables.toString(), tables.containsAll(List.of("ScaleMeasureResult",
                "SeneoUserCurrentMeasureRecord", "SeneoUserMeasureUploadData", "BraDb")));
    }

    @Test
    public void eachGivenTableSavesFindsUpdatesAndDeletesARow() throws Exception {
        // Each table is passed with its generated column list and its id property. BraDb is
        // checked by the time-ordered test at the end instead.
        checkRowLifecycle(ScaleMeasureResult.class, ScaleMeasureResult_Table.ALL_COLUMN_PROPERTIES, ScaleMeasureResult_Table.id);
        checkRowLifecycle(SeneoUserCurrentMeasureRecord.class, SeneoUserCurrentMeasureRecord_Table.ALL_COLUMN_PROPERTIES, SeneoUserCurrentMeasureRecord_Table.id);
        checkRowLifecycle(SeneoUserMeasureUploadData.class, SeneoUserMeasureUploadData_Table.ALL_COLUMN_PROPERTIES, SeneoUserMeasureUploadData_Table.id);
    }

    /**
     * Saves two rows from seeds 1 and 2, refills the first with seed 3 and saves again, then
     * deletes it. Each model class needs a public no-argument constructor and a public numeric id
     * field that save fills in.
     */
    private <T extends BaseModel> void checkRowLifecycle(Class<T> table, IProperty[] columns, Property<Long> id) throws Exception {
        T first = fill(table.getDeclaredConstructor().newInstance(), columns, 1);
        T second = fill(table.getDeclaredConstructor().newInstance(), columns, 2);
        Field idField = table.getField("id");
        assertTrue(first.save());
        assertTrue(second.save());
        // The id is read only after save, because the test expects save to write the new row's key
        // back into the model. A value above zero shows that it did.
        long firstId = idField.getLong(first);
        assertTrue(firstId > 0);
        assertNotEquals(firstId, idField.getLong(second));
        assertSameColumns(first, new Select().from(table).where(id.eq(firstId)).querySingle(), columns);

        // Seed 3 changes every column except id. A save that inserted instead of updating would
        // give a new id, fail the next assertion and leave three rows.
        fill(first, columns, 3);
        assertTrue(first.save());
        assertEquals(firstId, idField.getLong(first));
        // where() with no condition selects the whole table, so the count must stay at the two
        // rows saved.
        assertEquals(2, new Select().from(table).where().queryList().size());
        assertSameColumns(first, new Select().from(table).where(id.eq(firstId)).querySingle(), columns);

        assertTrue(first.delete());
        assertNull(new Select().from(table).where(id.eq(firstId)).querySingle());
        // The row is already gone, so a second delete must report false rather than succeed again.
        assertFalse(first.delete());
        // The second row still matches its seed-2 values, which shows the update and the delete
        // each touched only one id.
        assertSameColumns(second, new Select().from(table).where(id.eq(idField.getLong(second))).querySingle(), columns);
    }

    /** Gives every column but id its own value, so a value bound to the wrong slot shows. */
    private static <T> T fill(T model, IProperty[] columns, int seed) throws Exception {
        // Values start at seed × 100, so seeds 1, 2 and 3 give separate ranges for any table under
        // 100 columns. n also rises for id, so a column keeps its number across seeds. For columns
        // id, a String and a float with seed 1: id is skipped at 101, then "v102", then 102.5f.
        int n = seed * 100;
        for (IProperty column : columns) {
            Field f = field(model, column);
            n++;
            // id is left alone, so a new model keeps id 0 and is inserted, while a saved model
            // keeps its key and is updated.
            if (f.getName().equals("id")) {
                continue;
            } else if (f.getType() == String.class) {
                f.set(model, "v" + n);
            } else if (f.getType() == float.class) {
                f.setFloat(model, n + 0.5f);
            } else if (f.getType() == long.class) {
                // The offset pushes every long past the int range, so a value cut down to an int
                // on the way would not compare equal.
                f.setLong(model, 10_000_000_000L + n);
            } else {
                // Any other type is treated as int. setInt throws for a field that cannot take an
                // int, such as a boolean or short one.
                f.setInt(model, n);
            }
        }
        return model;
    }

    private static void assertSameColumns(Object expected, Object actual, IProperty[] columns) throws Exception {
        for (IProperty column : columns) {
            Field f = field(expected, column);
            // The field name is the failure message. f.get boxes primitives, so assertEquals
            // compares values and not references.
            assertEquals(f.getName(), f.get(expected), f.get(actual));
        }
    }

    private static Field field(Object model, IProperty column) throws Exception {
        // getQuery gives the column name wrapped in backticks. Stripping them leaves the Java
        // field name, so each column needs a public field named exactly like it.
        return model.getClass().getField(column.getQuery().replace("`", ""));
    }

    @Test
    public void braceletRowsUpsertByTimeAndComeBackInTimeOrder() {
        // The times are inserted out of order, so the later ordering can only come from the query.
        // step is the last three digits of the time, for example 2403050930 gives 930.
        for (long time : new long[]{2403050930L, 2403040910L, 2403050910L, 2403050920L}) {
            BraDb row = new BraDb();
            row.timeStr = time;
            row.step = (int) (time % 1000);
            assertTrue(row.save());
        }
        // The analysis updates an hour it already holds, as a resent record does.
        BraDb stored = new Select().from(BraDb.class).where(BraDb_Table.timeStr.eq(2403050910L)).querySingle();
        stored.step = 77;
        stored.heart3 = -5;
        // update must return true, and the reads below show the change on the same row, with no
        // extra row.
        assertTrue(stored.update());

        // lessThanOrEq 2403050920 with ascending order selects the three older rows, 2403040910,
        // 2403050910 and 2403050920, and leaves out 2403050930.
        List<BraDb> upTo = new Select().from(BraDb.class).where(BraDb_Table.timeStr.lessThanOrEq(2403050920L))
                .orderBy(BraDb_Table.timeStr, true).queryList();
        assertEquals(3, upTo.size());
        assertEquals(2403040910L, upTo.get(0).timeStr);
        assertEquals(2403050910L, upTo.get(1).timeStr);
        assertEquals(77, upTo.get(1).step);
        assertEquals(-5, upTo.get(1).heart3);
        assertEquals(2403050920L, upTo.get(2).timeStr);

        // The week-old clean-up deletes what the query returned; the newest row stays.
        for (BraDb old : upTo) {
            assertTrue(old.delete());
        }
        // Only 2403050930 should remain, with its step of 930 untouched by the update or the
        // deletes.
        List<BraDb> all = new Select().from(BraDb.class).where().orderBy(BraDb_Table.timeStr, true).queryList();
        assertEquals(1, all.size());
        assertEquals(2403050930L, all.get(0).timeStr);
        assertEquals(930, all.get(0).step);
    }
}
