/*
 * Builds the pages of a ViewPager from a list of slide numbers. For each page it inflates one
 * layout, adds it to the container, and removes it again when the pager destroys the page. The
 * page view itself serves as the page key. Every page is reported as changed and no state is
 * saved, so the pager rebuilds its pages from the list.
 */
package com.fenvitia.samajevent.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvitia.samajevent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro pager; each entry in slideList chooses which slide layout, 1 to 6, is shown at that page.
 */
public class IntroAdapter extends PagerAdapter {

    private Context mContext;
    private List<Integer> slideList = new ArrayList<>();

    public IntroAdapter(Context mContext, List<Integer> slideList) {
        this.slideList = slideList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return slideList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This default stays for any slide number outside 1 to 6, so an entry of 7 shows the first
        // slide layout.
        View itemView = inflater.inflate(R.layout.item_slide_1, container, false);

        // Unboxing the list value throws NullPointerException if the entry is null.
        switch (slideList.get(position)) {

            case 1:
                itemView = inflater.inflate(R.layout.item_slide_1, container, false);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.item_slide_2, container, false);
                break;
            case 3:
                itemView = inflater.inflate(R.layout.item_slide_3, container, false);
                break;
            case 4:
                itemView = inflater.inflate(R.layout.item_slide_4, container, false);
                break;
            case 5:
                itemView = inflater.inflate(R.layout.item_slide_5, container, false);
                break;
            case 6:
                itemView = inflater.inflate(R.layout.item_slide_6, container, false);
                break;

        }

        // The page must be in the container before it is returned, and isViewFromObject later
        // matches this same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page rather than
        // keep the existing ones.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1f;
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps nothing from this adapter across state saves; the pages come back
        // from slideList.
        return null;
    }
}
