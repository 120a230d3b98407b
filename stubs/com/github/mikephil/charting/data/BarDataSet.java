// Stand-in for the chart library's BarDataSet: the bars of one series and their colour; not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) { super(yVals, label); }
}
