// Stand-in for the MPAndroidChart library (not available from any registry here): a minimal,
// independently written subset with the same package/class/member names the app uses.
// Replaces com.github.mikephil.charting.charts.LineChart: draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data, RectF area) {
        float[] b = bounds(data);
        float radius = dp(2.5f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            paint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = scale(e.getX(), b[0], b[1], area.left, area.right);
                float y = scale(e.getY(), b[2], b[3], area.bottom, area.top);
                if (j == 0) path.moveTo(x, y); else path.lineTo(x, y);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, radius, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2f));
            canvas.drawPath(path, paint);
        }
    }
}
