/*
 * Draws one dashed stroke across the view. The line runs horizontally along the top edge or
 * vertically along the left edge, depending on which dimension is larger.
 */
package com.garlafen.dtdc.riderapp.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

public class DashedLineView extends View {

    private Paint paint;
    private Path path;
    private PathEffect effects;

    public DashedLineView(Context context) {
        super(context);
        init(context);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float mDensity = RiderUtils.getDisplayDensity(context);
        if (mDensity != 0) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width scales with display density: at density 2.0 the line is 8 pixels thick.
            paint.setStrokeWidth(4 * mDensity);
            paint.setColor(context.getResources().getColor(R.color.task_detail_divider_color));
            path = new Path();
            // Dash intervals are in pixels and are not scaled by density. The pattern is 4 drawn,
            // 2 gap, repeating from offset 0.
            effects = new DashPathEffect(new float[]{4, 2, 4, 2}, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(effects);
        // A square or wider view gets a horizontal line from (0,0) to (width,0). Only a view
        // taller than it is wide gets the vertical one; for example, a 10x200 view draws from
        // (0,0) to (0,200).
        if (getMeasuredHeight() <= getMeasuredWidth()) {
            path.moveTo(0, 0);
            path.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(path, paint);
        } else {
            path.moveTo(0, 0);
            path.lineTo(0, getMeasuredHeight());
            canvas.drawPath(path, paint);
        }
    }
}
