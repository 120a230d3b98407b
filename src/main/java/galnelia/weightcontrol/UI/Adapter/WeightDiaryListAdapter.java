/*
 * Builds one list row per weight reading, showing its date and time, the weight in kilograms and
 * the change from the reading before it. getView relies on the constructor's list being sorted
 * newest first. The item right after position i is treated as the earlier reading, and the
 * difference between the two picks both the change text and its color.
 */
package galnelia.weightcontrol.UI.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import galnelia.weightcontrol.DataStore.Entities.WeightDiaryEntry;
import galnelia.weightcontrol.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeightDiaryListAdapter extends BaseAdapter {

    private Context _context;
    private LayoutInflater _layoutInflater;
    private ArrayList<WeightDiaryEntry> _items;

    /**
     * The list order is not checked here, so a list sorted oldest first would flip the sign of
     * every shown change.
     */
    public WeightDiaryListAdapter(Context context, ArrayList<WeightDiaryEntry> items) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listItemView = _layoutInflater.inflate(R.layout.listitem_weightdiary, viewGroup, false);

        // The list is ordered newest first, so the previous entry is the next item
        WeightDiaryEntry weightDiaryEntry = _items.get(i);
        // Stays null for the last position, which has no earlier reading to compare with.
        WeightDiaryEntry previousWeightDiaryEntry = null;
        if (i+1 < _items.size()) {
            previousWeightDiaryEntry = _items.get(i+1);
        }

        TextView txtDateTimeView = (TextView)listItemView.findViewById(R.id.dateTimeTextView);
        TextView txtWeightView = (TextView)listItemView.findViewById(R.id.weightTextView);
        TextView txtChangeView = (TextView)listItemView.findViewById(R.id.changeTextView);

        DateTimeFormatter fmtDate = DateTimeFormat.forPattern("dd.MM.YYYY");
        DateTimeFormatter fmtTime = DateTimeFormat.forPattern("HH:mm");

        // Both parts come from the same value, giving the date, a space, and then the 24-hour
        // time.
        txtDateTimeView.setText(fmtDate.print(weightDiaryEntry.getDate())+" "+fmtTime.print(weightDiaryEntry.getDate()));
        txtWeightView.setText(_context.getResources().getString(R.string.listitem_title_weight)+" "+Float.toString(weightDiaryEntry.getWeight())+"kg");

        if (previousWeightDiaryEntry != null) {
            float weightDiff = weightDiaryEntry.getWeight() - previousWeightDiaryEntry.getWeight();

            // This is an exact float comparison, so only identical stored weights count as no
            // change, and that row keeps the layout's default text color.
            if (weightDiff == 0) {
                txtChangeView.setText(" 0kg");

            } else if (weightDiff < 0) {
                // The sign is written by hand and the magnitude taken with abs, so the text never
                // carries a doubled minus. The magnitude is rounded to hundredths, so 80.7 after
                // 80.5 shows 0.2 and not the float difference 0.19999695.
                txtChangeView.setText(" -" + Float.toString(Math.round(Math.abs(weightDiff) * 100) / 100f) + "kg");
                // A loss is shown in dark green: 79.8 after 80.5 gives a difference of about
                // -0.70000076, which rounds to 70 hundredths and reads " -0.7kg".
                txtChangeView.setTextColor(Color.rgb(0, 102, 0));
            } else {
                txtChangeView.setText(" +" + Float.toString(Math.round(Math.abs(weightDiff) * 100) / 100f) + "kg");
                // A gain is shown in red, with a plus sign written before the rounded magnitude.
                txtChangeView.setTextColor(Color.rgb(204, 0, 0));
            }
        } else {
            // The oldest reading has nothing to compare against, so it always shows " 0kg" in the
            // default color.
            txtChangeView.setText(" 0kg");
        }

        return listItemView;
    }
}
