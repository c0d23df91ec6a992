/*
 * Feeds a view pager one CakeListFragment per cake category, built by position from the category
 * list. Each page gets its position, the category id as returned by getId, the category name and
 * the shared isfrag flag, and getPageTitle labels the tab with the same name.
 */
package app.cake.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.model.CategoryResponse;

import zenbetix.style.cake.make.fragmnet.CakeListFragment;

/**
 * One CakeListFragment per cake category tab, titled with the category name.
 */
public class CakeFragmentAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    private final ArrayList<CategoryResponse.Category> tabTitle;
    /**
     * One flag for all pages, passed unchanged to every fragment.
     */
    private final boolean isfrag;

    public CakeFragmentAdapter(FragmentManager fm, int tabCount, ArrayList<CategoryResponse.Category> tabTitle, boolean isfrag) {
        super(fm);
        this.mNumOfTabs = tabCount;
        this.tabTitle = tabTitle;
        this.isfrag = isfrag;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A state pager may call this again for a position whose fragment it destroyed, so the
        // list must still hold that category.
        return CakeListFragment.getInstance(position, tabTitle.get(position).getId(), tabTitle.get(position).getCategory_name(), isfrag);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position).getCategory_name();
    }
}
