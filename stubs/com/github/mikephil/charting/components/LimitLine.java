// Stand-in for the chart library's LimitLine: a horizontal line at a y value, with its width and colour; not the real library.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine {

    private final float _limit;
    private float _lineWidth = 1f;
    private int _lineColor = Color.RED;

    public LimitLine(float limit) { _limit = limit; }

    public float getLimit() { return _limit; }
    public void setLineWidth(float width) { _lineWidth = width; }
    public float getLineWidth() { return _lineWidth; }
    public void setLineColor(int color) { _lineColor = color; }
    public int getLineColor() { return _lineColor; }
}
