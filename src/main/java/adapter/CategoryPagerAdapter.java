/*
 * Feeds a view pager one CardrListFragment per category, built by position: getItem passes the
 * position, the category id turned into a string, and the category name, and getPageTitle labels
 * the tab with that same name.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.model.CategoryResponse;

import zenbetix.style.cake.make.fragmnet.CardrListFragment;

/**
 * One CardrListFragment per card category tab, titled with the category name.
 */
public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The page count comes from the caller, not the list, so it must not exceed tabTitle's size,
     * since both getters index the list by position.
     */
    private final int mNumOfTabs;
    private final ArrayList<CategoryResponse.Category> tabTitle;

    public CategoryPagerAdapter(FragmentManager fm, int tabCount, ArrayList<CategoryResponse.Category> tabTitle) {
        super(fm);
        this.mNumOfTabs = tabCount;
        this.tabTitle = tabTitle;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return CardrListFragment.getInstance(position, String.valueOf(tabTitle.get(position).getId()), tabTitle.get(position).getCategory_name());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle.get(position).getCategory_name();
    }
}
