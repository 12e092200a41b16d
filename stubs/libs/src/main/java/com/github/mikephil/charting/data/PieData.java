// Stand-in for MPAndroidChart's PieData (3.0.0-beta1 API, not served here), written from the app's
// callers: the data set a PieChart draws, with how its slice values are written (size in dp, 0 hides them).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.Collections;
import java.util.List;

public class PieData {

    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private List<Integer> valueTextColors = Collections.singletonList(Color.BLACK);
    private float valueTextSize = 17f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setValueTextColors(List<Integer> colors) {
        this.valueTextColors = colors;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public PercentFormatter getValueFormatter() {
        return valueFormatter;
    }

    public List<Integer> getValueTextColors() {
        return valueTextColors;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
