/*
 * Pages through a list of images full screen, one zoomable PhotoView per page. instantiateItem
 * inflates a page, hands the list entry at that position to Glide as the image source, attaches
 * the page to the container and returns the page view itself as its key. isViewFromObject
 * therefore matches by identity, and destroyItem removes that same view.
 */
package com.elronix.aaohostels.Hostels.GalleryView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elronix.aaohostels.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class Adapter extends PagerAdapter {
    Context context;
    ArrayList<Object> list;

    public Adapter(Context context,ArrayList<Object> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup layout;
        // Inflated without attaching, so the page is added once, by the addView call below, as
        // PagerAdapter expects.
        layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.full_image_view,container,false);
        PhotoView photoView = (PhotoView)layout.findViewById(R.id.photo_view);

        GlideDrawableImageViewTarget glideDrawableImageViewTarget = new GlideDrawableImageViewTarget(photoView);
        Glide.with(context)
                .load(list.get(position))
                .into(glideDrawableImageViewTarget);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
