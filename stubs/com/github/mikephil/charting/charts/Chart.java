// Stand-in for the chart library's Chart base: keeps the data, axes and description and draws the frame shared by its
// bar and line charts (limit lines, x labels, description); not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The plot area, the y range and the number of x slots, as worked out for the current onDraw. */
    protected final RectF _plot = new RectF();
    private float _yMin;
    private float _yMax;
    private int _slots;

    private T _data;
    private String _description = "";
    private final XAxis _xAxis = new XAxis();
    private final Legend _legend = new Legend();
    private final YAxis _axisLeft = new YAxis();
    private final YAxis _axisRight = new YAxis();

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDescription(String description) { _description = description; }

    /** Accepted and ignored: this stand-in handles no touch. */
    public void setPinchZoom(boolean enabled) { }

    public XAxis getXAxis() { return _xAxis; }
    public Legend getLegend() { return _legend; }
    public YAxis getAxisLeft() { return _axisLeft; }

    /** Kept for its enabled flag only: the range and limit lines drawn are the left axis's. */
    public YAxis getAxisRight() { return _axisRight; }

    /** No animation: the chart is simply redrawn. */
    public void animateY(int millis) { invalidate(); }

    public void setData(T data) {
        _data = data;
        invalidate();
    }

    public T getData() { return _data; }

    /** Draws the data sets into _plot, which the canvas is clipped to. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12f * getResources().getDisplayMetrics().density;
        float line = textSize * 1.5f;
        _paint.setTextSize(textSize);
        _plot.set(getPaddingLeft() + textSize, getPaddingTop() + textSize,
                getWidth() - getPaddingRight() - textSize, getHeight() - getPaddingBottom() - textSize);

        boolean hasDescription = _description != null && _description.length() > 0;
        if (hasDescription) {
            drawText(canvas, _description, _plot.right, _plot.top + textSize, Paint.Align.RIGHT);
            _plot.top += line;
        }
        boolean bottomLabels = _xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelY = bottomLabels ? _plot.bottom : _plot.top + textSize;
        if (bottomLabels) {
            _plot.bottom -= line;
        } else {
            _plot.top += line;
        }
        if (_data == null || _plot.width() <= 0 || _plot.height() <= 0) {
            return;
        }

        List<String> xVals = _data.getXVals();
        _slots = Math.max(1, xVals == null ? 0 : xVals.size());
        _yMin = _axisLeft.getAxisMinValue();
        _yMax = _axisLeft.getAxisMaxValue();
        if (_yMax <= _yMin) {
            // The callers set a max at or above every value, so an empty range only comes with no
            // data above the min.
            _yMax = _yMin + 1f;
        }

        boolean linesBehind = _axisLeft.isDrawLimitLinesBehindDataEnabled();
        if (linesBehind) {
            drawLimitLines(canvas);
        }
        canvas.save();
        canvas.clipRect(_plot);
        drawData(canvas);
        canvas.restore();
        if (!linesBehind) {
            drawLimitLines(canvas);
        }
        if (_xAxis.isEnabled() && xVals != null) {
            for (int i = 0; i < xVals.size(); i++) {
                drawText(canvas, xVals.get(i), xPixel(i), labelY, Paint.Align.CENTER);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        if (!_axisLeft.isEnabled()) {
            return;
        }
        _paint.setStyle(Paint.Style.STROKE);
        for (LimitLine limitLine : _axisLeft.getLimitLines()) {
            if (limitLine.getLimit() < _yMin || limitLine.getLimit() > _yMax) {
                continue;
            }
            float y = yPixel(limitLine.getLimit());
            _paint.setColor(limitLine.getLineColor());
            _paint.setStrokeWidth(limitLine.getLineWidth());
            canvas.drawLine(_plot.left, y, _plot.right, y, _paint);
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y, Paint.Align align) {
        _paint.setStyle(Paint.Style.FILL);
        _paint.setColor(Color.DKGRAY);
        _paint.setTextAlign(align);
        canvas.drawText(text, x, y, _paint);
    }

    /** The width of one x slot. */
    protected float slotWidth() { return _plot.width() / _slots; }

    /** The centre of the x slot at this index. */
    protected float xPixel(int xIndex) { return _plot.left + (xIndex + 0.5f) * slotWidth(); }

    /** The y pixel of a value on the left axis range. */
    protected float yPixel(float val) { return _plot.bottom - (val - _yMin) / (_yMax - _yMin) * _plot.height(); }

    /** The y pixel that bars and fills start from: zero, kept inside the range. */
    protected float baseY() { return yPixel(Math.min(Math.max(0f, _yMin), _yMax)); }
}
