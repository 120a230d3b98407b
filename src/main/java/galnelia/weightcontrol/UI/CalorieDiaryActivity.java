/*
 * Main calorie diary screen. It shows one day's entries, a progress bar of calories eaten against
 * that day's limit, and the day's date, and lets the user change the date or the limit, edit or
 * delete entries, and move to other screens through a drawer. onCreate wires views and listeners,
 * then calls updateData with any day passed in the "diaryDay" extra. onResume and every change
 * (date pick, limit save, delete) call updateData(null), which reloads the day for _currentDate
 * from BusinessLogic and rebuilds the list adapter. _currentDate and _calorieDiaryDay are the
 * state shared by these steps.
 */
package galnelia.weightcontrol.UI;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;
import galnelia.weightcontrol.R;
import galnelia.weightcontrol.UI.Adapter.CalorieDiaryListAdapter;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalorieDiaryActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ListView _diaryListView;
    private TextView _noEntriesTextView;
    private BusinessLogic _businessLogic;
    /**
     * Day currently shown; assigned only in updateData, and read by the limit dialog and
     * startEditActivity.
     */
    private CalorieDiaryDay _calorieDiaryDay;
    private RoundCornerProgressBar _progressBar;

    private CalorieDiaryListAdapter _diaryListAdapter;
    private SwitchCompat _quickAccessToggleButton;
    private TextView _dateTextView;
    private TextView _progressBarHeadlineTextView;
    private TextView _progressBarSubTextTextView;
    /**
     * Date whose day is shown; null until the first updateData, then kept so that updateData(null)
     * stays on the chosen day instead of jumping back to today.
     */
    private DateTime _currentDate;
    private SharedPreferences _sharedPreferences;

    // ** LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caloriediary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The floating button starts a new entry: startEditActivity gets null, so only the current
        // day is sent.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditActivity(null);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // get businessLogic instance
        _businessLogic = new BusinessLogic(getApplicationContext());

        // Shown on every creation; the switch listener below calls it again after the preference
        // changes.
        _businessLogic.ShowQuickAccessNotification();

        // get reference to UI elements
        _diaryListView = (ListView)this.findViewById(R.id.diaryListView);
        _noEntriesTextView = (TextView)this.findViewById(R.id.noEntriesTextView);
        _progressBarHeadlineTextView = (TextView)this.findViewById(R.id.calorieProgressBarHeadLineTextView);
        _progressBarSubTextTextView = (TextView)this.findViewById(R.id.calorieProgressBarSubTextView);
        _dateTextView = (TextView)this.findViewById(R.id.dateTextView);
        _progressBar = (RoundCornerProgressBar) findViewById(R.id.calorieProgressBar);
        // Depends on the quick-access switch being the action view of the fourth drawer menu item;
        // moving that item changes what this cast receives.
        _quickAccessToggleButton = (SwitchCompat)navigationView.getMenu().getItem(3).getActionView();

        // Null when the activity is started without a day; updateData then falls back to
        // _currentDate or today.
        CalorieDiaryDay diaryDay =  (CalorieDiaryDay)getIntent().getSerializableExtra("diaryDay");

        _diaryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()  {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The adapter is replaced on each updateData, so the item is taken from whichever
                // adapter is current at click time.
                CalorieDiaryEntry diaryEntry = (CalorieDiaryEntry)_diaryListAdapter.getItem(position);
                ShowContextMenu(diaryEntry);

                // Returning true consumes the long click, so no ordinary item click follows it.
                return true;
                }
            }
        );

        // restore settings
        _sharedPreferences = getSharedPreferences("galnelia.weightcontrol", MODE_PRIVATE);
        // Quick access counts as on when the preference has never been saved.
        Boolean quickAccess = _sharedPreferences.getBoolean(getString(R.string.settings_quickaccess), true);
        // The saved value is applied before the listener is attached, so restoring it does not
        // write it back or refresh the notification.
        _quickAccessToggleButton.setChecked(quickAccess);

        _quickAccessToggleButton.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // save to shared preferences
                    _sharedPreferences.edit().putBoolean(getString(R.string.settings_quickaccess), isChecked).commit();

                    _businessLogic.ShowQuickAccessNotification();
                }
            }
        );

        // onResume runs after this and calls updateData(null), which reloads the passed day by its
        // date.
        updateData(diaryDay);

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a banner ad for the view in the layout.
        mAdView.loadAd(adRequest);
    }

    public void updateData(CalorieDiaryDay diaryDay)
    {
        // With null, the day is looked up by _currentDate and created if it does not exist yet.
        // Afterwards _calorieDiaryDay is never null.
        if (diaryDay == null) {

            // if parameter null, use current date
            if (_currentDate == null) {
               _currentDate = new DateTime();
            }

            _calorieDiaryDay = _businessLogic.getCalorieDiaryDayByDate(_currentDate);

            if (_calorieDiaryDay == null)
            {
                // we try to get the caloriesLimit from previous entry, if we have
                int caloriesLimit = _sharedPreferences.getInt(getString(R.string.settings_caloriesgoal), 0);
                // A saved calorie goal takes precedence; earlier days are searched only when no
                // goal is stored (value 0).
                if (caloriesLimit == 0) {
                    Integer lookBackDays = 30;
                    // Looks back 1 to 29 days (i < 30) and takes the nearest existing day; if only
                    // the day three days back exists, with limit 1800, the new day gets 1800.
                    for (Integer i = 1; i < lookBackDays; i++) {
                        DateTime beforeDate = _currentDate.minusDays(i);
                        CalorieDiaryDay beforeDiaryDay = _businessLogic.getCalorieDiaryDayByDate(beforeDate);
                        if (beforeDiaryDay != null) {
                            caloriesLimit = beforeDiaryDay.getCaloriesLimit();
                            break;
                        }
                    }
                }
                // Fallback used when neither the preference nor the last 29 days supply a nonzero
                // limit.
                if (caloriesLimit == 0) {
                    caloriesLimit = 2000; // default value
                }

                // Creating the day here means that just viewing a date stores an empty day for it.
                _calorieDiaryDay = _businessLogic.addCalorieDiaryDay(_currentDate, caloriesLimit);
            }
        }
        else {
            // Taking the passed day's date makes later updateData(null) calls reload this same
            // day.
            _currentDate = diaryDay.getDate();
            _calorieDiaryDay = diaryDay;
        }

        // The bar's maximum is the day's limit, while the progress is the count returned by
        // getCalorieCountByDay for the day's id, not the day's stored intake field.
        _progressBar.setMax(_calorieDiaryDay.getCaloriesLimit());
        int calorieIntake = _businessLogic.getCalorieCountByDay(_calorieDiaryDay.getId());
        _progressBar.setProgress(calorieIntake);
        // The headline resource is followed by a space, the limit and a closing parenthesis, so
        // limit 2000 gives the headline text then " 2000)".
        _progressBarHeadlineTextView.setText(getResources().getString(R.string.text_caloriesProgressBarHeadline) + " " + Integer.toString(_calorieDiaryDay.getCaloriesLimit()) + ")");
        // Reads as intake over limit, for example "1500 / 2000 " followed by the calories word.
        _progressBarSubTextTextView.setText(calorieIntake + " / " + Integer.toString(_calorieDiaryDay.getCaloriesLimit()) + " " + getResources().getString(R.string.text_calories));

        // Prints two-digit day, two-digit month and four-digit year, separated by dots.
        DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.YYYY");
        _dateTextView.setText(dateFormat.print(_currentDate));

        ArrayList<CalorieDiaryEntry> diaryEntryList = _businessLogic.getCalorieDiaryEntryList(_calorieDiaryDay.getId());

        // A new adapter each time keeps the long-click lookup in onCreate on the latest list.
        _diaryListAdapter = new CalorieDiaryListAdapter(getApplicationContext(), diaryEntryList);
        _diaryListView.setAdapter(_diaryListAdapter);

        // An empty day hides the list and shows the no-entries text in its place; otherwise the
        // reverse.
        if (diaryEntryList.size() == 0)
        {
            _diaryListView.setVisibility(View.INVISIBLE);
            _noEntriesTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            _diaryListView.setVisibility(View.VISIBLE);
            _noEntriesTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for a new limit for the shown day, prefilled with its current limit.
     */
    private void showSetCalorieLimitDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(getApplicationContext());
        edittext.setTextColor(Color.parseColor("#000000"));
        edittext.setBackgroundResource(R.drawable.custom_edittext);
        edittext.setText(Integer.toString(_calorieDiaryDay.getCaloriesLimit()));
        // Number input without sign, so a minus cannot be typed; empty or oversized input is still
        // possible.
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setTitle(getResources().getString(R.string.text_setCalorieLimit));

        alert.setView(edittext);
        alert.setPositiveButton(getResources().getString(R.string.button_title_save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String text = edittext.getText().toString();

                // Empty text, text that does not parse as an int (for example, too many digits)
                // and values of 0 or below all end in the same invalid-input toast.
                if (text != null && !text.isEmpty()) {
                    try {
                        int calorieLimit = Integer.parseInt(text);
                        if (calorieLimit > 0) {
                            // Changes the in-memory day, persists it, then reloads by _currentDate
                            // so the screen shows the stored limit.
                            _calorieDiaryDay.setCaloriesLimit(calorieLimit);
                            _businessLogic.updateCalorieDiaryDay(_calorieDiaryDay);
                            updateData(null);
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
                }
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.button_title_cancel), new DialogInterface.OnClickListener() {
            // Cancel does nothing, so the limit stays as it was.
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    /**
     * A null entry means a new entry is to be created; otherwise the entry to edit is sent
     * together with the current day.
     */
    private void startEditActivity(CalorieDiaryEntry diaryEntry)
    {
        Intent intent = new Intent(getApplicationContext(), CalorieDiaryEditActivity.class);
        if (diaryEntry != null) {
            intent.putExtra("diaryEntry", diaryEntry);
        }
        intent.putExtra("diaryDay", _calorieDiaryDay);
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up entries that the edit screen added or changed.
        updateData(null);
    }

    public void ShowContextMenu(final CalorieDiaryEntry diaryEntry)
    {
        // The order matters: the click handler below treats index 0 as edit and index 1 as delete.
        final CharSequence[] items = {getResources().getString(R.string.contextMenuAction_Edit),
                getResources().getString(R.string.contextMenuAction_Delete)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.contextMenuAction_Title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    startEditActivity(diaryEntry);
                } else if (item == 1) {
                    PerformDelete(diaryEntry);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation; on yes it deletes through BusinessLogic, reloads the day so the list
     * and the progress bar drop the entry, and shows a toast.
     */
    private void PerformDelete(final CalorieDiaryEntry diaryEntry)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.deleteDialogText)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _businessLogic.deleteCalorieDiaryEntry(diaryEntry);
                        updateData(null);

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleteToastText), Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_caloriediary, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_caloriediarydate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // DatePicker months are 0-based and Joda months are 1-based, hence +1 here and
                    // -1 when the picker is opened; the time is set to midnight.
                    _currentDate = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);
                    updateData(null);
                }
            },
                    _currentDate.getYear(),
                    _currentDate.getMonthOfYear() - 1,
                    _currentDate.getDayOfMonth());
            datePickerDialog.show();

        }

        // A separate if rather than else-if; the ids differ, so at most one branch runs, and super
        // is called in every case.
        if (id == R.id.action_setCalorieLimit) {
            showSetCalorieLimitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_caloriediaryhistory) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_foodstatistics) {
            Intent intent = new Intent(getApplicationContext(), FoodStatisticsActivity.class);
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

            // Opens a mail composer addressed to the feedback address from the string resources,
            // with the app name in the subject.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_feedback)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Feedback"));
        } else if (id == R.id.nav_share) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = getResources().getString(R.string.text_shareapp) + "\n\n";
            // The store link is built from the package name kept in the string resources.
            sAux = sAux + " https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.appPackageName);
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, ""));
        } else if (id == R.id.nav_upgrade) {
            final String appPackageName = getResources().getString(R.string.appPackageNamePro);
            // Tries the store app's market scheme first; if no activity can handle it, falls back
            // to the store's web page.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        // The drawer is closed for every item, including those that only start another activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled.
        return true;
    }
}
