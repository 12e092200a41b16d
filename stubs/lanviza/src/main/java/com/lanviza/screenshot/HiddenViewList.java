// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.screenshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HiddenViewList implements Iterable<HiddenView> {
    private final List<HiddenView> views = new ArrayList<>();

    void add(HiddenView view) {
        views.add(view);
    }

    int size() {
        return views.size();
    }

    boolean areAllStillHidden() {
        for (HiddenView view : views) {
            if (!view.isStillHidden()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Iterator<HiddenView> iterator() {
        return views.iterator();
    }
}
