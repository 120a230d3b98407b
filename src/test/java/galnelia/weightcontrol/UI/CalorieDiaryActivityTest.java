/*
 * Drives CalorieDiaryActivity and its edit screen through Robolectric and checks what they show
 * and store. Each test seeds data through BusinessLogic, starts the activity, then works its
 * options menu, dialogs and list the way a user would. Helpers find the latest dialog through
 * ShadowDialog and click its list items or buttons. Changes saved on the edit screen reach the
 * diary only after the diary controller is paused and resumed, so tests that save there cycle the
 * controller before checking.
 */
package galnelia.weightcontrol.UI;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalorieDiaryActivityTest {

    private Context _context;
    private BusinessLogic _businessLogic;

    @Before
    public void setUp() {
        _context = RuntimeEnvironment.getApplication();
        _businessLogic = new BusinessLogic(_context);
    }

    /**
     * Reads a TextView's text by id, the form that every screen assertion here compares against.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the item at this position of the latest dialog's list, then its positive button. */
    static void chooseAndConfirm(int item) {
        // Item 0 leads straight to the edit screen, while item 1 opens a confirmation dialog that
        // becomes the latest dialog. Only in that case is a positive click needed.
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, item, item);
        if (item == 1) {
            clickPositive();
        }
    }

    /** Clicks the positive button of the latest dialog and lets its click message run. */
    static void clickPositive() {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(ListView listView, int position) {
        // Invokes the list's long-click listener directly with a null view and skips touch
        // handling, so the row need not be laid out.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, position);
    }

    private CalorieDiaryActivity start() {
        // setup runs the activity up to resumed and visible, so its resume-time loading has
        // already happened.
        return Robolectric.buildActivity(CalorieDiaryActivity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void startShowsTodayWithDefaultLimitAndPostsQuickAccess() {
        CalorieDiaryActivity activity = start();

        assertEquals(new DateTime().toString("dd.MM.yyyy"), text(activity, R.id.dateTextView));
        // With no stored goal and no earlier days, today's day is created with the default limit
        // of 2000 and no intake.
        assertEquals("0 / 2000 kcal", text(activity, R.id.calorieProgressBarSubTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noEntriesTextView).getVisibility());
        assertTrue(activity.findViewById(R.id.diaryListView).getHeight() > 0);
        assertEquals(2000, _businessLogic.getCalorieDiaryDayByDate(new DateTime()).getCaloriesLimit());
        NotificationManager manager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id 1 on start must be ongoing, so it cannot be swiped
        // away.
        Notification notification = shadowOf(manager).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void newDayTakesGoalElseNearestDayInThe29BeforeElseDefault() {
        DateTime today = new DateTime();
        CalorieDiaryActivity activity = start();

        // Worked example: a day 30 days before day 100 is outside the 29-day look-back, so day 100
        // gets the default 2000.
        _businessLogic.addCalorieDiaryDay(today.plusDays(100 - 30), 1200);
        pickDate(activity, today.plusDays(100));
        assertEquals("0 / 2000 kcal", text(activity, R.id.calorieProgressBarSubTextView));

        // A day exactly 29 before day 200 is inside the look-back, so day 200 takes its 1700.
        _businessLogic.addCalorieDiaryDay(today.plusDays(200 - 29), 1700);
        pickDate(activity, today.plusDays(200));
        assertEquals("0 / 1700 kcal", text(activity, R.id.calorieProgressBarSubTextView));

        // Of the two days before day 300, the nearer one, 3 days back with 1500, wins over the one
        // 10 days back with 1600.
        _businessLogic.addCalorieDiaryDay(today.plusDays(300 - 10), 1600);
        _businessLogic.addCalorieDiaryDay(today.plusDays(300 - 3), 1500);
        pickDate(activity, today.plusDays(300));
        assertEquals("0 / 1500 kcal", text(activity, R.id.calorieProgressBarSubTextView));

        // Once a calories goal is stored it takes precedence: day 301 gets 1800 even though day
        // 300, created by the previous pick, lies just before it.
        _context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE).edit()
                .putInt(_context.getString(R.string.settings_caloriesgoal), 1800).commit();
        pickDate(activity, today.plusDays(301));
        assertEquals("0 / 1800 kcal", text(activity, R.id.calorieProgressBarSubTextView));
    }

    private static void pickDate(CalorieDiaryActivity activity, DateTime date) {
        shadowOf(activity).clickMenuItem(R.id.action_caloriediarydate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while Joda-Time's are 1-based, hence the minus one.
        dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        // Confirming the picker makes the activity switch to the chosen date.
        clickPositive();
    }

    @Test
    public void pickingADayLoadsOrCreatesIt() {
        DateTime earlier = new DateTime().minusDays(40);
        CalorieDiaryDay day = _businessLogic.addCalorieDiaryDay(earlier, 1900);
        _businessLogic.addCalorieDiaryEntry(day.getId(), earlier, 300, 0, 0, 0, 0, 0, "Soup");
        CalorieDiaryActivity activity = start();

        // The existing day 40 back is loaded with its own limit and entry instead of receiving a
        // fresh default limit.
        pickDate(activity, earlier);

        assertEquals(earlier.toString("dd.MM.yyyy"), text(activity, R.id.dateTextView));
        assertEquals("300 / 1900 kcal", text(activity, R.id.calorieProgressBarSubTextView));
        pickDate(activity, earlier.minusDays(1));
        // A day with no stored row is created when picked.
        assertNotNull(_businessLogic.getCalorieDiaryDayByDate(earlier.minusDays(1)));
    }

    @Test
    public void addEntryThroughTheEditScreen() {
        // The controller is kept so the diary can later be paused and resumed, the lifecycle step
        // that reloads its data.
        ActivityController<CalorieDiaryActivity> diary = Robolectric.buildActivity(CalorieDiaryActivity.class).setup();
        diary.get().findViewById(R.id.fab).performClick();
        // Robolectric records the intent the floating button tried to start without starting
        // anything, so the edit screen is built from that intent by hand.
        Intent intent = shadowOf(diary.get()).getNextStartedActivity();
        assertEquals(CalorieDiaryEditActivity.class.getName(), intent.getComponent().getClassName());
        CalorieDiaryEditActivity edit = Robolectric.buildActivity(CalorieDiaryEditActivity.class, intent).setup().get();

        // Saving with all fields empty must show the invalid-input toast and keep the screen open.
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals(_context.getString(R.string.toast_invalidinput), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.foodEditText)).setText("Pasta");
        ((EditText) edit.findViewById(R.id.caloriesEditText)).setText("650");
        ((EditText) edit.findViewById(R.id.carbohydratesEditText)).setText("80.5");
        // Only food, calories and carbohydrates are filled, so a successful save shows the other
        // nutrients may be left empty.
        edit.findViewById(R.id.saveButton).performClick();
        assertTrue(edit.isFinishing());

        diary.pause().resume();
        ListView list = (ListView) diary.get().findViewById(R.id.diaryListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("650 / 2000 kcal", text(diary.get(), R.id.calorieProgressBarSubTextView));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pasta", ((TextView) row.findViewById(R.id.foodTextView)).getText().toString());
        // The carbohydrates cell prints the value with a leading space and a g suffix.
        assertEquals(" 80.5g", ((TextView) row.findViewById(R.id.carbsTextView)).getText().toString());
    }

    @Test
    public void editEntryFromLongPress() {
        CalorieDiaryDay today = _businessLogic.addCalorieDiaryDay(new DateTime(), 2000);
        _businessLogic.addCalorieDiaryEntry(today.getId(), new DateTime(), 400, 1, 2, 3, 4, 5, "Bread");
        ActivityController<CalorieDiaryActivity> diary = Robolectric.buildActivity(CalorieDiaryActivity.class).setup();

        longPress((ListView) diary.get().findViewById(R.id.diaryListView), 0);
        // Item 0 is Edit; the started intent carries the chosen entry, which fills the edit
        // fields.
        chooseAndConfirm(0);
        Intent intent = shadowOf(diary.get()).getNextStartedActivity();
        CalorieDiaryEditActivity edit = Robolectric.buildActivity(CalorieDiaryEditActivity.class, intent).setup().get();
        assertEquals("400", ((EditText) edit.findViewById(R.id.caloriesEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.caloriesEditText)).setText("450");
        edit.findViewById(R.id.saveButton).performClick();
        // Only calories changed, yet the entry count stays 1 and the untouched roughage keeps 5,
        // so saving updates the existing entry rather than adding one.
        diary.pause().resume();

        assertEquals("450 / 2000 kcal", text(diary.get(), R.id.calorieProgressBarSubTextView));
        assertEquals(1, _businessLogic.getCalorieDiaryEntryList(today.getId()).size());
        assertEquals(5f, _businessLogic.getCalorieDiaryEntryList(today.getId()).get(0).getRoughage(), 0f);
    }

    @Test
    public void deleteEntryFromLongPress() {
        CalorieDiaryDay today = _businessLogic.addCalorieDiaryDay(new DateTime(), 2000);
        _businessLogic.addCalorieDiaryEntry(today.getId(), new DateTime(), 400, 0, 0, 0, 0, 0, "Bread");
        CalorieDiaryActivity activity = start();

        longPress((ListView) activity.findViewById(R.id.diaryListView), 0);
        // Item 1 asks for confirmation, which chooseAndConfirm accepts.
        chooseAndConfirm(1);

        assertEquals(0, _businessLogic.getCalorieDiaryEntryList(today.getId()).size());
        // With the last entry gone, the no-entries text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noEntriesTextView).getVisibility());
        assertEquals(_context.getString(R.string.deleteToastText), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setCalorieLimitRejectsZero() {
        CalorieDiaryActivity activity = start();

        // A limit of 0 is refused with the invalid-input toast and nothing is stored. The valid
        // value set next then shows on the label and in the stored day.
        setLimit(activity, "0");
        assertEquals(_context.getString(R.string.toast_invalidinput), ShadowToast.getTextOfLatestToast());
        setLimit(activity, "1600");

        assertEquals("0 / 1600 kcal", text(activity, R.id.calorieProgressBarSubTextView));
        assertEquals(1600, _businessLogic.getCalorieDiaryDayByDate(new DateTime()).getCaloriesLimit());
    }

    private static void setLimit(CalorieDiaryActivity activity, String limit) {
        shadowOf(activity).clickMenuItem(R.id.action_setCalorieLimit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The limit dialog's input is found by walking the dialog's view tree and taking the first
        // EditText.
        findEditText(dialog.getWindow().getDecorView()).setText(limit);
        clickPositive();
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
