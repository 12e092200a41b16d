/*
 * Supplies the intro pager's pages, creating an IntroFragment for each position from a colour
 * value and the position itself.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garlafen.dtdc.riderapp.ui.fragments.IntroFragment;

public class IntroAdapter extends FragmentPagerAdapter {

    /**
     * The page count is whatever the caller passes; getItem accepts any position.
     */
    private int fragmentsCount = 0;

    public IntroAdapter(FragmentManager fm, int fragmentsCount) {
        super(fm);
        this.fragmentsCount = fragmentsCount;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return IntroFragment.newInstance((Color.parseColor("#03A9F4")), position);

            // Every page after the first shares this colour value.
            default:
                return IntroFragment.newInstance((Color.parseColor("#ffa628")), position);

        }

    }

    @Override
    public int getCount() {
        return fragmentsCount;
    }


}
