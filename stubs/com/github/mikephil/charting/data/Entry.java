// Stand-in for the chart library's Entry: one value at an x index; not the real library.
package com.github.mikephil.charting.data;

public class Entry {

    private final float _val;
    private final int _xIndex;

    public Entry(float val, int xIndex) {
        _val = val;
        _xIndex = xIndex;
    }

    public float getVal() { return _val; }
    public int getXIndex() { return _xIndex; }
}
