/*
 * Fills one list row per food entry with the time it was logged, the food name, its calories, and
 * its carbohydrate, sugar, roughage, protein and fat in grams. The hosting list gets the row count
 * from getCount and asks getView for each position. getView reads the entry at that index from the
 * list handed to the constructor and writes its values into a newly inflated row.
 */
package galnelia.weightcontrol.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryEntry;
import galnelia.weightcontrol.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalorieDiaryListAdapter extends BaseAdapter {

    private Context _context;
    private LayoutInflater _layoutInflater;
    private ArrayList<CalorieDiaryEntry> _items;

    /**
     * Keeps a reference to the caller's list, so no copy is made and later changes to that list
     * reach the rows.
     */
    public CalorieDiaryListAdapter(Context context, ArrayList<CalorieDiaryEntry> items) {
        this._context = context;
        this._items = items;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public Object getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they shift whenever entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot false, the parent only supplies layout parameters, and the list itself
        // adds the returned row.
        View listItemView = _layoutInflater.inflate(R.layout.listitem_caloriediary, viewGroup, false);

        CalorieDiaryEntry entry = _items.get(i);

        TextView txtDateTimeView = (TextView)listItemView.findViewById(R.id.dateTimeTextView);
        TextView txtCaloriesView = (TextView)listItemView.findViewById(R.id.caloriesTextView);
        TextView txtFoodView = (TextView)listItemView.findViewById(R.id.foodTextView);
        TextView txtCarbsView = (TextView)listItemView.findViewById(R.id.carbsTextView);
        TextView txtSugarView = (TextView)listItemView.findViewById(R.id.sugarTextView);
        TextView txtRoughageView = (TextView)listItemView.findViewById(R.id.roughageTextView);
        TextView txtProteinView = (TextView)listItemView.findViewById(R.id.proteinTextView);
        TextView txtFatView = (TextView)listItemView.findViewById(R.id.fatTextView);

        // Only the hour and minute in 24-hour form are shown, such as 07:05 or 19:30, and the day
        // is left out.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm");

        txtDateTimeView.setText(fmt.print(entry.getDate()));
        txtFoodView.setText(entry.getFood());
        // An entry of 250 calories reads "250 " followed by the localized calories label.
        txtCaloriesView.setText(Integer.toString(entry.getCalories()) + " "+_context.getResources().getString(R.string.text_calories));
        txtCarbsView.setText(" "+ Float.toString(entry.getCarbohydrates()) +"g");
        txtSugarView.setText(" "+ Float.toString(entry.getSugar()) +"g");
        txtRoughageView.setText(" "+ Float.toString(entry.getRoughage()) +"g");
        txtProteinView.setText(" "+ Float.toString(entry.getProtein()) +"g");
        txtFatView.setText(" "+ Float.toString(entry.getFat()) +"g");

        return listItemView;
    }
}
