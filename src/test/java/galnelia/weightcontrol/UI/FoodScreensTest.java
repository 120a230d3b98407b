/*
 * Exercises the calorie diary history, food goals and food statistics screens against data written
 * through BusinessLogic and the app's private preferences file. Each test stores days, entries or
 * goals first, then builds the activity with Robolectric so it loads them during setup, and reads
 * results from list adapters, edit fields or chart data. Diary screen text is read through
 * CalorieDiaryActivityTest.text. Goals are looked up by the settings_* string resources, so the
 * screens must write under those same keys for these checks to pass.
 */
package galnelia.weightcontrol.UI;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoodScreensTest {

    private Context _context;
    private BusinessLogic _businessLogic;
    private SharedPreferences _preferences;

    @Before
    public void setUp() {
        _context = RuntimeEnvironment.getApplication();
        // Writes into the same database the screens read when they are built afterwards.
        _businessLogic = new BusinessLogic(_context);
        _preferences = _context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE);
    }

    @Test
    public void historyListsDaysWithEntriesAndOpensTheTappedDay() {
        // Yesterday gets a 1900 kcal goal and entries of 500 and 700, 1200 kcal in all; today's
        // day has no entries, so the history must list only yesterday, shown as "1200 / 1900
        // kcal".
        DateTime yesterday = new DateTime().minusDays(1);
        CalorieDiaryDay day = _businessLogic.addCalorieDiaryDay(yesterday, 1900);
        _businessLogic.addCalorieDiaryEntry(day.getId(), yesterday, 500, 10, 5, 20, 30, 2, "Rice");
        _businessLogic.addCalorieDiaryEntry(day.getId(), yesterday, 700, 0, 0, 0, 12.5f, 0, "Cake");
        _businessLogic.addCalorieDiaryDay(new DateTime(), 2000);

        CalorieDiaryHistoryActivity history = Robolectric.buildActivity(CalorieDiaryHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.diaryListView);
        assertEquals(1, list.getAdapter().getCount());
        TextView calories = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.caloriesTextView);
        assertEquals("1200 / 1900 kcal", calories.getText().toString());

        // A click on row 0 must start an intent that opens CalorieDiaryActivity on that same date
        // with the same totals.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(history).getNextStartedActivity();
        CalorieDiaryActivity diary = Robolectric.buildActivity(CalorieDiaryActivity.class, intent).setup().get();
        assertEquals(yesterday.toString("dd.MM.yyyy"), CalorieDiaryActivityTest.text(diary, R.id.dateTextView));
        assertEquals("1200 / 1900 kcal", CalorieDiaryActivityTest.text(diary, R.id.calorieProgressBarSubTextView));
    }

    @Test
    public void goalsAreStoredUnderTheKeysTheirReadersUse() {
        FoodGoalsActivity goals = Robolectric.buildActivity(FoodGoalsActivity.class).setup().get();
        ((EditText) goals.findViewById(R.id.caloriesEditText)).setText("1800");
        ((EditText) goals.findViewById(R.id.carbohydratesEditText)).setText("abc");
        // One non-number blocks the whole save: a toast, the screen stays open, and even the valid
        // 1800 calories goal is not stored.
        goals.findViewById(R.id.saveButton).performClick();
        assertEquals(_context.getString(R.string.toast_invalidinput), ShadowToast.getTextOfLatestToast());
        assertFalse(goals.isFinishing());
        assertFalse(_preferences.contains(_context.getString(R.string.settings_caloriesgoal)));

        ((EditText) goals.findViewById(R.id.carbohydratesEditText)).setText("250");
        ((EditText) goals.findViewById(R.id.roughageEditText)).setText("");
        // With valid input the save closes the screen; calories is stored as an int, the others as
        // floats, and an empty roughage field as 0; the -1 defaults make a missing key fail.
        goals.findViewById(R.id.saveButton).performClick();
        assertTrue(goals.isFinishing());
        assertEquals(1800, _preferences.getInt(_context.getString(R.string.settings_caloriesgoal), -1));
        assertEquals(250f, _preferences.getFloat(_context.getString(R.string.settings_carbohydratesgoal), -1), 0f);
        assertEquals(0f, _preferences.getFloat(_context.getString(R.string.settings_roughagegoal), -1), 0f);

        // A new diary with no entries must use the stored goal, "0 / 1800 kcal", and reopened
        // goals show the float as "250.0".
        CalorieDiaryActivity diary = Robolectric.buildActivity(CalorieDiaryActivity.class).setup().get();
        assertEquals("0 / 1800 kcal", CalorieDiaryActivityTest.text(diary, R.id.calorieProgressBarSubTextView));
        FoodGoalsActivity reopened = Robolectric.buildActivity(FoodGoalsActivity.class).setup().get();
        assertEquals("250.0", ((EditText) reopened.findViewById(R.id.carbohydratesEditText)).getText().toString());
    }

    @Test
    public void statisticsShowThisWeeksDaysAsBarsWithTheGoalLine() {
        // withDayOfWeek(1) is this week's Monday, so the day before lies in last week and its 900
        // kcal entry must not become a bar.
        DateTime monday = new DateTime().withDayOfWeek(1);
        CalorieDiaryDay day = _businessLogic.addCalorieDiaryDay(monday, 2000);
        _businessLogic.addCalorieDiaryEntry(day.getId(), monday, 500, 0, 0, 0, 60, 0, "Porridge");
        _businessLogic.addCalorieDiaryDay(monday.minusDays(1), 2000);
        _businessLogic.addCalorieDiaryEntry(_businessLogic.getCalorieDiaryDayByDate(monday.minusDays(1)).getId(),
                monday.minusDays(1), 900, 0, 0, 0, 0, 0, "Last week");
        _preferences.edit().putInt(_context.getString(R.string.settings_caloriesgoal), 1800)
                .putFloat(_context.getString(R.string.settings_carbohydratesgoal), 40f).commit();

        // The controller is kept so the same activity can be paused and resumed after the goal
        // changes.
        ActivityController<FoodStatisticsActivity> controller = Robolectric.buildActivity(FoodStatisticsActivity.class).setup();
        FoodStatisticsActivity statistics = controller.get();
        // Null means no toast was shown while the screen loaded its data.
        assertNull(ShadowToast.getLatestToast());

        BarChart calories = (BarChart) statistics.findViewById(R.id.caloriesBarChart);
        List<BarEntry> bars = calories.getData().getDataSetByIndex(0).getYVals();
        // Only Monday has an entry this week, so one bar of 500 at x index 0 among seven day
        // slots.
        assertEquals(1, bars.size());
        assertEquals(500f, bars.get(0).getVal(), 0f);
        assertEquals(0, bars.get(0).getXIndex());
        assertEquals(7, calories.getData().getXVals().size());
        assertEquals(1800f, calories.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        // 2700 is 1.5 times the 1800 goal and lies above the 500 bar.
        assertEquals(2700f, calories.getAxisLeft().getAxisMaxValue(), 0f);
        BarChart carbohydrates = (BarChart) statistics.findViewById(R.id.carbohydratesBarChart);
        // Carbohydrates shows the 60 g entry with its 40 g goal line; sugar has no stored goal, so
        // its chart has no limit line.
        assertEquals(60f, carbohydrates.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0f);
        assertEquals(40f, carbohydrates.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        assertTrue(((BarChart) statistics.findViewById(R.id.sugarBarChart)).getAxisLeft().getLimitLines().isEmpty());

        // After the goal changes, pause and resume must replace the limit line rather than add
        // one, leaving a single line at 1500.
        _preferences.edit().putInt(_context.getString(R.string.settings_caloriesgoal), 1500).commit();
        controller.pause().resume();
        assertEquals(1, calories.getAxisLeft().getLimitLines().size());
        assertEquals(1500f, calories.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
    }
}
