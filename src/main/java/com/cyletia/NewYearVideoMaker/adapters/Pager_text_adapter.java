/*
 * Supplies the four tabs of a text-styling pager (fonts, colour, shadow and stroke) and builds a
 * new fragment each time getItem is called. The tab count comes from tabTitles, not from the
 * constructor's tCountArg.
 */
package com.cyletia.NewYearVideoMaker.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyletia.NewYearVideoMaker.Color_fragment;
import com.cyletia.NewYearVideoMaker.FontFragment;
import com.cyletia.NewYearVideoMaker.Shadow_fragment;
import com.cyletia.NewYearVideoMaker.Stroke_fragment;

public class Pager_text_adapter extends FragmentStatePagerAdapter {
    public String[] tabTitles = new String[]{"Fonts", "Color", "Shadow", "Stroke"};
    public final FontFragment fontFragment = new FontFragment();

    public Pager_text_adapter(FragmentManager fragmentManager, int tCountArg) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) {
            // Returns a fresh FontFragment here, not the fontFragment field.
            return new FontFragment();
        }
        if (i == 1) {
            return new Color_fragment();
        }
        if (i == 2) {
            return new Shadow_fragment();
        }
        // Indexes above 3 return null here, while getPageTitle throws
        // ArrayIndexOutOfBoundsException for them.
        if (i != 3) {
            return null;
        }

        return new Stroke_fragment();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.tabTitles[i];
    }
}
