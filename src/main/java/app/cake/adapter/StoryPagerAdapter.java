/*
 * Supplies one StoryListFragment per category tab to a ViewPager and uses each category name as
 * its tab title. The page count comes from tabCount, not the list size, so tabCount must not
 * exceed the category list's size.
 */
package app.cake.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.model.CategoryResponse;

import zenbetix.style.cake.make.fragmnet.StoryListFragment;

public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;
    private final ArrayList<CategoryResponse.Category> tabTitle;
    public final boolean isfrag;

    public StoryPagerAdapter(FragmentManager fm, int tabCount, ArrayList<CategoryResponse.Category> tabTitle,boolean isfrag) {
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
        try {
            // Each fragment is built from the tab position, the category's id and name, and the
            // isfrag flag. Any exception is printed, and the method then returns null.
            Fragment fragment = StoryListFragment.getInstance(position, tabTitle.get(position).getId(), tabTitle.get(position).getCategory_name(),isfrag);
            if (fragment != null) {
                return fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position).getCategory_name();
    }
}
