/*
 * Supplies pages to a pager: the page count is the size of the given fragment list. Each page's
 * fragment is built from the category id at that position, and its title is the category name at
 * that position, both read from static lists on CategoryActivity.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import zenbetix.style.cake.make.videobdayspecial.BirthdayVideosFragment;
import zenbetix.style.cake.make.videobdayspecial.CategoryActivity;

public class BirthdayVideoPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<BirthdayVideosFragment> fragmentArrayList;

    public BirthdayVideoPagerAdapter(FragmentManager fm, ArrayList<BirthdayVideosFragment> fragmentArrayList) {
        super(fm);
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public int getCount() {
        // Items and titles come from CategoryActivity's lists, so those lists need at least this
        // many entries.
        return this.fragmentArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // A new fragment is built on each call, and any exception is printed and answered with
            // null.
            return BirthdayVideosFragment.newInstance(CategoryActivity.categoryid.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no catch here, so a position past the end of categoryname throws.
        return CategoryActivity.categoryname.get(position);
    }
}
