// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.windows;

import android.util.Log;
import android.view.View;
import android.view.Window;

import com.lanviza.SDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WindowUtils {
    /**
     * The shown root views of the app's windows, bottom to top; null when they cannot be read.
     */
    public static View[] getRootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view.isShown()) {
                    shown.add(view);
                }
            }
            return shown.toArray(new View[0]);
        } catch (ReflectiveOperationException e) {
            Log.d(SDK.TAG, "Could not read the root views", e);
            return null;
        }
    }

    /**
     * The window of a decor view; null for other roots.
     */
    public static Window getWindow(View rootView) {
        try {
            Field window = rootView.getClass().getDeclaredField("mWindow");
            window.setAccessible(true);
            return (Window) window.get(rootView);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
