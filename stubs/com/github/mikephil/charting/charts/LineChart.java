// Stand-in for the chart library's LineChart: keeps the line data it is given and draws each set as a line through its
// points, with circles and an optional fill under it; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

    private final Path _path = new Path();
    private boolean _drawGridBackground = true;

    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /** True (the default) fills the plot area light grey behind the data. */
    public void setDrawGridBackground(boolean enabled) { _drawGridBackground = enabled; }

    /** Accepted and ignored: this stand-in handles no touch. */
    public void setTouchEnabled(boolean enabled) { }

    /** Accepted and ignored: this stand-in handles no touch. */
    public void setDragEnabled(boolean enabled) { }

    /** Accepted and ignored: this stand-in handles no touch. */
    public void setScaleEnabled(boolean enabled) { }

    @Override
    protected void drawData(Canvas canvas) {
        if (_drawGridBackground) {
            _paint.setStyle(Paint.Style.FILL);
            _paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(_plot, _paint);
        }
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            ILineDataSet set = getData().getDataSetByIndex(i);
            if (!set.getYVals().isEmpty()) {
                drawSet(canvas, set);
            }
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getYVals();
        _path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (i == 0) {
                _path.moveTo(xPixel(entry.getXIndex()), yPixel(entry.getVal()));
            } else {
                _path.lineTo(xPixel(entry.getXIndex()), yPixel(entry.getVal()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(_path);
            fill.lineTo(xPixel(entries.get(entries.size() - 1).getXIndex()), baseY());
            fill.lineTo(xPixel(entries.get(0).getXIndex()), baseY());
            fill.close();
            _paint.setStyle(Paint.Style.FILL);
            _paint.setColor(set.getFillColor());
            canvas.drawPath(fill, _paint);
        }
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setColor(set.getColor());
        _paint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(_path, _paint);

        _paint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float x = xPixel(entry.getXIndex());
            float y = yPixel(entry.getVal());
            _paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius(), _paint);
            if (set.isDrawCircleHoleEnabled()) {
                _paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.getCircleRadius() / 2f, _paint);
            }
        }
    }
}
