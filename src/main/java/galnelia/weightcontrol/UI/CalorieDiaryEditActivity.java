/*
 * Lets the user add a new calorie diary entry or edit an existing one. onCreate reads the entry
 * and its day from the launching intent and picks a mode: with an entry the fields are prefilled,
 * without one the nutrient fields start at zero and the time is the day's date plus the current
 * clock time. The time picker rewrites _dateTime, which Save later stores. Save parses the fields,
 * then adds or updates through BusinessLogic. Both Save and Cancel close the screen either
 * directly or, when an interstitial ad is loaded, after that ad is closed.
 */
package galnelia.weightcontrol.UI;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import galnelia.weightcontrol.BusinessLogic.BusinessLogic;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;
import galnelia.weightcontrol.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalorieDiaryEditActivity extends AppCompatActivity {

    /**
     * Null in add mode; in edit mode it comes from the intent.
     */
    private CalorieDiaryEntry _diaryEntry;
    /**
     * Supplies the id and date used in add mode; edit mode only reads it from the intent.
     */
    private CalorieDiaryDay _calorieDiaryDay;
    private BusinessLogic _businessLogic;

    private EditText _caloriesEditText;
    private EditText _fatEditText;
    private EditText _sugarEditText;
    private EditText _carbohydratesEditText;
    private EditText _proteinEditText;
    private EditText _roughageEditText;
    private EditText _foodEditText;

    /**
     * Date and time that Save stores; the picker changes only its hour and minute and keeps its
     * date.
     */
    private DateTime _dateTime;

    private Button _saveButton;
    private Button _cancelButton;
    private Button _timeOfDayButton;
    private InterstitialAd _interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caloriediaryedit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _businessLogic = new BusinessLogic(getApplicationContext());

        _saveButton = (Button) findViewById(R.id.saveButton);
        _cancelButton = (Button) findViewById(R.id.cancelButton);
        _timeOfDayButton = (Button) findViewById(R.id.timeOfDayButton);

        _caloriesEditText = (EditText) findViewById(R.id.caloriesEditText);
        _fatEditText = (EditText) findViewById(R.id.fatEditText);
        _sugarEditText = (EditText) findViewById(R.id.sugarEditText);
        _carbohydratesEditText = (EditText) findViewById(R.id.carbohydratesEditText);
        _proteinEditText = (EditText) findViewById(R.id.proteinEditText);
        _roughageEditText = (EditText) findViewById(R.id.roughageEditText);
        _foodEditText = (EditText) findViewById(R.id.foodEditText);

        Intent intent = getIntent();
        _diaryEntry = (CalorieDiaryEntry) intent.getSerializableExtra("diaryEntry");
        _calorieDiaryDay = (CalorieDiaryDay) intent.getSerializableExtra("diaryDay");

        // A passed entry selects edit mode; otherwise the screen adds to _calorieDiaryDay, which
        // must then be present.
        if(_diaryEntry != null) {
            setTitle(getResources().getString(R.string.activity_caloriediaryedit_titleedit));
            _foodEditText.setText(_diaryEntry.getFood());
            _caloriesEditText.setText(Integer.toString(_diaryEntry.getCalories()));
            _fatEditText.setText(Float.toString(_diaryEntry.getFat()));
            _sugarEditText.setText(Float.toString(_diaryEntry.getSugar()));
            _proteinEditText.setText(Float.toString(_diaryEntry.getProtein()));
            _carbohydratesEditText.setText(Float.toString(_diaryEntry.getCarbohydrates()));
            _roughageEditText.setText(Float.toString(_diaryEntry.getRoughage()));
            _dateTime = _diaryEntry.getDate();
        }
        else{
            setTitle(getResources().getString(R.string.activity_caloriediaryedit_titleadd));
            // Takes year, month and day from the diary day and hour and minute from the clock, so
            // opening the screen at 14:07 gives that day at 14:07 with zero seconds.
            _dateTime = new DateTime(_calorieDiaryDay.getDate().getYear(), _calorieDiaryDay.getDate().getMonthOfYear(), _calorieDiaryDay.getDate().getDayOfMonth(),
                    (new DateTime()).getHourOfDay(), (new DateTime()).getMinuteOfHour());

            // Nutrient fields start at "0" so they parse if left untouched, while calories stays
            // blank and must be typed in.
            _fatEditText.setText("0");
            _sugarEditText.setText("0");
            _proteinEditText.setText("0");
            _carbohydratesEditText.setText("0");
            _roughageEditText.setText("0");
        }

        // 24-hour pattern, matching the picker opened with is24HourView set to true.
        DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
        _timeOfDayButton.setText(timeFormat.print(_dateTime));
        _timeOfDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date parts are captured as finals so the picker callback can rebuild the
                // same day, since the picker returns only hour and minute.
                final int year = _dateTime.getYear();
                final int month = _dateTime.getMonthOfYear();
                final int day = _dateTime.getDayOfMonth();
                int hourOfDay = _dateTime.getHourOfDay();
                int minute = _dateTime.getMinuteOfHour();

                TimePickerDialog timePickerDialog = new TimePickerDialog(CalorieDiaryEditActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Builds a new DateTime rather than changing the old one, so seconds are
                        // dropped, e.g. picking 08:30 gives that day at 08:30:00.
                        _dateTime = new DateTime(year, month, day, hourOfDay, minute);
                        DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
                        _timeOfDayButton.setText(timeFormat.print(_dateTime));
                    }
                }, hourOfDay, minute, true);
                timePickerDialog.show();
            }
        });

        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as after saving: a loaded ad is shown and onAdClosed then calls
                // finish; otherwise the screen finishes at once.
                if(_interstitialAd.isLoaded()) {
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

        // Interstitial ad
        _interstitialAd = new InterstitialAd(getApplicationContext());
        // The ad unit id comes from a string resource, and the listener makes closing the ad end
        // the activity.
        _interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdEdit));
        _interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        // When ads are disabled no ad is loaded, so isLoaded stays false and every exit path calls
        // finish directly.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // The ads setting is read through BusinessLogic at load time only.
        if(_businessLogic.getAdsEnabled()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            _interstitialAd.loadAd(adRequest);
        }
    }

    private void Save()
    {
        // This check covers only calories; an empty nutrient field is caught instead by the
        // NumberFormatException below, with the same toast.
        if(_caloriesEditText.getText().toString().isEmpty())
        {
            Toast.makeText(CalorieDiaryEditActivity.this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
            return;
        }

        int calories;
        float fat;
        float sugar;
        float protein;
        float carbohydrates;
        float roughage;
        try {
            // Calories must be a whole number, so "12.5" is rejected, while the nutrient fields
            // accept decimals such as "2.5". Any single bad field cancels the whole save.
            calories = Integer.parseInt(_caloriesEditText.getText().toString());
            fat = Float.parseFloat(_fatEditText.getText().toString());
            sugar = Float.parseFloat(_sugarEditText.getText().toString());
            protein = Float.parseFloat(_proteinEditText.getText().toString());
            carbohydrates = Float.parseFloat(_carbohydratesEditText.getText().toString());
            roughage = Float.parseFloat(_roughageEditText.getText().toString());
        }
        catch (NumberFormatException e){
            Toast.makeText(CalorieDiaryEditActivity.this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
            return;
        }

        // Only calories is range-checked: a value of zero or below skips both branches and ends in
        // the toast, with nothing saved. In add mode the entry returned by BusinessLogic replaces
        // the null _diaryEntry.
        if(calories > 0 && _diaryEntry == null)
        {
            _diaryEntry = _businessLogic.addCalorieDiaryEntry(_calorieDiaryDay.getId(), _dateTime, calories, fat, sugar, protein, carbohydrates, roughage, _foodEditText.getText().toString());
            // Finishing waits for the ad to close when one is loaded, so the screen stays open
            // while it is shown.
            if(_interstitialAd.isLoaded()) {
                _interstitialAd.show();
            }
            else {
                finish();
            }
        }
        else if(calories > 0 && _diaryEntry != null)
        {
            _diaryEntry.setCalories(calories);
            _diaryEntry.setFat(fat);
            _diaryEntry.setSugar(sugar);
            _diaryEntry.setProtein(protein);
            _diaryEntry.setCarbohydrates(carbohydrates);
            _diaryEntry.setRoughage(roughage);
            _diaryEntry.setFood(_foodEditText.getText().toString());
            // Stores a new DateTime built from _dateTime rather than _dateTime itself.
            _diaryEntry.setDate(new DateTime(_dateTime));
            _businessLogic.updateCalorieDiaryEntry(_diaryEntry);
            if(_interstitialAd.isLoaded()) {
                _interstitialAd.show();
            }
            else {
                finish();
            }
        }
        else
        {
            // Reached only when the parsed calories are zero or negative.
            Toast.makeText(CalorieDiaryEditActivity.this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
        }
    }
}
