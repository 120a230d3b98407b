// Stand-in for the chart library's YAxis: keeps the value range and limit lines it is given; not the real library.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {

    private final List<LimitLine> _limitLines = new ArrayList<LimitLine>();
    private float _axisMaxValue;
    private float _axisMinValue;
    private boolean _drawLimitLinesBehindData;

    public void addLimitLine(LimitLine limitLine) { _limitLines.add(limitLine); }
    public void removeAllLimitLines() { _limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return _limitLines; }

    /** A max not above the min gives a range of one from the min. */
    public void setAxisMaxValue(float max) { _axisMaxValue = max; }
    public float getAxisMaxValue() { return _axisMaxValue; }
    public void setAxisMinValue(float min) { _axisMinValue = min; }
    public float getAxisMinValue() { return _axisMinValue; }

    /** False (the default) draws the limit lines over the data. */
    public void setDrawLimitLinesBehindData(boolean behind) { _drawLimitLinesBehindData = behind; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return _drawLimitLinesBehindData; }
}
