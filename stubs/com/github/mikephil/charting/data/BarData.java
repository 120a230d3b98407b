// Stand-in for the chart library's BarData: x labels and one bar data set; not the real library.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) { super(xVals, Collections.singletonList(dataSet)); }

    /** Accepted and ignored: this stand-in draws no value labels. */
    public void setValueTextSize(float size) { }
}
