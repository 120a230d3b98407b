/*
 * Shows a list of calorie diary day summaries and opens the calorie diary for a tapped day.
 * onCreate wires the toolbar back arrow, the list's click handler and a banner ad once. onResume
 * rebuilds the adapter from the business logic each time the screen comes to the front, so a day
 * edited in the diary shows its new sums on return. The click handler reads from the adapter
 * field, which onResume sets before the list can be tapped.
 */
package galnelia.weightcontrol.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.R;
import galnelia.weightcontrol.UI.Adapter.CalorieDiaryHistoryListAdapter;

/**
 * Lists the recent days that have entries, newest first, with their sums. Tapping a day opens the
 * calorie diary on that day.
 */
public class CalorieDiaryHistoryActivity extends AppCompatActivity {

    private ListView _historyListView;
    private BusinessLogic _businessLogic;
    /**
     * Replaced on every onResume; the click handler looks up the tapped day through whichever
     * adapter is current.
     */
    private CalorieDiaryHistoryListAdapter _historyListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caloriediaryhistory);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow behaves like the system back key and returns to the screen that
                // started this one.
                onBackPressed();
            }
        });

        _businessLogic = new BusinessLogic(getApplicationContext());

        _historyListView = (ListView) findViewById(R.id.diaryListView);
        _historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CalorieDiaryActivity.class);
                // The position indexes the adapter currently on the list, so the day passed on
                // matches the row that was tapped.
                intent.putExtra("diaryDay", (CalorieDiaryDay) _historyListAdapter.getItem(position));
                startActivity(intent);
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 30 days back from today, the same look-back the calorie diary uses for a new day's limit.
        _historyListAdapter = new CalorieDiaryHistoryListAdapter(getApplicationContext(), _businessLogic.getCalorieDiaryDaySummary(null, 30));
        _historyListView.setAdapter(_historyListAdapter);
    }
}
