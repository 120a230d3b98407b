// Stand-in for the chart library's XAxis: keeps where the x labels go (above or under the plot); not the real library.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition _position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) { _position = position; }
    public XAxisPosition getPosition() { return _position; }
}
