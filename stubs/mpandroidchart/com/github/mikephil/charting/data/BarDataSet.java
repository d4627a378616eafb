// Stand-in for the MPAndroidChart library (not available from any registry here): a minimal,
// independently written subset with the same package/class/member names the app uses.
// Replaces com.github.mikephil.charting.data.BarDataSet: a data set drawn as bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
