/*
 * Stores weight diary entries, calorie diary entries and calorie diary days in three SQLite tables
 * through Android's SQLiteOpenHelper. The helper runs onCreate on a fresh database and onUpgrade
 * when the stored schema version is lower. Each table is keyed by a UUID kept as text, and every
 * date is written as the decimal string of its epoch milliseconds, then parsed back with
 * Long.parseLong. Calorie entries point to their day through a column holding that day's UUID
 * text, which getCalorieDiaryEntriesByDay filters on. Writers address columns by name, but readers
 * take cursor columns by position, so the readers depend on the column order set in onCreate and
 * kept by onUpgrade.
 */
package galnelia.weightcontrol.DataStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.UUID;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;
import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;

import org.joda.time.DateTime;

/**
 * Database handler
 * <p/>
 * Define all database fields and methods
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    //Database Version
    private static final int DATABASE_VERSION = 2;

    //database name
    private static final String DATABASE_NAME = "GALNELIA_WeightControl";

    //table name
    private static final String TABLE_WEIGHTDIARY = "tbl_WeightDiary";
    /**
     * Holds one row per calorie diary entry; each row carries the ID of its row in the day table
     * below.
     */
    private static final String TABLE_CALORIEDIARY = "tbl_CalorieDiary";
    /**
     * Holds one row per diary day with its calories limit; calorie entries refer to a day by its
     * ID.
     */
    private static final String TABLE_CALORIEDAY = "tbl_CalorieDiaryDay";

    //weight diary entry table column names
    private static final String KEY_WEIGHTDIARY_ID = "WD_ID";
    /**
     * TEXT column holding the epoch millisecond count as a decimal string, so a date 1000 ms after
     * the epoch is stored as "1000" and rebuilt with new DateTime(Long.parseLong(...)).
     */
    private static final String KEY_WEIGHTDIARY_DATE = "WD_D_Date";
    /**
     * REAL column; readers fetch it with getString and convert it with Float.parseFloat.
     */
    private static final String KEY_WEIGHTDIARY_WEIGHT = "WD_N_Weight";

    //calorie diary entry table column names
    private static final String KEY_CALORIEDIARY_ID = "CD_ID";
    private static final String KEY_CALORIEDIARY_DATE = "CD_D_Date";
    /**
     * Holds the UUID text of the owning row in the day table; getCalorieDiaryEntriesByDay selects
     * on this column.
     */
    private static final String KEY_CALORIEDIARY_DAYID = "CD_CDD_ID";
    private static final String KEY_CALORIEDIARY_CALORIES = "CD_N_Calories";
    private static final String KEY_CALORIEDIARY_FOOD = "CD_T_Food";

    /**
     * These five nutrient columns exist only from version 2 on; rows written under version 1 hold
     * NULL here after onUpgrade, and the readers map that NULL to 0.
     */
    private static final String KEY_CALORIEDIARY_FAT = "CD_N_Fat";
    private static final String KEY_CALORIEDIARY_SUGAR = "CD_N_Sugar";
    private static final String KEY_CALORIEDIARY_PROTEIN = "CD_N_Protein";
    private static final String KEY_CALORIEDIARY_CARBOHYDRATES = "CD_N_Carbohydrates";
    private static final String KEY_CALORIEDIARY_ROUGHAGE = "CD_N_Roughage";

    //calorie diary day entry table column names
    private static final String KEY_CALORIEDAY_ID = "CDD_ID";
    /**
     * Uses the same epoch-millisecond text encoding as the weight diary date.
     */
    private static final String KEY_CALORIEDAY_DATE = "CDD_D_Date";
    private static final String KEY_CALORIEDAY_CALORIESLIMIT = "CDD_N_CaloriesLimit";


    /**
     * Constructor
     *
     * @param context context
     */
    public DatabaseHandler(Context context) {
        // Passes a null cursor factory, so the default cursor is used. The helper compares
        // DATABASE_VERSION with the version stored in the file: if there is no file it calls
        // onCreate, and if the stored version is lower it calls onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Create database
     *
     * @param db database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQL statement to create diary entry table
        String CREATE_WEIGHTDIARY_TABLE = "CREATE TABLE " + TABLE_WEIGHTDIARY +
                "(" +
                KEY_WEIGHTDIARY_ID + " TEXT PRIMARY KEY," +
                KEY_WEIGHTDIARY_DATE + "  TEXT," +
                KEY_WEIGHTDIARY_WEIGHT + " REAL" +
                ")";
        db.execSQL(CREATE_WEIGHTDIARY_TABLE);
        // The column order in this statement fixes the cursor positions the readers use: 0 ID, 1
        // day ID, 2 date, 3 food, 4 calories, 5 fat, 6 sugar, 7 protein, 8 roughage, 9
        // carbohydrates.
        String CREATE_CALORIEDIARY_TABLE = "CREATE TABLE " + TABLE_CALORIEDIARY +
                "(" +
                KEY_CALORIEDIARY_ID + " TEXT PRIMARY KEY," +
                KEY_CALORIEDIARY_DAYID + " TEXT," +
                KEY_CALORIEDIARY_DATE + "  TEXT," +
                KEY_CALORIEDIARY_FOOD + "  TEXT," +
                KEY_CALORIEDIARY_CALORIES + " INTEGER," +
                KEY_CALORIEDIARY_FAT + " REAL," +
                KEY_CALORIEDIARY_SUGAR + " REAL," +
                KEY_CALORIEDIARY_PROTEIN + " REAL," +
                KEY_CALORIEDIARY_ROUGHAGE + " REAL," +
                KEY_CALORIEDIARY_CARBOHYDRATES + " REAL" +
                ")";
        db.execSQL(CREATE_CALORIEDIARY_TABLE);
        String CREATE_CALORIEDAY_TABLE = "CREATE TABLE " + TABLE_CALORIEDAY +
                "(" +
                KEY_CALORIEDAY_ID + " TEXT PRIMARY KEY," +
                KEY_CALORIEDAY_DATE + " TEXT, " +
                KEY_CALORIEDAY_CALORIESLIMIT + " INTEGER" +
                ")";
        db.execSQL(CREATE_CALORIEDAY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 had no nutrient columns in the calorie diary table
        switch (oldVersion) {
            // A database stored at version 1 gains the five nutrient columns here; for any other
            // oldVersion the switch runs nothing.
            case 1:
                // ALTER TABLE ADD COLUMN appends each column at the end of the table, so these
                // statements follow onCreate's column order, which the readers index by position.
                db.execSQL("ALTER TABLE " + TABLE_CALORIEDIARY + " ADD COLUMN " + KEY_CALORIEDIARY_FAT + " REAL");
                db.execSQL("ALTER TABLE " + TABLE_CALORIEDIARY + " ADD COLUMN " + KEY_CALORIEDIARY_SUGAR + " REAL");
                db.execSQL("ALTER TABLE " + TABLE_CALORIEDIARY + " ADD COLUMN " + KEY_CALORIEDIARY_PROTEIN + " REAL");
                db.execSQL("ALTER TABLE " + TABLE_CALORIEDIARY + " ADD COLUMN " + KEY_CALORIEDIARY_ROUGHAGE + " REAL");
                db.execSQL("ALTER TABLE " + TABLE_CALORIEDIARY + " ADD COLUMN " + KEY_CALORIEDIARY_CARBOHYDRATES + " REAL");
        }
    }

    /**
     * Add weight diary entry
     *
     * @param diaryEntry diary entry
     */
    public void addWeightDiaryEntry(WeightDiaryEntry diaryEntry) {
        // Opens the database for writing. The handle is closed at the end of this method, and the
        // next getWritableDatabase call through this helper opens it again.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The UUID's string form is the primary key. Inserting an ID that is already present
        // breaks the constraint, and SQLiteDatabase.insert then returns -1 instead of throwing;
        // this method does not read that return value.
        values.put(KEY_WEIGHTDIARY_ID, diaryEntry.getId().toString());
        // Writes the date as its epoch milliseconds in text form so getAllWeightDiaryEntries can
        // parse it back with Long.parseLong.
        values.put(KEY_WEIGHTDIARY_DATE, Long.toString(diaryEntry.getDate().getMillis()));
        values.put(KEY_WEIGHTDIARY_WEIGHT, diaryEntry.getWeight());

        // insert entry
        db.insert(TABLE_WEIGHTDIARY, null, values);
        db.close();
    }

    /**
     * Add calorie diary day entry
     *
     * @param diaryDayEntry diary day entry
     */
    public void addCalorieDiaryDayEntry(CalorieDiaryDay diaryDayEntry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The day's UUID text becomes its key, which calorie entries later store in their day-ID
        // column.
        values.put(KEY_CALORIEDAY_ID, diaryDayEntry.getId().toString());
        values.put(KEY_CALORIEDAY_DATE, Long.toString(diaryDayEntry.getDate().getMillis()));
        // The calories limit goes into an INTEGER column and is read back with Integer.parseInt.
        values.put(KEY_CALORIEDAY_CALORIESLIMIT, diaryDayEntry.getCaloriesLimit());

        // insert entry
        db.insert(TABLE_CALORIEDAY, null, values);
        db.close();
    }

    /**
     * Add calorie diary entry
     *
     * @param diaryEntry calories diary entry
     */
    public void addCalorieDiaryEntry(CalorieDiaryEntry diaryEntry) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CALORIEDIARY_ID, diaryEntry.getId().toString());
        // Links the entry to its day row; getCalorieDiaryEntriesByDay finds entries by matching
        // this exact text.
        values.put(KEY_CALORIEDIARY_DAYID, diaryEntry.getDiaryDayId().toString());
        values.put(KEY_CALORIEDIARY_DATE, Long.toString(diaryEntry.getDate().getMillis()));
        values.put(KEY_CALORIEDIARY_CALORIES, diaryEntry.getCalories());
        // ContentValues is keyed by column name, so these puts need not follow the table's column
        // order.
        values.put(KEY_CALORIEDIARY_FAT, diaryEntry.getFat());
        values.put(KEY_CALORIEDIARY_SUGAR, diaryEntry.getSugar());
        values.put(KEY_CALORIEDIARY_PROTEIN, diaryEntry.getProtein());
        values.put(KEY_CALORIEDIARY_CARBOHYDRATES, diaryEntry.getCarbohydrates());
        values.put(KEY_CALORIEDIARY_ROUGHAGE, diaryEntry.getRoughage());
        values.put(KEY_CALORIEDIARY_FOOD, diaryEntry.getFood());

        // insert entry
        db.insert(TABLE_CALORIEDIARY, null, values);
        db.close();
    }

    /**
     * Get all weight diary entry
     *
     * @return Weight diary entry list
     */
    public ArrayList<WeightDiaryEntry> getAllWeightDiaryEntries() {
        ArrayList<WeightDiaryEntry> weightDiaryEntryList = new ArrayList<>();

        //SELECT TABLE ROWS
        String selectQuery = "SELECT  * FROM " + TABLE_WEIGHTDIARY;

        // There is no WHERE clause, so every row is returned. With no ORDER BY, the list keeps
        // whatever row order SQLite yields.
        final SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);

        //LOOP THROUGH ALL ROWS OF A TABLE AND ADD CONTENT TO WEIGHT DIARY ENTRY LIST
        if (cursor.moveToFirst()) {
            do {
                WeightDiaryEntry weightDiaryEntry = new WeightDiaryEntry();
                // Positions 0, 1 and 2 follow onCreate's order: ID, date, weight. A malformed ID
                // text makes UUID.fromString throw IllegalArgumentException.
                weightDiaryEntry.setId(UUID.fromString(cursor.getString(0)));
                long milli = Long.parseLong(cursor.getString(1));
                weightDiaryEntry.setDate(new DateTime(milli));
                // getString on a REAL value yields its text, for example "72.5", which parseFloat
                // turns back into 72.5f.
                weightDiaryEntry.setWeight(Float.parseFloat(cursor.getString(2)));
                weightDiaryEntryList.add(weightDiaryEntry);
            } while (cursor.moveToNext());
        }
        // Closes only the cursor; the database handle opened above stays open.
        cursor.close();
        return weightDiaryEntryList;
    }

    /**
     * Get all calorie diary entry
     *
     * @return Calorie diary entry list
     */
    public ArrayList<CalorieDiaryEntry> getAllCalorieDiaryEntries() {
        ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = new ArrayList<>();

        //SELECT TABLE ROWS
        String selectQuery = "SELECT  * FROM " + TABLE_CALORIEDIARY;

        // Reads the whole calorie diary table with no filter, so entries of every day come back in
        // one list.
        final SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);

        //LOOP THROUGH ALL ROWS OF A TABLE AND ADD CONTENT TO CALORIE DIARY ENTRY LIST
        if (cursor.moveToFirst()) {
            do {
                CalorieDiaryEntry calorieDiaryEntry = new CalorieDiaryEntry();
                calorieDiaryEntry.setId(UUID.fromString(cursor.getString(0)));
                long milli = Long.parseLong(cursor.getString(2));
                calorieDiaryEntry.setDate(new DateTime(milli));
                calorieDiaryEntry.setFood(cursor.getString(3));
                calorieDiaryEntry.setCalories(Integer.parseInt(cursor.getString(4)));
                // A nutrient column can be NULL for rows that existed before onUpgrade added it.
                // getString then returns null, and the value is set to 0 instead of passing null
                // to parseFloat, which would throw.
                if (cursor.getString(5) != null)
                    calorieDiaryEntry.setFat(Float.parseFloat(cursor.getString(5)));
                else
                    calorieDiaryEntry.setFat(0);
                if (cursor.getString(6) != null)
                    calorieDiaryEntry.setSugar(Float.parseFloat(cursor.getString(6)));
                else
                    calorieDiaryEntry.setSugar(0);
                if (cursor.getString(7) != null)
                    calorieDiaryEntry.setProtein(Float.parseFloat(cursor.getString(7)));
                else
                    calorieDiaryEntry.setProtein(0);
                if (cursor.getString(8) != null)
                    calorieDiaryEntry.setRoughage(Float.parseFloat(cursor.getString(8)));
                else
                    calorieDiaryEntry.setRoughage(0);
                if (cursor.getString(9) != null)
                    calorieDiaryEntry.setCarbohydrates(Float.parseFloat(cursor.getString(9)));
                else
                    calorieDiaryEntry.setCarbohydrates(0);
                calorieDiaryEntryList.add(calorieDiaryEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return calorieDiaryEntryList;
    }

    /**
     * Get all calorie diary entry of a specific calorie diary day
     *
     * @param dayId id of day
     * @return Calorie diary entry list
     */
    public ArrayList<CalorieDiaryEntry> getCalorieDiaryEntriesByDay(UUID dayId) {
        final ArrayList<CalorieDiaryEntry> calorieDiaryEntryList = new ArrayList<>();

        //SELECT TABLE ROWS
        final String selectQuery = "SELECT  * FROM " + TABLE_CALORIEDIARY + " WHERE " + KEY_CALORIEDIARY_DAYID + " = '" + dayId.toString() + "'";

        final SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);

        //LOOP THROUGH ALL ROWS OF A TABLE AND ADD CONTENT TO CALORIE DIARY ENTRY LIST
        if (cursor.moveToFirst()) {
            do {
                CalorieDiaryEntry calorieDiaryEntry = new CalorieDiaryEntry();
                calorieDiaryEntry.setId(UUID.fromString(cursor.getString(0)));
                // Position 1 holds the owning day's UUID text, restored here as a UUID.
                calorieDiaryEntry.setDiaryDayId(UUID.fromString(cursor.getString(1)));
                long milli = Long.parseLong(cursor.getString(2));
                calorieDiaryEntry.setDate(new DateTime(milli));
                calorieDiaryEntry.setFood(cursor.getString(3));
                calorieDiaryEntry.setCalories(Integer.parseInt(cursor.getString(4)));
                // The five nutrient columns at positions 5 to 9 use the same rule: NULL becomes 0,
                // and any other value is parsed as a float.
                if (cursor.getString(5) != null)
                    calorieDiaryEntry.setFat(Float.parseFloat(cursor.getString(5)));
                else
                    calorieDiaryEntry.setFat(0);
                if (cursor.getString(6) != null)
                    calorieDiaryEntry.setSugar(Float.parseFloat(cursor.getString(6)));
                else
                    calorieDiaryEntry.setSugar(0);
                if (cursor.getString(7) != null)
                    calorieDiaryEntry.setProtein(Float.parseFloat(cursor.getString(7)));
                else
                    calorieDiaryEntry.setProtein(0);
                if (cursor.getString(8) != null)
                    calorieDiaryEntry.setRoughage(Float.parseFloat(cursor.getString(8)));
                else
                    calorieDiaryEntry.setRoughage(0);
                if (cursor.getString(9) != null)
                    calorieDiaryEntry.setCarbohydrates(Float.parseFloat(cursor.getString(9)));
                else
                    calorieDiaryEntry.setCarbohydrates(0);
                calorieDiaryEntryList.add(calorieDiaryEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return calorieDiaryEntryList;
    }

    /**
     * Get all calorie diary days into calorie diary day list
     *
     * @return calorie diary day list
     */
    public ArrayList<CalorieDiaryDay> getAllCalorieDiaryDays() {
        ArrayList<CalorieDiaryDay> calorieDiaryDayList = new ArrayList<>();

        //SELECT TABLE ROWS
        String selectQuery = "SELECT  * FROM " + TABLE_CALORIEDAY;

        final SQLiteDatabase db = this.getWritableDatabase();
        final Cursor cursor = db.rawQuery(selectQuery, null);

        //LOOP THROUGH ALL ROWS OF A TABLE AND ADD CONTENT TO CALORIE DIARY DAY LIST
        if (cursor.moveToFirst()) {
            do {
                CalorieDiaryDay calorieDiaryDay = new CalorieDiaryDay();
                // Positions 0 to 2 are ID, date and calories limit, in the order created by
                // onCreate.
                calorieDiaryDay.setId(UUID.fromString(cursor.getString(0)));
                long milli = Long.parseLong(cursor.getString(1));
                calorieDiaryDay.setDate(new DateTime(milli));
                calorieDiaryDay.setCaloriesLimit(Integer.parseInt(cursor.getString(2)));
                calorieDiaryDayList.add(calorieDiaryDay);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return calorieDiaryDayList;
    }

    /**
     * Update weight diary entry row
     *
     * @param weightDiaryEntry new values
     * @return number of updated rows
     */
    public int updateWeightDiaryEntry(WeightDiaryEntry weightDiaryEntry) {
        // Returns the row count from update. Since the ID is the primary key, the count is 1 when
        // the ID exists and 0 when it does not.
        final SQLiteDatabase db = this.getWritableDatabase();

        final ContentValues values = new ContentValues();
        // Only weight and date are rewritten; the ID serves as the key in the WHERE clause and is
        // never changed.
        values.put(KEY_WEIGHTDIARY_WEIGHT, weightDiaryEntry.getWeight());
        values.put(KEY_WEIGHTDIARY_DATE, Long.toString(weightDiaryEntry.getDate().getMillis()));

        //updating row
        return db.update(TABLE_WEIGHTDIARY, values, KEY_WEIGHTDIARY_ID + " = ?",
                new String[]{String.valueOf(weightDiaryEntry.getId().toString())});
    }

    /**
     * Update calorie diary entry row
     *
     * @param calorieDiaryEntry new values
     * @return number of updated rows
     */
    public int updateCalorieDiaryEntry(CalorieDiaryEntry calorieDiaryEntry) {
        // Returns 1 when a row with this ID exists and 0 otherwise, because the ID column is the
        // primary key.
        final SQLiteDatabase db = this.getWritableDatabase();

        // Rewrites every value column except the ID and the day ID, so this method keeps an entry
        // attached to its current day.
        final ContentValues values = new ContentValues();
        values.put(KEY_CALORIEDIARY_CALORIES, calorieDiaryEntry.getCalories());
        values.put(KEY_CALORIEDIARY_FAT, calorieDiaryEntry.getFat());
        values.put(KEY_CALORIEDIARY_SUGAR, calorieDiaryEntry.getSugar());
        values.put(KEY_CALORIEDIARY_PROTEIN, calorieDiaryEntry.getProtein());
        values.put(KEY_CALORIEDIARY_CARBOHYDRATES, calorieDiaryEntry.getCarbohydrates());
        values.put(KEY_CALORIEDIARY_ROUGHAGE, calorieDiaryEntry.getRoughage());

        values.put(KEY_CALORIEDIARY_DATE, Long.toString(calorieDiaryEntry.getDate().getMillis()));

        values.put(KEY_CALORIEDIARY_FOOD, calorieDiaryEntry.getFood());

        //updating row
        return db.update(TABLE_CALORIEDIARY, values, KEY_CALORIEDIARY_ID + " = ?",
                new String[]{String.valueOf(calorieDiaryEntry.getId().toString())});
    }

    /**
     * Update calorie diary day entry row
     *
     * @param calorieDiaryDay new values
     * @return number of updated rows
     */
    public int updateCalorieDiaryDay(CalorieDiaryDay calorieDiaryDay) {
        // Returns the number of day rows matched by the ID: 1 for a stored day, 0 for an unknown
        // one.
        final SQLiteDatabase db = this.getWritableDatabase();

        // Only the limit and date change; the ID selects the row, so calorie entries that
        // reference this day keep their link.
        final ContentValues values = new ContentValues();
        values.put(KEY_CALORIEDAY_CALORIESLIMIT, calorieDiaryDay.getCaloriesLimit());
        values.put(KEY_CALORIEDAY_DATE, Long.toString(calorieDiaryDay.getDate().getMillis()));

        //updating row
        return db.update(TABLE_CALORIEDAY, values, KEY_CALORIEDAY_ID + " = ?",
                new String[]{String.valueOf(calorieDiaryDay.getId().toString())});
    }

    /**
     * Delete weight diary entry
     *
     * @param weightDiaryEntry weight entry
     */
    public void deleteWeightDiaryEntry(WeightDiaryEntry weightDiaryEntry) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the weight row with this ID; an ID not in the table deletes nothing and
        // raises no error.
        db.delete(TABLE_WEIGHTDIARY, KEY_WEIGHTDIARY_ID + " = ?",
                new String[]{String.valueOf(weightDiaryEntry.getId().toString())});
        db.close();
    }

    /**
     * Delete calorie diary entry
     *
     * @param calorieDiaryEntry calorie entry
     */
    public void deleteCalorieDiaryEntry(CalorieDiaryEntry calorieDiaryEntry) {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Deletes only this entry's row; its day row stays in the day table, and so do the other
        // entries of that day.
        db.delete(TABLE_CALORIEDIARY, KEY_CALORIEDIARY_ID + " = ?",
                new String[]{String.valueOf(calorieDiaryEntry.getId().toString())});
        db.close();
    }
}
