/*
 * Builds a version-1 database file by hand, whose entry table has columns only for food and
 * calories, then opens it through the app's classes. The test checks that old rows still read and
 * that new nutrient values can be stored and summed. The raw SQLite setup must finish and close
 * before any app class opens the same file, because the version number set there is what marks it
 * as an old database.
 */
package galnelia.weightcontrol.DataStore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void versionOneDatabaseIsUpgradedAndKeepsItsEntriesReadable() {
        Context context = RuntimeEnvironment.getApplication();
        UUID dayId = UUID.randomUUID();
        long millis = new DateTime().getMillis();
        // openOrCreateDatabase does not create missing directories, so the databases folder is
        // made first.
        context.getDatabasePath("GALNELIA_WeightControl").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("GALNELIA_WeightControl"), null);
        db.execSQL("CREATE TABLE tbl_WeightDiary(WD_ID TEXT PRIMARY KEY, WD_D_Date TEXT, WD_N_Weight REAL)");
        db.execSQL("CREATE TABLE tbl_CalorieDiary(CD_ID TEXT PRIMARY KEY, CD_CDD_ID TEXT, CD_D_Date TEXT, CD_T_Food TEXT, CD_N_Calories INTEGER)");
        db.execSQL("CREATE TABLE tbl_CalorieDiaryDay(CDD_ID TEXT PRIMARY KEY, CDD_D_Date TEXT, CDD_N_CaloriesLimit INTEGER)");
        // Dates are stored as millisecond text, in the same form for the day and for its entry.
        db.execSQL("INSERT INTO tbl_CalorieDiaryDay VALUES(?, ?, 2000)", new Object[]{dayId.toString(), Long.toString(millis)});
        db.execSQL("INSERT INTO tbl_CalorieDiary VALUES(?, ?, ?, 'Apple', 95)",
                new Object[]{UUID.randomUUID().toString(), dayId.toString(), Long.toString(millis)});
        // Version 1 marks the file as old; opening it through DatabaseHandler must then upgrade
        // it.
        db.setVersion(1);
        db.close();

        BusinessLogic businessLogic = new BusinessLogic(context);
        ArrayList<CalorieDiaryEntry> entries = new DatabaseHandler(context).getAllCalorieDiaryEntries();
        assertEquals(1, entries.size());
        assertEquals(95, entries.get(0).getCalories());
        assertEquals("Apple", entries.get(0).getFood());
        // Rows written before the upgrade carry no nutrient values, so they read back as 0.
        assertEquals(0f, entries.get(0).getCarbohydrates() + entries.get(0).getRoughage() + entries.get(0).getFat(), 0f);

        businessLogic.addCalorieDiaryEntry(dayId, new DateTime(), 200, 1, 2, 3, 30, 5, "Oats");
        assertEquals(30f, businessLogic.getCarbohydratesSumByDay(dayId), 0f);
        assertEquals(5f, businessLogic.getRoughageSumByDay(dayId), 0f);
        assertEquals(1f, businessLogic.getFatSumByDay(dayId), 0f);
        assertEquals(2f, businessLogic.getSugarSumByDay(dayId), 0f);
        assertEquals(3f, businessLogic.getProteinSumByDay(dayId), 0f);
        // The old 95-kcal entry and the new 200-kcal one are both counted, 95 + 200 = 295, so the
        // day's totals span rows from before and after the upgrade.
        assertEquals(295, businessLogic.getCalorieCountByDay(dayId));
    }
}
