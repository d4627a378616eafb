// Stand-in for the MPAndroidChart library (not available from any registry here): a minimal,
// independently written subset with the same package/class/member names the app uses.
// Replaces com.github.mikephil.charting.data.BarData: the data of a BarChart.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets == null ? null : Arrays.asList(dataSets));
    }
}
