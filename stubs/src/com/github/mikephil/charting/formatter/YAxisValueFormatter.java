// Stand-in for MPAndroidChart's YAxisValueFormatter (a chart renderer, not served here).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
