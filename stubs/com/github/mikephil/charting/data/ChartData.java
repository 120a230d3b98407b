// Stand-in for the chart library's ChartData: the x labels and the data sets of one chart; not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {

    private final List<String> _xVals;
    private final List<T> _dataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        _xVals = xVals;
        _dataSets = dataSets;
    }

    public List<String> getXVals() { return _xVals; }

    public T getDataSetByIndex(int index) { return _dataSets.get(index); }
    public int getDataSetCount() { return _dataSets.size(); }
}
