// Stand-in for the chart library's ComponentBase: the enabled flag its axes and legend share; not the real library.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean _enabled = true;

    public void setEnabled(boolean enabled) { _enabled = enabled; }
    public boolean isEnabled() { return _enabled; }
}
