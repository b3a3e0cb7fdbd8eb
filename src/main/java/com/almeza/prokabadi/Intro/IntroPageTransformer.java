/*
 * Slides and fades each intro page's title while the page is partly scrolled, and leaves pages
 * that are centred or fully off screen as they are.
 */
package com.almeza.prokabadi.Intro;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.almeza.prokabadi.R;

public class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        ((Integer) page.getTag()).intValue();
        int pageWidth = page.getWidth();
        float pageWidthTimesPosition = pageWidth * position;
        float absPosition = Math.abs(position);

        if (position <= -1.0f || position >= 1.0f) {
        } else if ( position == 0.0f ) {
        } else {

            View description = page.findViewById(R.id.title);

            // Example: a 1000-pixel-wide page at position 0.5 moves its title up by 250 pixels and
            // fades it to alpha 0.5.
            description.setTranslationY(-pageWidthTimesPosition / 2f);
            description.setAlpha( 1.0f - absPosition);

        }
    }
}
