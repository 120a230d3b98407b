// Stand-in for the chart library's BarChart: keeps the bar data it is given and draws one filled bar per entry in its
// x slot; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas canvas) {
        float halfBar = slotWidth() * 0.35f;
        float base = baseY();
        _paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            BarDataSet set = getData().getDataSetByIndex(i);
            _paint.setColor(set.getColor());
            for (BarEntry entry : set.getYVals()) {
                float x = xPixel(entry.getXIndex());
                float y = yPixel(entry.getVal());
                canvas.drawRect(x - halfBar, Math.min(y, base), x + halfBar, Math.max(y, base), _paint);
            }
        }
    }
}
