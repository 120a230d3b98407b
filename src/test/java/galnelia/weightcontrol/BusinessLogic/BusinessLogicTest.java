/*
 * Checks two BusinessLogic queries against a clock frozen through Joda-Time, so that their date
 * windows are predictable. The first test adds weighings scattered over the past and reads the
 * statistics for each grouping mode. The second adds calorie diary days and entries around the
 * frozen instant and reads the day summary over several windows. Each test writes through the same
 * BusinessLogic instance it reads from.
 */
package galnelia.weightcontrol.BusinessLogic;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.DataStore.Entities.WeightStatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusinessLogicTest {

    /**
     * Every date below is built relative to this instant or its year, and setUp makes it
     * Joda-Time's current time.
     */
    private static final DateTime NOW = new DateTime(2027, 1, 15, 12, 0);
    private BusinessLogic _businessLogic;

    @Before
    public void setUp() {
        // Freezing Joda-Time's clock makes any code that asks it for the current time see NOW;
        // tearDown restores the system clock so later tests run on real time.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        _businessLogic = new BusinessLogic(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Asserts that the statistics for a mode match the given keys and means row by row, and that
     * each row's index equals its position. Means are compared with a 0.001 tolerance because they
     * are float averages.
     */
    private void assertStatistics(int mode, String[] keys, float[] means) {
        ArrayList<WeightStatistic> statistics = _businessLogic.getWeightStatistics(mode);
        assertEquals(keys.length, statistics.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], statistics.get(i).getKey());
            assertEquals(i, statistics.get(i).getIndex());
            assertEquals(means[i], statistics.get(i).getValue(), 0.001f);
        }
    }

    @Test
    public void weightStatisticsGroupEachModesPeriodInDateOrder() {
        // Entries are inserted out of date order, so the ordered keys below show that results are
        // sorted by date, not by insertion.
        _businessLogic.addWeightDiaryEntry(new DateTime(2027, 1, 10, 8, 0), 79f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2027, 1, 3, 20, 0), 82f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2026, 12, 31, 8, 0), 85f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2027, 1, 3, 8, 0), 80f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2025, 12, 20, 8, 0), 90f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2026, 12, 5, 8, 0), 84f);
        _businessLogic.addWeightDiaryEntry(new DateTime(2026, 6, 15, 8, 0), 83f);

        // Worked example: in mode 1 the two weighings of one day, 82 and 80, average to 81 in a
        // single row. Mode 3 averages the three weighings of the frozen month: (79 + 82 + 80) / 3
        // = 241/3 ≈ 80.33. Mode 4 averages the two weighings of one previous-year month: (84 + 85)
        // / 2 = 84.5. The oldest weighing, 90, appears in no mode's rows.
        assertStatistics(1, new String[]{"3.1", "10.1"}, new float[]{81f, 79f});
        assertStatistics(2, new String[]{"5.12", "31.12"}, new float[]{84f, 85f});
        assertStatistics(3, new String[]{NOW.toString("MMM")}, new float[]{241f / 3});
        assertStatistics(4, new String[]{new DateTime(2026, 6, 1, 0, 0).toString("MMM"), new DateTime(2026, 12, 1, 0, 0).toString("MMM")},
                new float[]{83f, 84.5f});
        // Mode 0 lies outside the modes exercised here and yields an empty list.
        assertTrue(_businessLogic.getWeightStatistics(0).isEmpty());
    }

    @Test
    public void daySummaryKeepsDaysWithCaloriesNewestFirstWithTheirSums() {
        CalorieDiaryDay today = _businessLogic.addCalorieDiaryDay(NOW, 1800);
        _businessLogic.addCalorieDiaryEntry(today.getId(), NOW, 300, 1, 2, 3, 4, 5, "A");
        _businessLogic.addCalorieDiaryEntry(today.getId(), NOW, 200, 10, 20, 30, 40, 50, "B");
        _businessLogic.addCalorieDiaryDay(NOW.minusDays(1), 2000);
        CalorieDiaryDay zero = _businessLogic.addCalorieDiaryDay(NOW.minusDays(2), 2000);
        _businessLogic.addCalorieDiaryEntry(zero.getId(), NOW.minusDays(2), 0, 9, 9, 9, 9, 9, "Water");
        CalorieDiaryDay earlier = _businessLogic.addCalorieDiaryDay(NOW.minusDays(3), 2100);
        _businessLogic.addCalorieDiaryEntry(earlier.getId(), NOW.minusDays(3), 100, 0, 0, 0, 0, 0, "C");
        CalorieDiaryDay outside = _businessLogic.addCalorieDiaryDay(NOW.minusDays(5), 2000);
        _businessLogic.addCalorieDiaryEntry(outside.getId(), NOW.minusDays(5), 400, 0, 0, 0, 0, 0, "D");

        // With null, the window counts back from the current day. Over 5 days, the day with no
        // entries and the day whose only entry has 0 calories are both left out, and the day five
        // back lies outside the window, which leaves two days.
        ArrayList<CalorieDiaryDay> summary = _businessLogic.getCalorieDiaryDaySummary(null, 5);

        assertEquals(2, summary.size());
        CalorieDiaryDay first = summary.get(0);
        assertEquals(today.getId(), first.getId());
        assertEquals(500, first.getCaloriesIntake());
        assertEquals(1800, first.getCaloriesLimit());
        // The nutrient arguments of addCalorieDiaryEntry run fat, sugar, protein, carbohydrates,
        // roughage, so the sums are 1+10, 2+20, 3+30, 4+40 and 5+50.
        assertEquals(11f, first.getFatSum(), 0f);
        assertEquals(22f, first.getSugarSum(), 0f);
        assertEquals(33f, first.getProteinSum(), 0f);
        assertEquals(44f, first.getCarbohydratesSum(), 0f);
        assertEquals(55f, first.getRoughageSum(), 0f);
        assertEquals(earlier.getId(), summary.get(1).getId());
        // A window of 1 starting from a given date covers only that day; a window of 0 covers no
        // days.
        assertEquals(1, _businessLogic.getCalorieDiaryDaySummary(NOW.minusDays(3), 1).size());
        assertTrue(_businessLogic.getCalorieDiaryDaySummary(null, 0).isEmpty());
    }
}
