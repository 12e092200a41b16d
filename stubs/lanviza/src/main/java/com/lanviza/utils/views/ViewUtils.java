// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.views;

import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ViewUtils {
    public static Rect getBoundsOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Empty when no part of the view is visible.
     */
    public static Rect getVisibleRect(View view) {
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        return rect;
    }

    public static boolean isShown(View view) {
        return view.isShown();
    }

    public static boolean rectsMatch(Rect[] before, Rect[] after) {
        return Arrays.equals(before, after);
    }

    public static float getVisibleFraction(SurfaceView view) {
        int area = view.getWidth() * view.getHeight();
        Rect visible = getVisibleRect(view);
        return area == 0 ? 0f : (float) (visible.width() * visible.height()) / area;
    }

    /**
     * The view and its descendants that have the given id.
     */
    public static List<View> findViews(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View view : findViewsOfType(root, View.class)) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    public static <T extends View> List<T> findViewsOfType(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findViewsOfType(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The surfaces under the view: their content is not part of the view hierarchy's drawing.
     */
    public static Collection<? extends ExcludedArea> getExcludedAreas(View root) {
        List<ExcludedArea> areas = new ArrayList<>();
        for (SurfaceView surface : findViewsOfType(root, SurfaceView.class)) {
            areas.add(new ExcludedArea(getBoundsOnScreen(surface)));
        }
        return areas;
    }
}
