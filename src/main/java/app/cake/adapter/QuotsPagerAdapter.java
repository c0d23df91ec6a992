/*
 * Supplies one QuotsFragment per category tab, with tab titles taken from the category names.
 */
package app.cake.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.model.CategoryResponse;

import zenbetix.style.cake.make.fragmnet.QuotsFragment;

public class QuotsPagerAdapter extends FragmentStatePagerAdapter {
  private final int mNumOfTabs;
  private final ArrayList<CategoryResponse.Category> tabTitle;

  /**
   * The tab count is passed separately from the list. getPageTitle indexes cname at every position
   * below that count, so the count must not exceed cname's size.
   */
  public QuotsPagerAdapter(FragmentManager fm, int NoofTabs, ArrayList<CategoryResponse.Category> cname) {
    super(fm);
    mNumOfTabs = NoofTabs;
    tabTitle = cname;
  }

  @Override
  public int getCount() {
    return mNumOfTabs;
  }

  @Override
  public Fragment getItem(int position) {
    try {
      // Each fragment gets its tab position, the category id as a string and the category name;
      // any exception is logged and the page is null.
      return QuotsFragment.getInstance(position,String.valueOf(tabTitle.get(position).getId()),tabTitle.get(position).getCategory_name());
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
