/*
 * Animates the intro pages while the pager scrolls. It fades the title, description and footer and
 * slides them vertically in step with how far the page is from the centre, and it also moves the
 * first page's image sideways.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlafen.dtdc.riderapp.R;

public class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // The page's tag must hold an Integer page index; a null tag or a tag of another type
        // makes this cast throw.
        int pagePosition = (int) page.getTag();

        int pageWidth = page.getWidth();
        float pageWidthTimesPosition = pageWidth * position;
        float absPosition = Math.abs(position);

        // ViewPager passes 0 for the centred page and -1 or 1 for a page one full width away on
        // either side; pages at those limits or beyond, and the exact centre, get no changes.
        if (position <= -1.0f || position >= 1.0f) {

        } else if (position == 0.0f) {

        } else {


            View tvTitle = page.findViewById(R.id.tv_intro_title);
            tvTitle.setAlpha(1.0f - absPosition);

            View tvDescriptionLabel = page.findViewById(R.id.tv_intro_description_label);
            // With a width of 1000 and a position of 0.5, the text moves up 250 pixels and its
            // alpha drops to 0.5; at -0.5 it moves down instead.
            tvDescriptionLabel.setTranslationY(-pageWidthTimesPosition / 2f);
            tvDescriptionLabel.setAlpha(1.0f - absPosition);

            View tvDescriptionText = page.findViewById(R.id.tv_intro_description_text);
            tvDescriptionText.setTranslationY(-pageWidthTimesPosition / 2f);
            tvDescriptionText.setAlpha(1.0f - absPosition);

            View rlIntroFooter = page.findViewById(R.id.rl_intro_footer);
            rlIntroFooter.setTranslationY(-pageWidthTimesPosition / 2f);
            rlIntroFooter.setAlpha(1.0f - absPosition);

            View ivIntro = page.findViewById(R.id.iv_intro);
            // Only the first page's image, when the layout has one, fades and slides sideways by
            // 1.5 times the page offset, e.g. -750 pixels at width 1000 and position 0.5.
            if (pagePosition == 0 && ivIntro != null) {
                ivIntro.setAlpha(1.0f - absPosition);
                ivIntro.setTranslationX(-pageWidthTimesPosition * 1.5f);
            }

        }
    }
}
