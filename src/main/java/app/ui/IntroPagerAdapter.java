/*
 * Feeds a ViewPager one intro page per IntroSlide. The page count comes from the slide list. Each
 * page is inflated from the layout_screen layout and filled with that slide's title, description
 * and image. It is then added to the container and returned as its own key object.
 * isViewFromObject compares by identity and destroyItem removes that same object, so both rely on
 * instantiateItem returning the page view itself.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import zenbetix.style.cake.make.R;

public class IntroPagerAdapter extends PagerAdapter {

    public Context mContext;
    public List<IntroSlide> mListScreen;

    public IntroPagerAdapter(Context mContext, List<IntroSlide> mListScreen) {
        this.mContext = mContext;
        this.mListScreen = mListScreen;
    }

    @Override
    public int getCount() {
        return mListScreen.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout parameters from the XML are not applied; the
        // page is attached only by the addView call below.
        View layoutScreen = inflater.inflate(R.layout.layout_screen,null);

        ImageView imgIntro = layoutScreen.findViewById(R.id.img_intro);

        TextView introTitle = layoutScreen.findViewById(R.id.tv_title);

        TextView introDescription = layoutScreen.findViewById(R.id.tv_description);

        introTitle.setText(mListScreen.get(position).getTitle());
        introDescription.setText(mListScreen.get(position).getDescription());

        imgIntro.setImageResource(mListScreen.get(position).getScreenImg());
        container.addView(layoutScreen);
        return layoutScreen;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
