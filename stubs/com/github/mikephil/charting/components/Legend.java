// Stand-in for the chart library's Legend: keeps only its enabled flag (no legend is drawn); not the real library.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
