/*
 * Holds a title string, an int icon value and an int count, each with a getter and setter. The
 * m-prefixed accessors keep the field names, and both ints start at 0.
 */
package com.garlafen.dtdc.riderapp.models;

public class GenericListItem {
    private String mTitle;
    private int mIcon;
    private int count;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
