/*
 * Supplies the intro pager with two IntroFragment pages, and builds each page from a background
 * colour and its own position.
 */
package com.almeza.prokabadi.Intro;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IntroAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    public IntroAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;

        // Position 0 gets the first colour. Any other position gets the second, and getCount
        // limits that to position 1.
        switch (position) {
            case 0:
                f = IntroFragment.newInstance(Color.parseColor("#EB6379"), position);
                break;
            default:
                f = IntroFragment.newInstance(Color.parseColor("#4CAF50"), position);
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
