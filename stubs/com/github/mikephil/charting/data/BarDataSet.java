// Stand-in for BarDataSet of MPAndroidChart (not available here): the bars of a chart, with their
// colour, label and whether their values are written over them.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private float yMin;
    private float yMax;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        calcMinMax(0, entries.size() - 1);
    }

    /** Recomputes the value range over the entries start..end (inclusive). */
    public void calcMinMax(int start, int end) {
        yMin = 0f;
        yMax = 0f;
        boolean first = true;
        int last = Math.min(end, entries.size() - 1);
        for (int i = Math.max(start, 0); i <= last; i++) {
            float v = entries.get(i).getVal();
            if (first) {
                yMin = v;
                yMax = v;
                first = false;
            } else {
                yMin = Math.min(yMin, v);
                yMax = Math.max(yMax, v);
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
