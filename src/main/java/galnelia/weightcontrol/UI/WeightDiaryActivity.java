/*
 * Main screen of the app. It shows the weight diary list, hosts the navigation drawer that leads
 * to the other screens, and owns the quick-access switch in that drawer. onCreate wires views,
 * listeners and the stored switch state once. onResume calls updateData, which rebuilds the
 * adapter from the business logic and swaps the list for a no-entries text when the list is empty.
 * A long press on a row opens a two-item dialog: one choice starts the edit screen with that
 * entry, the other asks for delete confirmation and then rebuilds the list at once.
 */
package galnelia.weightcontrol.UI;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;
import galnelia.weightcontrol.R;
import galnelia.weightcontrol.UI.Adapter.WeightDiaryListAdapter;

/**
 * Lists the weighings newest first, each with its change against the one before. New entries are
 * added through the floating button; a long press edits or deletes one.
 */
public class WeightDiaryActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ListView _diaryListView;
    private TextView _noEntriesTextView;
    private BusinessLogic _businessLogic;

    /**
     * Recreated by each updateData; the long-press handler reads entries through it, so row
     * positions match the list currently shown.
     */
    private WeightDiaryListAdapter _diaryListAdapter;
    /**
     * The switch lives inside the drawer menu rather than the layout, so it is reached through the
     * menu item's action view.
     */
    private SwitchCompat _quickAccessToggleButton;
    private SharedPreferences _sharedPreferences;

    // ** LIFECYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weightdiary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditActivity(null);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState then sets the icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps reach onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);

        _businessLogic = new BusinessLogic(getApplicationContext());

        _diaryListView = (ListView)this.findViewById(R.id.diaryListView);
        _noEntriesTextView = (TextView)this.findViewById(R.id.noEntriesTextView);
        // The quick-access switch is the action view of the fourth drawer menu item.
        _quickAccessToggleButton = (SwitchCompat)navigationView.getMenu().getItem(3).getActionView();

        _diaryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                WeightDiaryEntry diaryEntry = (WeightDiaryEntry)_diaryListAdapter.getItem(position);
                ShowContextMenu(diaryEntry);

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        // restore settings
        _sharedPreferences = getSharedPreferences("galnelia.weightcontrol", MODE_PRIVATE);
        // Without a stored value the switch starts on.
        Boolean quickAccess = _sharedPreferences.getBoolean(getString(R.string.settings_quickaccess), true);
        // The state is set before the listener is attached, so restoring it neither writes the
        // preference nor calls the notification method.
        _quickAccessToggleButton.setChecked(quickAccess);
        _quickAccessToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the new value is in the file before the
                // notification call that follows runs.
                _sharedPreferences.edit().putBoolean(getString(R.string.settings_quickaccess), isChecked).commit();
                _businessLogic.ShowQuickAccessNotification();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Reloads the full entry list and builds a new adapter on each call, both on resume and after
     * a delete.
     */
    public void updateData()
    {
        ArrayList<WeightDiaryEntry> diaryEntryList = _businessLogic.getWeightDiaryEntryList();

        _diaryListAdapter = new WeightDiaryListAdapter(getApplicationContext(), diaryEntryList);
        _diaryListView.setAdapter(_diaryListAdapter);

        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty-state
        // text shows in its place.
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

    private void startEditActivity(WeightDiaryEntry diaryEntry)
    {
        Intent intent = new Intent(getApplicationContext(), WeightDiaryEditActivity.class);
        // Without an entry the edit screen adds a new one.
        if (diaryEntry != null) {
            intent.putExtra("diaryEntry", diaryEntry);
        }
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Also picks up what the edit screen changed on return.
        updateData();
    }

    /**
     * Item indexes follow the order of the items array: 0 edits and 1 deletes; any other index
     * does nothing.
     */
    public void ShowContextMenu(final WeightDiaryEntry diaryEntry)
    {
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
     * Deletion happens only on the positive button, and it removes the entry object captured here.
     */
    private void PerformDelete(final WeightDiaryEntry diaryEntry)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.deleteDialogText)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        _businessLogic.deleteWeightDiaryEntry(diaryEntry);
                        // Rebuilding here removes the row without waiting for onResume, and shows
                        // the empty text if this was the last entry.
                        updateData();

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.deleteToastText), Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    // The negative button needs no action: the dialog dismisses itself and nothing
                    // is deleted.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes it; the activity handles back normally only when
        // the drawer is already closed.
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
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch starts a different screen or outside app; an id matched by no branch falls
        // through to closing the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_caloriediary) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_caloriediaryhistory) {
            Intent intent = new Intent(getApplicationContext(), CalorieDiaryHistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_foodstatistics) {
            Intent intent = new Intent(getApplicationContext(), FoodStatisticsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_foodgoals) {
            Intent intent = new Intent(getApplicationContext(), FoodGoalsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_weightdiarystatistics) {
            Intent intent = new Intent(getApplicationContext(), WeightStatisticsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_feedback) {
            // ACTION_SENDTO with a mailto URI lets only mail apps answer, and the chooser lets the
            // user pick one.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.email_feedback)));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getString(R.string.app_name));
            startActivity(Intent.createChooser(emailIntent, "Feedback"));
        } else if (id == R.id.nav_share) {
            // Plain-text ACTION_SEND offers the store link to any app that accepts text.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = getResources().getString(R.string.text_shareapp) + "\n\n";
            sAux = sAux + " https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.appPackageName);
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, ""));
        } else if (id == R.id.nav_upgrade) {
            final String appPackageName = getResources().getString(R.string.appPackageNamePro);
            // The market scheme opens the store app directly; where no app handles it, the
            // ActivityNotFoundException branch opens the same page in a browser.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item, matched or not, and returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
