/*
 * Shows two swipeable tabs in a ViewPager linked to a TabLayout, the first a
 * DeliverySummaryFragment and the second a PickupSummaryFragment, under a toolbar whose back icon
 * closes the screen.
 */
package com.garlafen.dtdc.riderapp.ui.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.ui.fragments.DeliverySummaryFragment;
import com.garlafen.dtdc.riderapp.ui.fragments.PickupSummaryFragment;

/**
 * The day's summary in two tabs: deliveries and pickups.
 */
public class SummaryActivity extends RiderActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_label)
    TextView tvToolbarLabel;
    @BindView(R.id.iv_toolbar_refresh)
    ImageView ivToolbarRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // Must come before the label is set, since the bound fields are null until binding.
        ButterKnife.bind(this);
        tvToolbarLabel.setText(R.string.summary_title);
        ViewPager viewPager = findViewById(R.id.vp_summary);
        // FragmentPagerAdapter keeps created fragments in the support fragment manager, so getItem
        // is asked again only when a fragment for that position is not already held.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the delivery summary, any other the pickup summary; each
                // receives position + 1, so 1 and 2.
                return position == 0 ? DeliverySummaryFragment.newInstance(position + 1) : PickupSummaryFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // Fixed at two, matching the two branches of getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_text1 : R.string.tab_text2);
            }
        });
        ((TabLayout) findViewById(R.id.tl_summary)).setupWithViewPager(viewPager);
    }

    /**
     * The back icon only finishes the activity; nothing is saved.
     */
    @OnClick(R.id.iv_toolbar_back)
    public void onClick() {
        finish();
    }
}
