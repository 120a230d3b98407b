package galnelia.weightcontrol.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter for the weight statistics spinner. Each row shows one of the given texts; the position
 * of the chosen text is the statistics mode minus 1.
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context _context;
    private LayoutInflater _layoutInflater;
    private String[] _items;

    public SpinnerAdapter(Context context, String[] items) {
        this._context = context;
        this._items = items;
    }

    @Override
    public int getCount() {
        return _items.length;
    }

    @Override
    public Object getItem(int i) {
        return _items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        _layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same platform row serves the closed spinner and its drop-down list.
        View listItemView = _layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);

        TextView txtView = (TextView)listItemView.findViewById(android.R.id.text1);
        txtView.setText(_items[i]);

        return listItemView;
    }
}
