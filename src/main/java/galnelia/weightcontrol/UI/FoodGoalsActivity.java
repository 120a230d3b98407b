/*
 * Loads six daily goals from the app's shared preferences into edit fields and writes them back
 * when Save is tapped. Calories are read and written with the int accessors and the five nutrients
 * with the float accessors, so each key must keep its type in every screen that reads it. Save
 * parses every field before writing any, and only a full successful parse reaches the single
 * commit, after which the screen closes.
 */
package galnelia.weightcontrol.UI;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import galnelia.weightcontrol.R;

/**
 * Edits the daily goals that the calorie diary and the food statistics read. The calories goal is
 * stored as an int, the nutrient goals as floats; 0 means no goal.
 */
public class FoodGoalsActivity extends AppCompatActivity {

    /**
     * Other screens open the same preference file name, so these keys are shared with them.
     */
    private SharedPreferences _sharedPreferences;

    private EditText _caloriesEditText;
    private EditText _carbohydratesEditText;
    private EditText _sugarEditText;
    private EditText _fatEditText;
    private EditText _proteinEditText;
    private EditText _roughageEditText;
    private Button _saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodgoals);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        _caloriesEditText = (EditText) findViewById(R.id.caloriesEditText);
        _carbohydratesEditText = (EditText) findViewById(R.id.carbohydratesEditText);
        _sugarEditText = (EditText) findViewById(R.id.sugarEditText);
        _fatEditText = (EditText) findViewById(R.id.fatEditText);
        _proteinEditText = (EditText) findViewById(R.id.proteinEditText);
        _roughageEditText = (EditText) findViewById(R.id.roughageEditText);
        _saveButton = (Button) findViewById(R.id.saveButton);

        _sharedPreferences = getSharedPreferences("galnelia.weightcontrol", MODE_PRIVATE);
        // A key never written reads as 0, so a first visit shows 0 for calories and 0.0 for each
        // nutrient, because Float.toString always prints a decimal part.
        _caloriesEditText.setText(Integer.toString(_sharedPreferences.getInt(getString(R.string.settings_caloriesgoal), 0)));
        _carbohydratesEditText.setText(Float.toString(_sharedPreferences.getFloat(getString(R.string.settings_carbohydratesgoal), 0)));
        _sugarEditText.setText(Float.toString(_sharedPreferences.getFloat(getString(R.string.settings_sugargoal), 0)));
        _fatEditText.setText(Float.toString(_sharedPreferences.getFloat(getString(R.string.settings_fatgoal), 0)));
        _proteinEditText.setText(Float.toString(_sharedPreferences.getFloat(getString(R.string.settings_proteingoal), 0)));
        _roughageEditText.setText(Float.toString(_sharedPreferences.getFloat(getString(R.string.settings_roughagegoal), 0)));

        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Stores all goals and closes, or stores nothing and shows the invalid-input toast when a field
     * does not parse. An empty field stores 0.
     */
    private void Save()
    {
        int calories;
        float carbohydrates;
        float sugar;
        float fat;
        float protein;
        float roughage;
        try {
            // Calories go through Integer.parseInt, so a value with a decimal point such as 1800.5
            // throws here and the whole save is refused, while the nutrient fields accept
            // decimals.
            calories = _caloriesEditText.getText().toString().isEmpty() ? 0 : Integer.parseInt(_caloriesEditText.getText().toString());
            carbohydrates = parseGoal(_carbohydratesEditText);
            sugar = parseGoal(_sugarEditText);
            fat = parseGoal(_fatEditText);
            protein = parseGoal(_proteinEditText);
            roughage = parseGoal(_roughageEditText);
        }
        catch (NumberFormatException e) {
            // Returning here leaves every stored goal as it was, because no put has run yet, and
            // the screen stays open for correction.
            Toast.makeText(FoodGoalsActivity.this, getResources().getString(R.string.toast_invalidinput), Toast.LENGTH_LONG).show();
            return;
        }

        // All six values go into one editor and one commit, so the file never holds a mix of old
        // and new goals. commit writes before finish, so a screen resumed next reads the new
        // values.
        _sharedPreferences.edit()
                .putInt(getString(R.string.settings_caloriesgoal), calories)
                .putFloat(getString(R.string.settings_carbohydratesgoal), carbohydrates)
                .putFloat(getString(R.string.settings_sugargoal), sugar)
                .putFloat(getString(R.string.settings_fatgoal), fat)
                .putFloat(getString(R.string.settings_proteingoal), protein)
                .putFloat(getString(R.string.settings_roughagegoal), roughage)
                .commit();
        finish();
    }

    /**
     * Returns 0 for an empty field and otherwise the parsed float. A NumberFormatException from
     * bad text reaches Save's catch.
     */
    private float parseGoal(EditText editText)
    {
        return editText.getText().toString().isEmpty() ? 0 : Float.parseFloat(editText.getText().toString());
    }
}
