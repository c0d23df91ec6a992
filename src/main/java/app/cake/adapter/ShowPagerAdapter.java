/*
 * Pages through a list of paths, creating one ShowFragment per path. It forces the pager to
 * rebuild every page whenever the data set changes.
 */
package app.cake.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import zenbetix.style.cake.make.fragmnet.ShowFragment;

public class ShowPagerAdapter extends FragmentStatePagerAdapter {

  private final List<String> listPath;

  public ShowPagerAdapter(FragmentManager fm, List<String> arrayList) {
    super(fm);
    listPath = arrayList;
  }

  @Override
  public void destroyItem(ViewGroup viewGroup, int i, Object object) {
    super.destroyItem(viewGroup, i, object);
  }

  @Override
  public int getCount() {
    return listPath.size();
  }

  @Override
  public Fragment getItem(int position) {

    try {
      // Each page receives only its path; a failure is logged and the page is null.
      return ShowFragment.newInstance(listPath.get(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returning POSITION_NONE makes the pager treat every existing fragment as removed on
   * notifyDataSetChanged, so each page is rebuilt from the current list.
   */
  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE
    return -2;
  }
}
