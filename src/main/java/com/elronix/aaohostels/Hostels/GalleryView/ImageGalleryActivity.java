/*
 * Full-screen image gallery opened with a list of images and a start index, showing a
 * "current/total" counter. The launching intent must carry a bundle under "BUNDLE" holding a
 * serializable list under "ARRAYLIST". init builds the pager Adapter and jumps to the start page;
 * onCreate then registers the listener that updates the counter as the user swipes.
 */
package com.elronix.aaohostels.Hostels.GalleryView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.elronix.aaohostels.R;

import java.util.ArrayList;

public class ImageGalleryActivity extends AppCompatActivity {

    ViewPager viewPager;
    Context context;
    ArrayList<Object> list;
    Adapter adapter;
    int position = 0;
    TextView totalImage;
    int totalNoImage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        init();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indices are zero-based, so selecting index 2 of 5 images shows "3/5".
                totalImage.setText((i+1)+ "/"+totalNoImage);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void init() {
        context = this;
        Intent intent = getIntent();
        totalImage = findViewById(R.id.total_image_no);
        // Without a "pos" extra the gallery opens on the first image.
        position = getIntent().getIntExtra("pos",0);
        Bundle args  = intent.getBundleExtra("BUNDLE");
        viewPager = (ViewPager)findViewById(R.id.hostel_view_pager);
        list = (ArrayList<Object>) args.getSerializable("ARRAYLIST");
        totalNoImage = list.size();
        adapter = new Adapter(context,list);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        // The page listener is added only after init returns, so the jump to the start page is not
        // reported to it and the counter has to be set here.
        totalImage.setText((position+1)+ "/"+totalNoImage);


    }
}
