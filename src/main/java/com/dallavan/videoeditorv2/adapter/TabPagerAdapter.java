/*
 * Backs a three-page pager whose page count and tab titles both come from one fixed array, so
 * adding a title adds a page.
 */
package com.dallavan.videoeditorv2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"Trim", "GIF", "Music"};

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
