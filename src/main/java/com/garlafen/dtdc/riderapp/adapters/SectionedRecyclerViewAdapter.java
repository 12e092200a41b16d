package com.garlafen.dtdc.riderapp.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Lays sections out in one list: each section is its header row (view type -2, shown for every
 * section, empty or not) followed by its item rows (view type -1). Subclasses create both kinds of
 * holder in onCreateViewHolder and bind them through the section-relative methods below.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int VIEW_TYPE_HEADER = -2;
    private static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /**
     * Maps an adapter position to {section, position within the section}; the second value is -1
     * for the section's header row.
     */
    protected int[] getSectionIndexAndRelativePosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + 1 + getItemCount(section);
            if (position < end) {
                return new int[]{section, position - start - 1};
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionIndexAndRelativePosition(position)[1] == -1 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] sectionAndRelative = getSectionIndexAndRelativePosition(position);
        if (sectionAndRelative[1] == -1) {
            onBindHeaderViewHolder(holder, sectionAndRelative[0]);
        } else {
            onBindViewHolder(holder, sectionAndRelative[0], sectionAndRelative[1], position);
        }
    }
}
