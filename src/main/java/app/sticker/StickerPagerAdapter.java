package app.sticker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import zenbetix.style.cake.make.Sticker.All_Sticker_Fragment;

/**
 * One page per tab. numOfTabs must not exceed strings.size(), because getItem and getPageTitle
 * index strings by position.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    public final int numOfTabs;
    public final ArrayList<String> strings;

    public StickerPagerAdapter(FragmentManager fragmentManager, int numOfTabs, ArrayList<String> strings) {
        super(fragmentManager);
        this.numOfTabs = numOfTabs;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return this.numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its own position and the matching entry of strings as its title.
        return All_Sticker_Fragment.getInstance(position, this.strings.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.strings.get(position);
    }
}
