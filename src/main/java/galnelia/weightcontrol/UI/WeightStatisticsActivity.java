/*
 * Navigation-drawer screen that charts weight statistics as a filled line chart. The spinner
 * position selects the statistics mode passed to BusinessLogic, with position 0 mapping to mode 1.
 * Every mode change, as well as onCreate and onResume, calls updateData, which fetches the
 * statistics, sizes the y axis and hands the values to setData for plotting. The drawer menu opens
 * the other diary screens, a feedback mail, a share sheet and the store page. Its fourth item
 * holds a switch that saves the quick-access setting in shared preferences and refreshes the
 * quick-access notification.
 */
package galnelia.weightcontrol.UI;

import android.content.ActivityNotFoundException;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.WeightStatistic;
import galnelia.weightcontrol.R;
import galnelia.weightcontrol.UI.Adapter.SpinnerAdapter;

public class WeightStatisticsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private BusinessLogic _businessLogic;
    private Spinner _spinner;
    private LineChart _chart;
    private SwitchCompat _quickAccessToggleButton;

    /**
     * Statistics mode sent to getWeightStatistics; starts at 1 to match the first spinner item and
     * is otherwise set to the spinner position plus one.
     */
    private int _mode = 1;
    private SharedPreferences _sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weightstatistics);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        _businessLogic = new BusinessLogic(getApplicationContext());

        _spinner = (Spinner)findViewById(R.id.weightStatisticsSpinner);
        _chart = (LineChart) findViewById(R.id.weightStatisticsChart);
        // The switch is the action view of the menu item at index 3 of the navigation menu, so the
        // menu order must keep it there.
        _quickAccessToggleButton = (SwitchCompat) navigationView.getMenu().getItem(3).getActionView();

        final String[] spinnerItems = getResources().getStringArray(R.array.weightStatisticsArray);
        SpinnerAdapter adapter = new SpinnerAdapter(this, spinnerItems);
        _spinner.setAdapter(adapter);

        _spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions are 0-based; position 2 selects mode 3.
                _mode = position + 1;
                updateData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        _sharedPreferences = getSharedPreferences("galnelia.weightcontrol", MODE_PRIVATE);
        // Read with a default of true, so the switch is on when the setting was never saved.
        Boolean quickAccess = _sharedPreferences.getBoolean(getString(R.string.settings_quickaccess), true);
        _quickAccessToggleButton.setChecked(quickAccess);
        _quickAccessToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the preference is stored before
                // ShowQuickAccessNotification runs.
                _sharedPreferences.edit().putBoolean(getString(R.string.settings_quickaccess), isChecked).commit();
                _businessLogic.ShowQuickAccessNotification();
            }
        });

        updateData();
        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reads the statistics for the current mode and redraws the chart; public and called on every
     * mode change and on resume.
     */
    public void updateData() {
        ArrayList<WeightStatistic> statistics = _businessLogic.getWeightStatistics(_mode);

        // The maximum starts at 0, so with an empty list or only non-positive values the axis runs
        // from 0 to 25.
        float maxValue = 0;
        for (WeightStatistic statistic : statistics){
            if(statistic.getValue() > maxValue){
                maxValue = statistic.getValue();
            }
        }

        _chart.setDrawGridBackground(false);
        _chart.getLegend().setEnabled(false);
        _chart.setDescription("");
        // Touch, dragging and zoom are turned off, leaving a static chart.
        _chart.setTouchEnabled(false);
        _chart.setDragEnabled(false);
        _chart.setScaleEnabled(false);
        _chart.setPinchZoom(false);

        YAxis leftAxis = _chart.getAxisLeft();
        // Adds 25 units of headroom above the highest value; e.g. a maximum of 80 gives an axis
        // from 0 to 105.
        leftAxis.setAxisMaxValue(maxValue + 25f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        _chart.getAxisRight().setEnabled(false);
        _chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        setData(statistics);

        _chart.invalidate();
    }

    /**
     * Builds labels and points from the same list: each statistic's key becomes an x label and its
     * value is plotted at its own index.
     */
    private void setData(ArrayList<WeightStatistic> statistics) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (WeightStatistic weightStatistic: statistics) {
            xVals.add(weightStatistic.getKey());
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (WeightStatistic weightStatistic: statistics) {
            // The x position comes from getIndex, not from the loop position, so the indices must
            // line up with the label list built above.
            yVals.add(new Entry(weightStatistic.getValue(), weightStatistic.getIndex()));
        }

        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(13f);
        set1.setDrawFilled(true);
        // The area under the line is filled with a teal color.
        set1.setFillColor(Color.rgb(0, 121, 107));
        
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);

        // This LineData constructor pairs the string x labels with datasets whose entries point to
        // label positions by index.
        LineData data = new LineData(xVals, dataSets);

        _chart.setData(data);
    }

    @Override
    public void onResume(){
        super.onResume();
        updateData();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weightdiary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There are no menu actions of its own; every item goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_caloriediary) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_foodstatistics) {
            Intent intent = new Intent(getApplicationContext(), FoodStatisticsActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_foodgoals) {
            Intent intent = new Intent(getApplicationContext(), FoodGoalsActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_caloriediaryhistory) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryHistoryActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_weightdiary) {
            Intent intent = new Intent(getApplicationContext(), WeightDiaryActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_feedback) {
            // Mail intent addressed to the feedback address from resources, wrapped in a chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_feedback)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Feedback"));
        }
        else if (id == R.id.nav_share) {
            // Shares a plain-text message made of the share text and a store link built from the
            // app package name.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = getResources().getString(R.string.text_shareapp) + "\n\n";
            sAux = sAux + " https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.appPackageName);
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, ""));
        }
        else if (id == R.id.nav_upgrade) {
            final String appPackageName = getResources().getString(R.string.appPackageNamePro);
            // Tries the store app first; if no activity handles the market scheme, it falls back
            // to the store web page in a browser.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
