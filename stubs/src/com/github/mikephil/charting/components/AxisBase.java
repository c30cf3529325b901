// Stand-in for MPAndroidChart's AxisBase (a chart renderer, not served here): nothing is drawn, so
// its drawing settings are ignored.
package com.github.mikephil.charting.components;

public class AxisBase {
    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
