// Stand-in for MPAndroidChart's Legend (a chart renderer, not served here): nothing is drawn, so
// its drawing setting is ignored.
package com.github.mikephil.charting.components;

public class Legend {
    public void setWordWrapEnabled(boolean enabled) {
    }
}
