/*
 * Screen for adding or editing one weight diary entry. onCreate reads an optional serialized entry
 * from the intent extra "diaryEntry". When it is present, its date and weight prefill the form and
 * Save updates it; otherwise the form starts at the current moment and Save adds a new entry. The
 * date and time buttons open pickers that each rebuild the shared _dateTime field while keeping
 * the other half. Save and Cancel both leave through the interstitial ad when one has loaded, and
 * otherwise finish directly; the ad listener finishes the screen once the ad closes.
 */
package galnelia.weightcontrol.UI;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;
import galnelia.weightcontrol.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeightDiaryEditActivity extends AppCompatActivity {
    private BusinessLogic _businessLogic;
    private Button _dateButton;
    private Button _timeOfDayButton;
    private EditText _weightEditText;
    private Button _saveButton;
    private Button _cancelButton;

    /**
     * Date and time the entry will be stored with; each picker callback replaces it with a new
     * value rather than changing it in place.
     */
    private DateTime _dateTime;
    /**
     * Null in add mode until Save creates an entry; non-null means the screen is editing this
     * entry.
     */
    private WeightDiaryEntry _diaryEntry;
    /**
     * Shown on save or cancel when loaded; its onAdClosed callback is what ends the activity on
     * that path.
     */
    private InterstitialAd _interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weightdiaryedit);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _businessLogic = new BusinessLogic(getApplicationContext());

        _dateButton = (Button)findViewById(R.id.dateButton);
        _timeOfDayButton = (Button)findViewById(R.id.timeOfDayButton);
        _saveButton = (Button)findViewById(R.id.saveButton);
        _cancelButton = (Button)findViewById(R.id.cancelButton);
        _weightEditText = (EditText)findViewById(R.id.weightEditText);

        // The extra decides the mode: a missing extra yields null and the add branch below.
        _diaryEntry = (WeightDiaryEntry)getIntent().getSerializableExtra("diaryEntry");
        if(_diaryEntry != null){
            setTitle(getResources().getString(R.string.activity_weightdiaryedit_titleedit));
            _dateTime = _diaryEntry.getDate();
            // Float.toString turns 72.5f into "72.5", which Float.parseFloat in Save reads back
            // unchanged.
            _weightEditText.setText(Float.toString(_diaryEntry.getWeight()));
        }
        else {
            setTitle(getResources().getString(R.string.activity_weightdiaryedit_titleadd));
            _dateTime = new DateTime();
        }

        // The buttons show the date as day.month.year, e.g. 05.03.2016, and the time in 24-hour
        // form, e.g. 07:30.
        DateTimeFormatter f = DateTimeFormat.forPattern("dd.MM.yyyy");
        _dateButton.setText(f.print(_dateTime));

        f = DateTimeFormat.forPattern("HH:mm");
        _timeOfDayButton.setText(f.print(_dateTime));

        _dateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int year = _dateTime.getYear();
                // DatePickerDialog counts months from 0 while Joda counts from 1, so March (3) is
                // passed as 2.
                int month = _dateTime.getMonthOfYear() - 1;
                int day = _dateTime.getDayOfMonth();

                DatePickerDialog picker;
                picker = new DatePickerDialog(WeightDiaryEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Converts the picker month back to Joda's 1-based month and keeps the
                        // current hour and minute, so picking a date does not reset the time.
                        _dateTime = new DateTime(year, monthOfYear + 1, dayOfMonth, _dateTime.getHourOfDay(), _dateTime.getMinuteOfHour());
                        DateTimeFormatter f = DateTimeFormat.forPattern("dd.MM.yyyy");
                        _dateButton.setText(f.print(_dateTime));
                    }
                }, year, month, day);
                picker.show();
            }
        });

        _timeOfDayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The date parts are captured when the dialog opens and reused in the callback;
                // month stays 1-based here because it goes straight back into a Joda DateTime.
                final int year = _dateTime.getYear();
                final int month = _dateTime.getMonthOfYear();
                final int day = _dateTime.getDayOfMonth();
                int hour = _dateTime.getHourOfDay();
                int minute = _dateTime.getMinuteOfHour();

                TimePickerDialog picker;
                picker = new TimePickerDialog(WeightDiaryEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        _dateTime = new DateTime(year, month, day, selectedHour, selectedMinute);
                        DateTimeFormatter f = DateTimeFormat.forPattern("HH:mm");
                        _timeOfDayButton.setText(f.print(_dateTime));
                    }
                }, hour, minute, true);
                picker.show();
            }
        });

        _saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Save();
            }
        });

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If no interstitial has loaded, including when ads are disabled and none was
                // requested, the activity finishes right away.
                if(_interstitialAd.isLoaded()){
                    _interstitialAd.show();
                }
                else {
                    finish();
                }
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // When BusinessLogic reports ads disabled, nothing is requested, so isLoaded stays false
        // and both buttons finish directly.
        _interstitialAd = new InterstitialAd(getApplicationContext());
        _interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdEdit));
        // Finishing here makes the screen close after the user dismisses the ad shown on save or
        // cancel.
        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // Loads an interstitial only when ads are enabled.
        if(_businessLogic.getAdsEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            _interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Validates the weight text, then adds or updates the entry through BusinessLogic and leaves
     * the screen; any invalid input shows a toast and keeps the form open.
     */
    private void Save(){
        if(_weightEditText.getText().toString().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
        } else {
            float newWeight;
            try {
                // Non-numeric text such as "abc" throws NumberFormatException and is reported with
                // the same toast as empty input.
                newWeight = Float.parseFloat(_weightEditText.getText().toString());
            } catch (NumberFormatException ex) {
                Toast.makeText(this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
                return;
            }

            // A weight of zero or below falls through to the last branch; e.g. "0" or "-3" shows
            // the invalid-input toast.
            if (newWeight > 0 && _diaryEntry == null) {
                // A copy of _dateTime is passed, and the returned entry is stored, which takes the
                // field out of add mode.
                _diaryEntry = _businessLogic.addWeightDiaryEntry(new DateTime(_dateTime), newWeight);
                if(_interstitialAd.isLoaded()){
                    _interstitialAd.show();
                }
                else {
                    finish();
                }
            } else if (newWeight > 0 && _diaryEntry != null) {
                // Edit mode changes the entry received from the intent, then hands it to
                // BusinessLogic to persist.
                _diaryEntry.setWeight(newWeight);
                _diaryEntry.setDate(new DateTime(_dateTime));
                _businessLogic.updateWeightDiaryEntry(_diaryEntry);
                if(_interstitialAd.isLoaded()){
                    _interstitialAd.show();
                }
                else {
                    finish();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
            }
        }
    }
}
