// Stand-in for the chart library's LineDataSet: the points of one line and how to draw them; not the real library.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private int _circleColor = Color.BLUE;
    private float _lineWidth = 1f;
    private float _circleRadius = 4f;
    private boolean _drawCircleHole = true;
    private boolean _drawFilled;
    private int _fillColor = Color.BLUE;

    public LineDataSet(List<Entry> yVals, String label) { super(yVals, label); }

    public void setCircleColor(int color) { _circleColor = color; }
    public int getCircleColor() { return _circleColor; }
    public void setLineWidth(float width) { _lineWidth = width; }
    public float getLineWidth() { return _lineWidth; }
    public void setCircleRadius(float radius) { _circleRadius = radius; }
    public float getCircleRadius() { return _circleRadius; }

    /** True (the default) punches a white hole of half the radius into each circle. */
    public void setDrawCircleHole(boolean drawHole) { _drawCircleHole = drawHole; }
    public boolean isDrawCircleHoleEnabled() { return _drawCircleHole; }

    /** Accepted and ignored: this stand-in draws no value labels. */
    public void setValueTextSize(float size) { }

    public void setDrawFilled(boolean filled) { _drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return _drawFilled; }
    public void setFillColor(int color) { _fillColor = color; }
    public int getFillColor() { return _fillColor; }
}
