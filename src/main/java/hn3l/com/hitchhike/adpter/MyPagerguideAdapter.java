/*
 * Pages through a fixed list of ImageViews. The view at a position is added to the pager when that
 * page is created and removed when it is destroyed. Each ImageView itself serves as its page's
 * key, so isViewFromObject compares by identity.
 */
package hn3l.com.hitchhike.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页ViewPager的适配器，每页一张ImageView。
 */
public class MyPagerguideAdapter extends PagerAdapter {
    private List<ImageView> views;

    /**
     * The context argument is not stored or used.
     */
    public MyPagerguideAdapter(List<ImageView> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position);
        // An ImageView can have only one parent, so destroyItem has to remove it before the same
        // position can be instantiated and added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
