/*
 * Shows a fixed list of prepared GifImageView views as ViewPager pages. Each page's key object is
 * the view itself: instantiateItem adds the view at that index and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the same indexed view.
 */
package app.cake.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GifPagerAdapter extends PagerAdapter {
    private final List<GifImageView> images;


    public GifPagerAdapter(List<GifImageView> images) {
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        // Adds the caller-owned view directly, so it must have no other parent when its page is
        // created.
        container.addView(imageView);
        return imageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
