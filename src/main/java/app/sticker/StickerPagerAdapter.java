package app.sticker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import zenbetix.style.cake.make.Sticker.All_Sticker_Fragment;

/**
 * One page per tab. numoftabs must not exceed strings.size(), because getItem and getPageTitle
 * index strings by position.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    public final int numoftabs;
    public final ArrayList<String> strings;

    public StickerPagerAdapter(FragmentManager fragmentManager, int numoftabs, ArrayList<String> strings) {
        super(fragmentManager);
        this.numoftabs = numoftabs;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return this.numoftabs;
    }

    @Override
    public Fragment getItem(int i) {
        // Page i gets its own position and entry i of strings as its title.
        return All_Sticker_Fragment.getInstance(i, this.strings.get(i));
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.strings.get(i);
    }
}
