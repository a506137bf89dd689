/*
 * getCount follows the length of tabTitles, while getItem builds a new fragment for each position.
 * The titles and getItem's branches must therefore change together.
 */
package com.cyletia.NewYearVideoMaker.creations;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two tabs of My creations: the slideshows, then the birthday, love and pip videos.
 */
public class CreationAdapter extends FragmentPagerAdapter {
    public String[] tabTitles = new String[]{"Slideshow", "Greetings"};

    public CreationAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets PipVideoFragment, so a third title would also show that
        // fragment.
        if (position == 0) {
            return new SlideShowFragment();
        }
        return new PipVideoFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
