// Stand-in for MPAndroidChart's Highlight (3.0.0-beta1 API, not served here), written from the
// app's callers: a highlighted slice of a PieChart, by entry index.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
