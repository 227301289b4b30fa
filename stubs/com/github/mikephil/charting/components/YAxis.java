// Stand-in for YAxis of MPAndroidChart (not available here): a vertical (value) axis of the
// BarChart stand-in, left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
