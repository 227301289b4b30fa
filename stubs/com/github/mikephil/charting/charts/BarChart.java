// Stand-in for BarChart of MPAndroidChart (not available here): a View that keeps the BarData it
// is given and draws it plainly: one bar per entry (height proportional to its value over the
// data set's maximum, in the data set's colour), the x labels above or under the bars, and for
// each axis its grid lines, axis line and labels as configured. No touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {

    private static final int GRID_LINES = 5;
    private static final float BAR_WIDTH_FRACTION = 0.85f;
    private static final int TEXT_COLOR = Color.GRAY;
    private static final int AXIS_LINE_COLOR = Color.GRAY;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private String description = "";
    private BarData data;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
        linePaint.setStyle(Paint.Style.STROKE);
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This stand-in has no scaling gestures. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in has no pinch zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This stand-in handles no touches. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** This stand-in has no double-tap zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows its no-data
        // text in the centre of the chart.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        List<String> xVals = data.getXVals();

        float density = getResources().getDisplayMetrics().density;
        float pad = 4f * density;
        float textSize = textPaint.getTextSize();
        float rowHeight = textSize * 1.5f;

        float axisMin = Math.min(0f, set.getYMin());
        float axisMax = Math.max(0f, set.getYMax());
        if (axisMax - axisMin <= 0f) {
            axisMax = axisMin + 1f;
        }

        // Room for labels, legend and description around the content area.
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        String topLabel = format(axisMax);
        float yLabelWidth = Math.max(textPaint.measureText(topLabel),
                textPaint.measureText(format(axisMin))) + pad;
        if (axisLeft.isDrawLabelsEnabled()) {
            left += yLabelWidth;
        }
        if (axisRight.isDrawLabelsEnabled()) {
            right -= yLabelWidth;
        }
        if (axisLeft.isDrawLabelsEnabled() || axisRight.isDrawLabelsEnabled()) {
            top += textSize / 2f; // room for the top value label, centred on the top grid line
        }
        String legendLabel = set.getLabel();
        boolean drawLegend = legend.isEnabled() && legendLabel != null && legendLabel.length() > 0;
        if (drawLegend || description.length() > 0) {
            bottom -= rowHeight;
        }
        float footerBaseline = bottom + rowHeight - (rowHeight - textSize) / 2f;
        boolean xLabelsAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isDrawLabelsEnabled()) {
            if (xLabelsAtBottom) {
                bottom -= rowHeight;
            } else {
                top += rowHeight;
            }
        }
        if (right <= left || bottom <= top) {
            return;
        }
        float contentHeight = bottom - top;

        // Y axes: horizontal grid lines, labels and the axis line.
        drawYAxis(canvas, axisLeft, true, left, right, top, bottom, axisMin, axisMax, pad);
        drawYAxis(canvas, axisRight, false, left, right, top, bottom, axisMin, axisMax, pad);

        // Slots along the x axis: one per x label or x index, whichever reaches further.
        int slots = xVals == null ? 0 : xVals.size();
        for (BarEntry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
        }
        slots = Math.max(slots, 1);
        float slotWidth = (right - left) / slots;

        if (xAxis.isDrawGridLinesEnabled()) {
            setLine(xAxis.getGridColor(), xAxis.getGridLineWidth());
            for (int i = 0; i < slots; i++) {
                float cx = left + slotWidth * (i + 0.5f);
                canvas.drawLine(cx, top, cx, bottom, linePaint);
            }
        }

        // Bars, from the zero line to the value.
        barPaint.setColor(set.getColor());
        float zeroY = valueToY(0f, axisMin, axisMax, top, contentHeight);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry e : entries) {
            if (e.getXIndex() < 0) {
                continue;
            }
            float cx = left + slotWidth * (e.getXIndex() + 0.5f);
            float half = slotWidth * BAR_WIDTH_FRACTION / 2f;
            float vy = valueToY(e.getVal(), axisMin, axisMax, top, contentHeight);
            rect.set(cx - half, Math.min(vy, zeroY), cx + half, Math.max(vy, zeroY));
            canvas.drawRect(rect, barPaint);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(format(e.getVal()), cx, Math.min(vy, zeroY) - pad / 2f, textPaint);
            }
        }

        if (xAxis.isDrawAxisLineEnabled()) {
            setLine(AXIS_LINE_COLOR, 1f);
            float y = xLabelsAtBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, linePaint);
        }
        if (xAxis.isDrawLabelsEnabled() && xVals != null) {
            float baseline = xLabelsAtBottom ? bottom + textSize + pad / 2f : top - pad / 2f;
            for (int i = 0; i < xVals.size(); i++) {
                String label = xVals.get(i);
                if (label != null) {
                    canvas.drawText(label, left + slotWidth * (i + 0.5f), baseline, textPaint);
                }
            }
        }

        // Footer: legend (colour square + label) on the left, description on the right.
        if (drawLegend) {
            float square = textSize;
            float sx = getPaddingLeft() + pad;
            rect.set(sx, footerBaseline - square, sx + square, footerBaseline);
            canvas.drawRect(rect, barPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(legendLabel, sx + square + pad, footerBaseline, textPaint);
        }
        if (description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - pad, footerBaseline,
                    textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float left, float right,
                           float top, float bottom, float axisMin, float axisMax, float pad) {
        float contentHeight = bottom - top;
        if (axis.isDrawGridLinesEnabled()) {
            setLine(axis.getGridColor(), axis.getGridLineWidth());
            for (int i = 0; i < GRID_LINES; i++) {
                float v = axisMin + (axisMax - axisMin) * i / (GRID_LINES - 1);
                float y = valueToY(v, axisMin, axisMax, top, contentHeight);
                canvas.drawLine(left, y, right, y, linePaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLine(AXIS_LINE_COLOR, 1f);
            float x = isLeft ? left : right;
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? left - pad / 2f : right + pad / 2f;
            float half = textPaint.getTextSize() / 3f;
            for (int i = 0; i < GRID_LINES; i++) {
                float v = axisMin + (axisMax - axisMin) * i / (GRID_LINES - 1);
                float y = valueToY(v, axisMin, axisMax, top, contentHeight);
                canvas.drawText(format(v), x, y + half, textPaint);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static float valueToY(float v, float axisMin, float axisMax, float top, float height) {
        return top + height - (v - axisMin) / (axisMax - axisMin) * height;
    }

    private void setLine(int color, float widthDp) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
    }

    private static String format(float v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15f) {
            return String.valueOf((long) v);
        }
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }
}
