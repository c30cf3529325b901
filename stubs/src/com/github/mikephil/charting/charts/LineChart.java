// Stand-in for MPAndroidChart's LineChart (a chart renderer, not served here): it draws nothing and
// keeps the data it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    // Drawing and touch settings are ignored: nothing is drawn or touched.
    public void setDescription(String description) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }
}
