/*
 * Plots six weekly bar charts (calories, carbohydrates, sugar, fat, protein and roughage), each
 * with an optional goal line, on a screen with a navigation drawer and a banner ad. onCreate binds
 * the views, wires the drawer and the quick-access switch, then calls updateData, which onResume
 * calls again. updateData fetches one seven-day summary from BusinessLogic and passes that same
 * list to six update methods that follow the same steps. Each reads its goal from the shared
 * preferences, sizes the left axis from the goal and the daily values, replaces the chart's data
 * and redraws it. The drawer handler opens other screens or a mail, share or store intent, then
 * closes the drawer.
 */
package galnelia.weightcontrol.UI;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Registers itself as the drawer's listener, so menu clicks arrive at onNavigationItemSelected
 * below.
 */
public class FoodStatisticsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One chart per nutrient, each filled only by its own update method; all six are rebuilt from
     * the same list on every refresh.
     */
    private BarChart _caloriesBarChart;
    private BarChart _carbohydratesBarChart;
    private BarChart _sugarBarChart;
    private BarChart _fatBarChart;
    private BarChart _proteinBarChart;
    private BarChart _roughageBarChart;
    /**
     * Switch shown as the action view of the drawer's fourth menu item; it mirrors the stored
     * quick-access flag.
     */
    private SwitchCompat _quickAccessToggleButton;
    /**
     * Private preferences file holding the quick-access flag and the six nutrient goals; it must
     * be opened before updateData runs, because every update method reads a goal from it.
     */
    private SharedPreferences _sharedPreferences;
    /**
     * Supplies the diary summary and shows the quick-access notification; it is created before the
     * first updateData call, which depends on it.
     */
    private BusinessLogic _businessLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodstatistics);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button; syncState runs after the
        // listener is set so the button matches whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        _businessLogic = new BusinessLogic(getApplicationContext());

        _caloriesBarChart = (BarChart) findViewById(R.id.caloriesBarChart);
        _carbohydratesBarChart = (BarChart) findViewById(R.id.carbohydratesBarChart);
        _sugarBarChart = (BarChart) findViewById(R.id.sugarBarChart);
        _fatBarChart = (BarChart) findViewById(R.id.fatBarChart);
        _proteinBarChart = (BarChart) findViewById(R.id.proteinBarChart);
        _roughageBarChart = (BarChart) findViewById(R.id.roughageBarChart);

        // getItem(3) is the fourth item of the drawer menu, and its action view must be a
        // SwitchCompat or this cast fails, so reordering that menu resource breaks this line.
        _quickAccessToggleButton = (SwitchCompat) navigationView.getMenu().getItem(3).getActionView();
        _sharedPreferences = getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE);
        // A key that was never written yields true, so quick access starts out enabled.
        Boolean quickAccess = _sharedPreferences.getBoolean(getString(R.string.settings_quickaccess), true);
        _quickAccessToggleButton.setChecked(quickAccess);
        _quickAccessToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the new flag is stored before
                // ShowQuickAccessNotification is called.
                _sharedPreferences.edit().putBoolean(getString(R.string.settings_quickaccess), isChecked).commit();
                _businessLogic.ShowQuickAccessNotification();
            }
        });

        // Runs after the charts, preferences and BusinessLogic are set; onResume then runs again,
        // so at launch the charts are built twice and the second pass replaces the first.
        updateData();

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Public entry point for refreshing all six charts from one query, so every chart shows the
     * same days.
     */
    public void updateData() {
        // Sunday of the current week
        DateTime dateTime = new DateTime();
        // Joda uses ISO weeks starting Monday, so this moves to the week's last day: from a
        // Wednesday it jumps four days ahead, on a Sunday it stays put, and the time of day is
        // kept.
        dateTime = dateTime.withDayOfWeek(DateTimeConstants.SUNDAY);

        // The 7 asks for a seven-day summary; the single list is shared by the six calls below and
        // is read but not changed by them.
        ArrayList<CalorieDiaryDay> calorieDiaryDays = _businessLogic.getCalorieDiaryDaySummary(dateTime, 7);

        updateCaloriesStatistics(calorieDiaryDays);
        updateCarbohydratesStatistics(calorieDiaryDays);
        updateSugarStatistics(calorieDiaryDays);
        updateFatStatistics(calorieDiaryDays);
        updateProteinStatistics(calorieDiaryDays);
        updateRoughageStatistics(calorieDiaryDays);
    }

    /**
     * Rebuilds the calorie chart: fixed styling, an optional goal line, seven weekday labels, one
     * bar per list element, and a left axis scaled to fit both bars and goal.
     */
    private void updateCaloriesStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _caloriesBarChart.setDescription("");
        _caloriesBarChart.setPinchZoom(false);
        _caloriesBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _caloriesBarChart.getLegend().setEnabled(false);
        // The 1300 ms rise animation replays on every refresh, including each return to this
        // screen.
        _caloriesBarChart.animateY(1300);
        // Only the left axis is used, for both the scale and the goal line.
        _caloriesBarChart.getAxisRight().setEnabled(false);

        // Set target
        Integer goal = _sharedPreferences.getInt(getString(R.string.settings_caloriesgoal), 0);
        // A goal of 0, which is also the default when none is stored, means no goal. Any existing
        // limit line is removed either way, so a changed goal replaces the line of the last update.
        if(goal > 0) {
            // The line sits at the goal value on the left axis, drawn 2 px wide in black.
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            // Clearing first keeps at most one goal line, since each refresh would otherwise add
            // another.
            _caloriesBarChart.getAxisLeft().removeAllLimitLines();
            _caloriesBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _caloriesBarChart.getAxisLeft().removeAllLimitLines();

        // Labels run Monday to Sunday at indices 0 to 6, the order the x index below relies on.
        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // The scale starts from the goal so the line stays in range when every day is below it:
        // goal 2500, best day 2000, max 2500.
        float max = goal;
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getCaloriesIntake() > max)
                max = diaryDay.getCaloriesIntake();

            // getDayOfWeek minus one turns the 1-based day number into the 0-based label index, so
            // the Monday entry lands on label 0.
            entries.add(new BarEntry(diaryDay.getCaloriesIntake(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        // Adding half again leaves the top third empty above the highest bar or goal: max 2000
        // gives an axis top of 3000.
        _caloriesBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        // Pins the bottom at zero so bar heights compare from a common baseline.
        _caloriesBarChart.getAxisLeft().setAxisMinValue(0f);

        // Empty label, since the legend is disabled above.
        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColor(Color.rgb(0, 121, 107));
        // Pairs the seven weekday labels with the entries, which are matched to labels by x index.
        BarData barData = new BarData(xAxis, dataset);
        _caloriesBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        // Redraws with the new data, limit line and axis range.
        _caloriesBarChart.invalidate();
    }

    /**
     * Same steps as the calorie chart, but the goal is a float read with getFloat; it must be
     * stored with putFloat, because getFloat throws ClassCastException when the key holds another
     * type.
     */
    private void updateCarbohydratesStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _carbohydratesBarChart.setDescription("");
        _carbohydratesBarChart.setPinchZoom(false);
        _carbohydratesBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _carbohydratesBarChart.getLegend().setEnabled(false);
        _carbohydratesBarChart.animateY(1300);
        _carbohydratesBarChart.getAxisRight().setEnabled(false);

        // Set target
        Float goal = _sharedPreferences.getFloat(getString(R.string.settings_carbohydratesgoal), 0);
        // As with calories, a goal of 0 leaves the chart with no limit line at all.
        if(goal > 0) {
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            _carbohydratesBarChart.getAxisLeft().removeAllLimitLines();
            _carbohydratesBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _carbohydratesBarChart.getAxisLeft().removeAllLimitLines();

        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Example: goal 250, best day 180, so max stays 250 and the axis top becomes 375.
        float max = goal;
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getCarbohydratesSum() > max)
                max = diaryDay.getCarbohydratesSum();

            // Same Monday-first mapping as the label list above, so each bar lands on its weekday.
            entries.add(new BarEntry(diaryDay.getCarbohydratesSum(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        _carbohydratesBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        _carbohydratesBarChart.getAxisLeft().setAxisMinValue(0f);

        BarDataSet dataset = new BarDataSet(entries, "");
        // Each chart has its own bar colour; only the data source, goal key and colour differ
        // between the six methods.
        dataset.setColor(Color.rgb(138, 43, 226));
        BarData barData = new BarData(xAxis, dataset);
        _carbohydratesBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        _carbohydratesBarChart.invalidate();
    }


    /**
     * Sugar chart, built like the carbohydrate chart with its own float goal key.
     */
    private void updateSugarStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _sugarBarChart.setDescription("");
        _sugarBarChart.setPinchZoom(false);
        _sugarBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _sugarBarChart.getLegend().setEnabled(false);
        _sugarBarChart.animateY(1300);
        _sugarBarChart.getAxisRight().setEnabled(false);

        // Set target
        Float goal = _sharedPreferences.getFloat(getString(R.string.settings_sugargoal), 0);
        if(goal > 0) {
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            _sugarBarChart.getAxisLeft().removeAllLimitLines();
            _sugarBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _sugarBarChart.getAxisLeft().removeAllLimitLines();

        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Example: no goal stored gives max 0, then a best day of 40 raises it to 40 and the axis
        // top to 60.
        float max = goal;
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getSugarSum() > max)
                max = diaryDay.getSugarSum();

            entries.add(new BarEntry(diaryDay.getSugarSum(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        _sugarBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        _sugarBarChart.getAxisLeft().setAxisMinValue(0f);

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColor(Color.rgb(209, 17, 65));
        BarData barData = new BarData(xAxis, dataset);
        _sugarBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        _sugarBarChart.invalidate();
    }

    /**
     * Fat chart, built like the others with a float goal read from its own key.
     */
    private void updateFatStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _fatBarChart.setDescription("");
        _fatBarChart.setPinchZoom(false);
        _fatBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _fatBarChart.getLegend().setEnabled(false);
        _fatBarChart.animateY(1300);
        _fatBarChart.getAxisRight().setEnabled(false);

        // Set target
        Float goal = _sharedPreferences.getFloat(getString(R.string.settings_fatgoal), 0);
        if(goal > 0) {
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            _fatBarChart.getAxisLeft().removeAllLimitLines();
            _fatBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _fatBarChart.getAxisLeft().removeAllLimitLines();

        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float max = goal;
        // A day above the goal raises max, so the tallest bar still fits under the scaled axis
        // top.
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getFatSum() > max)
                max = diaryDay.getFatSum();

            entries.add(new BarEntry(diaryDay.getFatSum(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        _fatBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        _fatBarChart.getAxisLeft().setAxisMinValue(0f);

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColor(Color.rgb(238, 118, 0));
        BarData barData = new BarData(xAxis, dataset);
        _fatBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        _fatBarChart.invalidate();
    }

    /**
     * Protein chart, built like the others with a float goal read from its own key.
     */
    private void updateProteinStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _proteinBarChart.setDescription("");
        _proteinBarChart.setPinchZoom(false);
        _proteinBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _proteinBarChart.getLegend().setEnabled(false);
        _proteinBarChart.animateY(1300);
        _proteinBarChart.getAxisRight().setEnabled(false);

        // Set target
        Float goal = _sharedPreferences.getFloat(getString(R.string.settings_proteingoal), 0);
        if(goal > 0) {
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            _proteinBarChart.getAxisLeft().removeAllLimitLines();
            _proteinBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _proteinBarChart.getAxisLeft().removeAllLimitLines();

        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float max = goal;
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getProteinSum() > max)
                max = diaryDay.getProteinSum();

            entries.add(new BarEntry(diaryDay.getProteinSum(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        // Example: max 120 gives an axis top of 180, with the goal line, if any, at or under 120.
        _proteinBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        _proteinBarChart.getAxisLeft().setAxisMinValue(0f);

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColor(Color.rgb(65, 125, 212));
        BarData barData = new BarData(xAxis, dataset);
        _proteinBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        _proteinBarChart.invalidate();
    }

    /**
     * Roughage chart, built like the others with a float goal read from its own key.
     */
    private void updateRoughageStatistics(ArrayList<CalorieDiaryDay> calorieDiaryDays) {
        _roughageBarChart.setDescription("");
        _roughageBarChart.setPinchZoom(false);
        _roughageBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        _roughageBarChart.getLegend().setEnabled(false);
        _roughageBarChart.animateY(1300);
        _roughageBarChart.getAxisRight().setEnabled(false);

        // Set target
        Float goal = _sharedPreferences.getFloat(getString(R.string.settings_roughagegoal), 0);
        if(goal > 0) {
            LimitLine limitLine = new LimitLine(goal);
            limitLine.setLineWidth(2f);
            limitLine.setLineColor(Color.rgb(0, 0, 0));
            _roughageBarChart.getAxisLeft().removeAllLimitLines();
            _roughageBarChart.getAxisLeft().addLimitLine(limitLine);
        } else
            _roughageBarChart.getAxisLeft().removeAllLimitLines();

        ArrayList<String> xAxis = new ArrayList<String>();
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Monday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Tuesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Wednesday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Thursday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Friday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Saturday));
        xAxis.add(getResources().getString(R.string.barChart_weekDay_Sunday));

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        float max = goal;
        for (CalorieDiaryDay diaryDay : calorieDiaryDays) {
            if (diaryDay.getRoughageSum() > max)
                max = diaryDay.getRoughageSum();

            entries.add(new BarEntry(diaryDay.getRoughageSum(), diaryDay.getDate().getDayOfWeek() - 1));
        }

        // Example: goal 30 and best day 24 leave max at 30, so the axis top is 45.
        _roughageBarChart.getAxisLeft().setAxisMaxValue(max / 2 + max);
        _roughageBarChart.getAxisLeft().setAxisMinValue(0f);

        BarDataSet dataset = new BarDataSet(entries, "");
        dataset.setColor(Color.rgb(122, 143, 117));
        BarData barData = new BarData(xAxis, dataset);
        _roughageBarChart.setData(barData);
        barData.setValueTextSize(11.0f);// set the text size

        _roughageBarChart.invalidate();
    }

    /**
     * Refreshing on every resume means goals or diary entries changed on other screens show up on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Back closes an open drawer first and leaves the screen only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the weight diary menu resource; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weightdiary, menu);
        return true;
    }

    /**
     * Handles no items itself and leaves every selection to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each matched id starts another screen or an external intent; this activity is not finished,
     * so back returns to it.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_caloriediary) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_caloriediaryhistory) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_foodgoals) {
            Intent intent = new Intent(getApplicationContext(), FoodGoalsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_weightdiary) {
            Intent intent = new Intent(getApplicationContext(), WeightDiaryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_weightdiarystatistics) {
            Intent intent = new Intent(getApplicationContext(), WeightStatisticsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            // ACTION_SENDTO with a mailto URI narrows the chooser to mail apps, with the recipient
            // taken from a string resource and the subject built from the app name.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_feedback)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Feedback"));
        } else if (id == R.id.nav_share) {
            // Plain-text share through a chooser; the text is the share message followed by the
            // store page built from the package name resource.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = getResources().getString(R.string.text_shareapp) + "\n\n";
            sAux = sAux + " https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.appPackageName);
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, ""));
        } else if (id == R.id.nav_upgrade) {
            // Targets the separate paid package named in resources, not this app's own package.
            final String appPackageName = getResources().getString(R.string.appPackageNamePro);
            try {
                // The market scheme needs an installed store app; without one startActivity throws
                // ActivityNotFoundException, which the catch below handles.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // No store app installed, fall back to the browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        // Closes the drawer after any selection, including ids that match no branch; returning
        // true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
