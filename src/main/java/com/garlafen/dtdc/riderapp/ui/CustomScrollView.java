/*
 * CustomScrollView changes how ScrollView measures its child so that the child gets the usual
 * width constraint but an UNSPECIFIED height, which lets content grow past the viewport and be
 * scrolled. Only measureChildWithMargins is overridden, and all four constructors just pass
 * through to ScrollView.
 */
package com.garlafen.dtdc.riderapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that measures its children without their margins, giving them an unspecified height
 * hinted with the space left after padding.
 */
public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        // The width spec counts only the horizontal padding and widthUsed. Child margins are never
        // read, because lp is taken as plain LayoutParams and not MarginLayoutParams.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft()
                        + getPaddingRight() + widthUsed, lp.width);
        final int usedTotal = getPaddingTop() + getPaddingBottom() + heightUsed;

        // Example: parent height 800 with 16 top and 16 bottom padding and heightUsed 0 gives size
        // 768 in UNSPECIFIED mode. Math.max keeps the size at 0 when the padding is larger than
        // the parent.
        final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentHeightMeasureSpec) - usedTotal), MeasureSpec.UNSPECIFIED);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

    }

}
