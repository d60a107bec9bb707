/*
 * Supplies a ViewPager with fragments held in a list that the caller passes in and keeps.
 * addFragment appends to that same list, so both the page count and each page are read straight
 * from it.
 */
package com.dalvetra.fortees;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/*
 * Pages of CourseMenu: one CourseMenuSingle fragment per meal type.
 */
public class CourseMenuPagerAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference rather than copied, so additions made by the caller also change the pages.
     */
    private final List<Fragment> fragments;

    public CourseMenuPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must be between 0 and size minus one, or List.get throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
