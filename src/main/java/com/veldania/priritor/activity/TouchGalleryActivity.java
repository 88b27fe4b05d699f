/*
 * Shows a list of picture paths full screen in a ViewPager on black, one page per picture,
 * starting at the tapped index. A missing extra or item list gives an empty pager. Each page loads
 * its picture through the shared image loader and closes the screen when tapped.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures (extra "touchGalleryItems"): pages through them from the one tapped; a tap
 * closes the gallery. Web addresses and local files are both shown.
 */
public class TouchGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TouchGallerySerializable gallery = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
        // A null gallery or item list falls back to an empty list, so getCount returns 0 instead
        // of throwing.
        final List<String> items = gallery == null || gallery.getItems() == null
                ? new ArrayList<String>() : gallery.getItems();
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its view by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(TouchGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String item = items.get(position);
                ImageLoadHelper.imageLoader.displayImage(item.contains("://") ? item : "file://" + item, image,
                        ImageLoadHelper.defaultOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so only the pages near the current
                // one stay in the pager.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        if (gallery != null) {
            // Comes after setAdapter so the index applies to the filled pager; ViewPager clamps an
            // index past the last page.
            pager.setCurrentItem(gallery.getClickIndex());
        }
    }
}
