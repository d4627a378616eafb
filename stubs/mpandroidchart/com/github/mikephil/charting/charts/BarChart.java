// Stand-in for the MPAndroidChart library (not available from any registry here): a minimal,
// independently written subset with the same package/class/member names the app uses.
// Replaces com.github.mikephil.charting.charts.BarChart: draws one bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, BarData data, RectF area) {
        float[] b = bounds(data);
        // Leave half a unit either side of the x range; the y range always includes zero.
        float minX = b[0] - 0.5f, maxX = b[1] + 0.5f;
        float minY = Math.min(0f, b[2]), maxY = Math.max(0f, b[3]);
        if (maxY == minY) maxY = minY + 1f;
        int sets = data.getDataSetCount();
        float unit = area.width() / (maxX - minX);
        float barWidth = unit * 0.8f / sets;
        float zeroY = scale(0f, minY, maxY, area.bottom, area.top);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sets; i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = scale(e.getX(), minX, maxX, area.left, area.right) - unit * 0.4f + i * barWidth;
                float top = scale(e.getY(), minY, maxY, area.bottom, area.top);
                canvas.drawRect(left, Math.min(top, zeroY), left + barWidth, Math.max(top, zeroY), paint);
            }
        }
    }
}
