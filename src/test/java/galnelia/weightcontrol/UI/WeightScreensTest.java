/*
 * Checks the weight diary list, its edit screen and the weight statistics chart, seeding entries
 * through BusinessLogic before each activity is built. List rows are inflated straight from the
 * adapter with rowText, and long-press menus and confirm dialogs go through helpers in
 * CalorieDiaryActivityTest. After an edit screen saves, the diary is paused and resumed through
 * its controller and the list looked up again, which is how the new data is seen.
 */
package galnelia.weightcontrol.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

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
import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;
import galnelia.weightcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightScreensTest {

    private Context _context;
    private BusinessLogic _businessLogic;

    @Before
    public void setUp() {
        _context = RuntimeEnvironment.getApplication();
        _businessLogic = new BusinessLogic(_context);
    }

    /**
     * Passing no convertView inflates a fresh row, so each call shows the adapter's current data
     * at that position.
     */
    private static TextView rowText(ListView list, int position, int id) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void diaryListsNewestFirstAddsAndDeletes() {
        // 80.0 yesterday and 79.5 today; newest first puts 79.5 in row 0 with a change of -0.5,
        // drawn in dark green rgb(0,102,0) for a loss.
        _businessLogic.addWeightDiaryEntry(new DateTime().minusDays(1), 80.0f);
        _businessLogic.addWeightDiaryEntry(new DateTime(), 79.5f);
        ActivityController<WeightDiaryActivity> diary = Robolectric.buildActivity(WeightDiaryActivity.class).setup();
        ListView list = (ListView) diary.get().findViewById(R.id.diaryListView);

        assertEquals("Weight: 79.5kg", rowText(list, 0, R.id.weightTextView).getText().toString());
        assertEquals(" -0.5kg", rowText(list, 0, R.id.changeTextView).getText().toString());
        assertEquals(Color.rgb(0, 102, 0), rowText(list, 0, R.id.changeTextView).getCurrentTextColor());

        // The fab opens the edit screen; saving 79.0 adds a third entry, dated now, which must
        // lead the list once the diary is resumed.
        diary.get().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(diary.get()).getNextStartedActivity();
        WeightDiaryEditActivity edit = Robolectric.buildActivity(WeightDiaryEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.weightEditText)).setText("79.0");
        edit.findViewById(R.id.saveButton).performClick();
        diary.pause().resume();
        list = (ListView) diary.get().findViewById(R.id.diaryListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Weight: 79.0kg", rowText(list, 0, R.id.weightTextView).getText().toString());

        // Row 2 holds the oldest weighing, 80.0; menu option 1 plus confirm deletes it, leaving
        // two entries with 79.5 second in the business list.
        CalorieDiaryActivityTest.longPress(list, 2);
        CalorieDiaryActivityTest.chooseAndConfirm(1);
        assertEquals(2, _businessLogic.getWeightDiaryEntryList().size());
        assertEquals(79.5f, _businessLogic.getWeightDiaryEntryList().get(1).getWeight(), 0f);
        assertEquals(_context.getString(R.string.deleteToastText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeTextIsRedForARiseAndZeroForEqualOrOldest() {
        // Weights 80.0, 80.0, 81.0 over three days: the newest row must show +1.0 in red
        // rgb(204,0,0); the middle row equals its predecessor and the oldest has none, so both
        // show " 0kg".
        _businessLogic.addWeightDiaryEntry(new DateTime().minusDays(2), 80.0f);
        _businessLogic.addWeightDiaryEntry(new DateTime().minusDays(1), 80.0f);
        _businessLogic.addWeightDiaryEntry(new DateTime(), 81.0f);
        ListView list = (ListView) Robolectric.buildActivity(WeightDiaryActivity.class).setup().get()
                .findViewById(R.id.diaryListView);

        assertEquals(" +1.0kg", rowText(list, 0, R.id.changeTextView).getText().toString());
        assertEquals(Color.rgb(204, 0, 0), rowText(list, 0, R.id.changeTextView).getCurrentTextColor());
        assertEquals(" 0kg", rowText(list, 1, R.id.changeTextView).getText().toString());
        assertEquals(" 0kg", rowText(list, 2, R.id.changeTextView).getText().toString());
    }

    @Test
    public void editWeighingRejectsEmptyAndZeroThenUpdates() {
        WeightDiaryEntry entry = _businessLogic.addWeightDiaryEntry(new DateTime(), 82.0f);
        ActivityController<WeightDiaryActivity> diary = Robolectric.buildActivity(WeightDiaryActivity.class).setup();
        // Long-press row 0 and menu option 0 must start the edit screen prefilled with the stored
        // "82.0".
        CalorieDiaryActivityTest.longPress((ListView) diary.get().findViewById(R.id.diaryListView), 0);
        CalorieDiaryActivityTest.chooseAndConfirm(0);
        Intent intent = shadowOf(diary.get()).getNextStartedActivity();
        WeightDiaryEditActivity edit = Robolectric.buildActivity(WeightDiaryEditActivity.class, intent).setup().get();
        EditText weight = (EditText) edit.findViewById(R.id.weightEditText);
        assertEquals("82.0", weight.getText().toString());

        // Empty, zero and a malformed number must each toast invalid input and keep the screen
        // open; reset clears the last toast so each pass checks its own.
        for (String invalid : new String[]{"", "0", "8..2"}) {
            ShadowToast.reset();
            weight.setText(invalid);
            edit.findViewById(R.id.saveButton).performClick();
            assertEquals(_context.getString(R.string.toast_invalidinput), ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        // A valid value updates the existing entry: still one entry, same id, weight 81.2.
        weight.setText("81.2");
        edit.findViewById(R.id.saveButton).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(1, _businessLogic.getWeightDiaryEntryList().size());
        assertEquals(entry.getId(), _businessLogic.getWeightDiaryEntryList().get(0).getId());
        assertEquals(81.2f, _businessLogic.getWeightDiaryEntryList().get(0).getWeight(), 0f);
    }

    @Test
    public void statisticsSpinnerRedrawsTheChartForTheChosenMode() {
        // Today gets 80 and 82, a year ago 90; the first mode must show a single point, the 81
        // average of today's two weighings, labelled day.month without zero padding, leaving the
        // year-old entry out.
        DateTime now = new DateTime();
        _businessLogic.addWeightDiaryEntry(now, 80f);
        _businessLogic.addWeightDiaryEntry(now, 82f);
        _businessLogic.addWeightDiaryEntry(now.minusYears(1), 90f);
        WeightStatisticsActivity statistics = Robolectric.buildActivity(WeightStatisticsActivity.class).setup().get();
        Spinner spinner = (Spinner) statistics.findViewById(R.id.weightStatisticsSpinner);
        LineChart chart = (LineChart) statistics.findViewById(R.id.weightStatisticsChart);

        assertEquals(4, spinner.getAdapter().getCount());
        List<Entry> points = chart.getData().getDataSetByIndex(0).getYVals();
        assertEquals(1, points.size());
        assertEquals(81f, points.get(0).getVal(), 0f);
        assertEquals(now.getDayOfMonth() + "." + now.getMonthOfYear(), chart.getData().getXVals().get(0));

        // Choosing the last of four modes fires the spinner listener once the looper idles; the
        // chart must then start at last year's 90, labelled with the short month name, with its
        // left axis topping out at 115.
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        points = chart.getData().getDataSetByIndex(0).getYVals();
        assertEquals(90f, points.get(0).getVal(), 0f);
        assertEquals(now.minusYears(1).toString("MMM"), chart.getData().getXVals().get(0));
        assertEquals(115f, chart.getAxisLeft().getAxisMaxValue(), 0f);
    }
}
