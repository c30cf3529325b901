// Stand-in for MPAndroidChart's YAxis (a chart renderer, not served here): keeps its label
// formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private YAxisValueFormatter valueFormatter;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
