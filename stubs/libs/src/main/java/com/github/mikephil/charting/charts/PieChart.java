// Stand-in for MPAndroidChart's PieChart (3.0.0-beta1 API, not served here), written from the app's
// callers: a View that draws the data set's slices as arcs proportional to their values in the
// set's colours, the hole and transparent circle, the centre text, the slice values, the legend
// below and the description; without data it draws the no-data text. A tap highlights a slice,
// a drag turns the chart when rotation is enabled. Text sizes are in dp.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {

    private static final float SELECTION_SHIFT = 12f;
    private static final float TEXT_OFFSET = 5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private final float density;

    private PieData data;
    private String noDataText = "No chart data available.";
    private String description = "Description";
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawSlicesUnderHole;
    private boolean drawEntryLabels = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private Highlight[] highlights;

    private float centerX;
    private float centerY;
    private float radius;
    private float touchDownX;
    private float touchDownY;
    private float touchStartAngle;
    private boolean dragging;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12f * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, left + width / 2f, (top + bottom) / 2f, textPaint);
            return;
        }
        float legendHeight = legend.getRequiredHeight(width, density);
        float chartBottom = bottom - legendHeight;
        centerX = left + width / 2f;
        centerY = (top + chartBottom) / 2f;
        radius = Math.max(0f, Math.min(width, chartBottom - top) / 2f - SELECTION_SHIFT * density);
        float holeR = radius * holeRadius / 100f;

        drawSlices(canvas, drawSlicesUnderHole ? 0f : holeR);
        if (holeR > 0f) {
            drawHole(canvas, holeR);
        }
        drawValues(canvas, holeR);
        if (drawCenterText && centerText.length() > 0) {
            drawCenterText(canvas, holeR > 0f ? holeR : radius);
        }
        legend.draw(canvas, left, chartBottom, width, density);
        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(8f * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, left + width - TEXT_OFFSET * density, bottom - TEXT_OFFSET * density, textPaint);
        }
    }

    private void drawSlices(Canvas canvas, float innerRadius) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = total(entries);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            float r = isHighlighted(i) ? radius + SELECTION_SHIFT * density : radius;
            path.reset();
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            if (sweep >= 360f) {
                path.addCircle(centerX, centerY, r, Path.Direction.CW);
                if (innerRadius > 0f) {
                    path.addCircle(centerX, centerY, innerRadius, Path.Direction.CCW);
                }
            } else if (innerRadius > 0f) {
                path.arcTo(oval, angle, sweep);
                oval.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
                path.arcTo(oval, angle + sweep, -sweep);
                path.close();
            } else {
                path.moveTo(centerX, centerY);
                path.arcTo(oval, angle, sweep);
                path.close();
            }
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawPath(path, paint);
            angle += sweep;
        }
    }

    private void drawHole(Canvas canvas, float holeR) {
        float transparentR = radius * transparentCircleRadius / 100f;
        if (transparentR > holeR) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(105);
            path.reset();
            path.addCircle(centerX, centerY, transparentR, Path.Direction.CW);
            path.addCircle(centerX, centerY, holeR, Path.Direction.CCW);
            canvas.drawPath(path, paint);
        }
        paint.setColor(holeColor);
        canvas.drawCircle(centerX, centerY, holeR, paint);
    }

    private void drawValues(Canvas canvas, float holeR) {
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> valueColors = data.getValueTextColors();
        float total = total(entries);
        float labelRadius = holeR > 0f ? (radius + holeR) / 2f : radius * 0.64f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = centerX + labelRadius * (float) Math.cos(mid);
            float y = centerY + labelRadius * (float) Math.sin(mid);
            if (data.getValueTextSize() > 0f) {
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                textPaint.setTextSize(data.getValueTextSize() * density);
                textPaint.setColor(valueColors.get(i % valueColors.size()));
                canvas.drawText(data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value), x, y, textPaint);
                y += textPaint.getFontSpacing();
            }
            if (drawEntryLabels && entry.getLabel() != null && entry.getLabel().length() > 0) {
                textPaint.setTextSize(13f * density);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(entry.getLabel(), x, y, textPaint);
            }
            angle += sweep;
        }
    }

    @SuppressWarnings("deprecation")
    private void drawCenterText(Canvas canvas, float innerRadius) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(centerTextSize * density);
        textPaint.setColor(centerTextColor);
        int boxWidth = Math.max(1, (int) (innerRadius * 2f * 0.9f));
        StaticLayout layout = new StaticLayout(centerText, textPaint, boxWidth,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(centerX - boxWidth / 2f, centerY - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || radius <= 0f) {
            return super.onTouchEvent(event);
        }
        float angle = angleAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                touchStartAngle = angle - rotationAngle;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging && rotationEnabled) {
                    rotationAngle = angle - touchStartAngle;
                    invalidate();
                }
                return true;
            // Unlike MPAndroidChart, where drag deceleration is on by default and a released spin
            // keeps turning and slowing down, this stub stops the rotation as soon as the finger
            // lifts.
            case MotionEvent.ACTION_UP:
                if (!dragging && highlightPerTapEnabled) {
                    int index = sliceAt(event.getX(), event.getY(), angle);
                    highlightValues(index < 0 || isHighlighted(index) ? null : new Highlight[]{new Highlight(index)});
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    private int sliceAt(float x, float y, float angle) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        if (distance > radius || distance < radius * holeRadius / 100f) {
            return -1;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total(entries);
        float offset = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += entries.get(i).getValue() / total * 360f;
            if (offset < start) {
                return i;
            }
        }
        return -1;
    }

    private boolean isHighlighted(int index) {
        if (highlights != null) {
            for (Highlight highlight : highlights) {
                if (highlight != null && (int) highlight.getX() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    private float angleAt(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }
}
