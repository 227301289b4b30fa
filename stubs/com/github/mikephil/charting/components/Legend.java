// Stand-in for Legend of MPAndroidChart (not available here): the colour/label key the BarChart
// stand-in draws under the chart when enabled and the data set has a label.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
