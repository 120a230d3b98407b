// Stand-in for the chart library's DataSet: a list of entries and their colour; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> _yVals;
    private int _color = Color.BLUE;

    /** The label would only show in the legend, which this stand-in does not draw, so it is not kept. */
    public DataSet(List<T> yVals, String label) { _yVals = yVals; }

    public List<T> getYVals() { return _yVals; }
    public void setColor(int color) { _color = color; }
    public int getColor() { return _color; }
}
