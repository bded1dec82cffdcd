/*
 * Feeds a banner ViewPager with images from a list. With more than one image it reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo, so paging wraps around.
 * Each page is an inflated ImageView added in instantiateItem, removed in destroyItem and matched
 * to its key by identity.
 */
package com.cymerio.bbs.pages.integral;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.Image;

import java.util.List;

import app.banner.BaseBannerAdapter;

public final class ImagePagerAdapter extends BaseBannerAdapter {
    public final Activity activity;
    public final List<Image> images;
    public final LayoutInflater inflater;

    public ImagePagerAdapter(FragmentActivity activity, List<Image> images) {
        this.images = images;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public int getCount() {
        if (images.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (images.size() == 0) {
            return null;
        }
        Image image = images.get(position % images.size());
        ImageView view = (ImageView) inflater.inflate(R.layout.goods_detail_image_layout, container, false);
        if (view == null) {
            return null;
        }
        ((ViewPager) container).addView(view);

        ImageLoadUtils.loadPlain(activity, image.imgurl, view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }
}
