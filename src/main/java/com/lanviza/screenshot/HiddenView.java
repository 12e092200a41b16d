/*
 * Snapshots a view's screen bounds and the hashes of its parent chain at creation, so later checks
 * can tell whether the view still sits where its mask will be drawn. isStillHidden compares
 * bounds, parent chain and visible size with that snapshot, and a failed check latches the view as
 * invalid.
 */
package com.lanviza.screenshot;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.lanviza.utils.views.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class HiddenView {
    final View view;
    final Rect bounds;
    boolean valid = true;
    /**
     * Ordered from the nearest parent outward, the same order isStillHidden walks.
     */
    final List<Integer> parentHashes = new ArrayList<Integer>();

    public HiddenView(View view) {
        this.bounds = ViewUtils.getBoundsOnScreen(view);
        this.view = view;
        ViewParent parent = view.getParent();
        while (parent != null) {
            parentHashes.add(parent.hashCode());
            parent = parent.getParent();
        }
    }

    public String describe() {
        return view.getId() + " - " + ViewUtils.getVisibleRect(view).toString();
    }

    public boolean isStillHidden() {

        // Once any check has failed, later calls return false without rechecking.
        if (! valid) return false;
        final Rect newBounds = ViewUtils.getBoundsOnScreen(view);
        final Rect visibleRect = ViewUtils.getVisibleRect(view);

        valid = valid && bounds.equals(newBounds);

        ViewParent parent = view.getParent();
        if (parent == null && parentHashes.size() > 0) {
            valid = false;
        } else {
            int i = 0;
            // Compares each current parent with the hash recorded at the same depth and stops at
            // the first mismatch.
            while (parent != null && valid) {
                valid = valid && parentHashes.get(i).intValue() == parent.hashCode();
                parent = parent.getParent();
                i++;
            }
        }

        // A visible rect with zero width or height also fails the check.
        if (visibleRect.height() == 0 || visibleRect.width() == 0) {
            valid = false;
        }

        // a view that is not shown needs no masking, so it always counts as valid
        valid = valid || !ViewUtils.isShown(view);
        return valid;
    }
}
