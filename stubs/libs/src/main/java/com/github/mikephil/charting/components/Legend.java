// Stand-in for MPAndroidChart's Legend (3.0.0-beta1 API, not served here), written from the app's
// callers: the custom colour/label entries a PieChart draws below itself (sizes in dp), on one
// line or wrapped onto several.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Legend {

    /**
     * Only two of MPAndroidChart's legend positions exist here, while the library also offers
     * places such as right of, above or inside the chart.
     */
    public enum LegendPosition {
        BELOW_CHART_LEFT,
        BELOW_CHART_CENTER
    }

    /**
     * MPAndroidChart also has a LINE form, which is missing here, and any form but CIRCLE is drawn
     * as a square.
     */
    public enum LegendForm {
        SQUARE,
        CIRCLE
    }

    private static final float OFFSET = 5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enabled = true;
    private List<Integer> colors = Collections.emptyList();
    private List<String> labels = Collections.emptyList();
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formToTextSpace = 5f;
    private float xEntrySpace = 6f;
    private float textSize = 10f;
    private boolean wordWrapEnabled;

    public void setCustom(List<Integer> colors, List<String> labels) {
        this.colors = colors;
        this.labels = labels;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setFormToTextSpace(float space) {
        this.formToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    /** Height in pixels the legend takes below the chart when laid out in the given width. */
    public float getRequiredHeight(float width, float density) {
        List<List<Integer>> lines = layoutLines(width, density);
        return lines.isEmpty() ? 0f : lines.size() * lineHeight(density) + 2 * OFFSET * density;
    }

    /**
     * The legend draws itself here, while in MPAndroidChart a LegendRenderer does the drawing;
     * this method and getRequiredHeight belong only to this stub.
     */
    public void draw(Canvas canvas, float left, float top, float width, float density) {
        List<List<Integer>> lines = layoutLines(width, density);
        float form = formSize * density;
        float lineHeight = lineHeight(density);
        float y = top + OFFSET * density;
        for (List<Integer> line : lines) {
            float x = position == LegendPosition.BELOW_CHART_CENTER
                    ? left + (width - lineWidth(line, density)) / 2f : left + OFFSET * density;
            float centerY = y + lineHeight / 2f;
            for (int i : line) {
                paint.setColor(colors.get(i));
                if (this.form == LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
                } else {
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
                }
                x += form + formToTextSpace * density;
                paint.setColor(Color.BLACK);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                canvas.drawText(labels.get(i), x, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
                x += paint.measureText(labels.get(i)) + xEntrySpace * density;
            }
            y += lineHeight;
        }
    }

    private List<List<Integer>> layoutLines(float width, float density) {
        List<List<Integer>> lines = new ArrayList<>();
        if (!enabled) {
            return lines;
        }
        paint.setTextSize(textSize * density);
        float available = width - 2 * OFFSET * density;
        List<Integer> line = new ArrayList<>();
        for (int i = 0; i < Math.min(colors.size(), labels.size()); i++) {
            line.add(i);
            if (wordWrapEnabled && line.size() > 1 && lineWidth(line, density) > available) {
                line.remove(line.size() - 1);
                lines.add(line);
                line = new ArrayList<>();
                line.add(i);
            }
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private float lineWidth(List<Integer> line, float density) {
        float width = 0f;
        for (int i : line) {
            width += (formSize + formToTextSpace) * density + paint.measureText(labels.get(i));
        }
        return width + (line.size() - 1) * xEntrySpace * density;
    }

    private float lineHeight(float density) {
        return Math.max(formSize * density, paint.getFontSpacing());
    }
}
