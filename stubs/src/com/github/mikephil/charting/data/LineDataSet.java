// Stand-in for MPAndroidChart's LineDataSet (a chart renderer, not served here): keeps its entries,
// label and colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private final String label;
    private int color;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    // Drawing settings are ignored: nothing is drawn.
    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCircles(boolean enabled) {
    }
}
