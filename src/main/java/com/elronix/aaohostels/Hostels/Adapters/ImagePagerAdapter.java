/*
 * Pages through a list of image sources in a ViewPager, one image per page loaded through Glide.
 * Each page's root view is both added to the container and returned as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object. Tapping an image
 * opens ImageGalleryActivity with the whole list and the index of the tapped page.
 */
package com.elronix.aaohostels.Hostels.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elronix.aaohostels.Hostels.GalleryView.ImageGalleryActivity;
import com.elronix.aaohostels.R;
import com.elronix.aaohostels.SquareImage.RactangleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter{


    Context context;
    ArrayList<String> list;

    public ImagePagerAdapter(Context context, ArrayList<String> list) {

        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, so that the explicit addView below adds the page exactly
        // once.
        ViewGroup pager = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.image_pager,container,false);

        RactangleImageView pagerImage = pager.findViewById(R.id.hostel_image);

        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(pagerImage);
        Glide.with(context).load(list.get(position)).into(target);
        // The pager does not add the returned object itself; the page has to be added to the
        // container here or it never appears.
        container.addView(pager);

        pagerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list goes in as a Serializable under "ARRAYLIST" inside a bundle stored as
                // "BUNDLE", and the page index under "pos"; the gallery has to read these same
                // keys.
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST",list);
                intent.putExtra("BUNDLE",bundle);
                intent.putExtra("pos",position);
                context.startActivity(intent);

            }
        });


        return pager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View)object);
    }

}
