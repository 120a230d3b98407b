/*
 * Shows one list row per stored diary day, with its date, the calories eaten against that day's
 * limit, and the summed carbohydrate, sugar, roughage, protein and fat in grams. The hosting list
 * asks getCount for the number of rows. It then calls getView for each position, which reads the
 * day at that index from the list given to the constructor and writes its values into a newly
 * inflated row.
 */
package galnelia.weightcontrol.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galnelia.weightcontrol.DataStore.Entities.CalorieDiaryDay;
import galnelia.weightcontrol.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalorieDiaryHistoryListAdapter extends BaseAdapter {

    private Context _context;
    private LayoutInflater _layoutInflater;
    private ArrayList<CalorieDiaryDay> _items;

    /**
     * The list is stored as a reference, not copied, so rows show whatever the caller's list holds
     * when they are next drawn.
     */
    public CalorieDiaryHistoryListAdapter(Context context, ArrayList<CalorieDiaryDay> items) {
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
        // The position doubles as the row id, so an id is not tied to a particular day.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call, and the passed-in view argument is never read.
        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listItemView = _layoutInflater.inflate(R.layout.listitem_caloriediaryhistory, viewGroup, false);

        CalorieDiaryDay diaryDay = _items.get(i);

        TextView txtDateTimeView = (TextView)listItemView.findViewById(R.id.dateTextView);
        TextView txtCaloriesView = (TextView)listItemView.findViewById(R.id.caloriesTextView);
        TextView txtCarbsView = (TextView)listItemView.findViewById(R.id.carbsTextView);
        TextView txtSugarView = (TextView)listItemView.findViewById(R.id.sugarTextView);
        TextView txtRoughageView = (TextView)listItemView.findViewById(R.id.roughageTextView);
        TextView txtProteinView = (TextView)listItemView.findViewById(R.id.proteinTextView);
        TextView txtFatView = (TextView)listItemView.findViewById(R.id.fatTextView);

        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd.MM.YYYY");

        txtDateTimeView.setText(fmt.print(diaryDay.getDate()));

        // For 1500 eaten against a limit of 2000, this gives "1500 / 2000 " followed by the
        // localized calories label.
        txtCaloriesView.setText(Integer.toString(diaryDay.getCaloriesIntake()) + " / " + Integer.toString(diaryDay.getCaloriesLimit()) + " "+_context.getResources().getString(R.string.text_calories));
        // Float.toString keeps one decimal for whole values, so 12f shows as " 12.0g" and 12.5f as
        // " 12.5g".
        txtCarbsView.setText(" "+ Float.toString(diaryDay.getCarbohydratesSum()) +"g");
        txtSugarView.setText(" "+ Float.toString(diaryDay.getSugarSum()) +"g");
        txtRoughageView.setText(" "+ Float.toString(diaryDay.getRoughageSum()) +"g");
        txtProteinView.setText(" "+ Float.toString(diaryDay.getProteinSum()) +"g");
        txtFatView.setText(" "+ Float.toString(diaryDay.getFatSum()) +"g");

        return listItemView;
    }
}
