/*
 * Shows a swipeable, zoomable gallery of images whose names and URLs arrive packed into one intent
 * string. onCreate binds the pager, the dot indicator and the close button, then
 * AddImagesUrlOnline parses the "files" extra into HashMapForURL and attaches CustomPagerAdapter,
 * which loads each page's URL with Glide. The map is the shared state: its size is the page count
 * and its key order maps pager positions to URLs.
 */
package com.garritia.schoolconnect.teacher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.otaliastudios.zoom.ZoomImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ImageSliderActivity extends BaseActivity {
    //region ### declarations ###
    private CircleIndicator dots;
    ViewPager viewPager;
    ImageView imgClose;
    /**
     * This maps each image name to its URL. A repeated name keeps only the last URL, so the
     * gallery then has fewer pages than entries.
     */
    HashMap<String, String> HashMapForURL;


    //endregion

    //region ### oncreate method ###
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        viewPager = findViewById(R.id.viewpager);
        dots = findViewById(R.id.indicator);
        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSliderActivity.this.finish();
            }
        });
        AddImagesUrlOnline();
    }
    //endregion

    //region ### get image url from previous activity and set to viewpager ###
    public void AddImagesUrlOnline() {
        String files = getIntent().getStringExtra("files");
        // count is the number of entries the loop reads and must not exceed the number of elements
        // after the first; it defaults to 0, which adds no pages.
        int count = getIntent().getIntExtra("count", 0);
        // The string is split on "@", with any whitespace around it dropped. For example, "x @
        // a#u1@b#u2" with count 2 gives ["x","a#u1","b#u2"], and the loop stores a→u1 and b→u2.
        List<String> myList = Arrays.asList(files.split("\\s*@\\s*"));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(myList);
        HashMapForURL = new HashMap<String, String>();
        // With an empty string no adapter is set, and the pager stays empty.
        if (!files.equalsIgnoreCase("")) {
            // entries are "name#url"; the element before the first separator is skipped
            for (int i = 0; i < count; i++) {
                String entry = arrayList.get(i + 1);
                String key = entry.substring(0, entry.indexOf("#"));
                // The key is the text before the first "#" and the value is everything after it,
                // so a URL may itself contain "#".
                String value = entry.substring((entry.indexOf("#") + 1), entry.length());
                HashMapForURL.put(key, value);
            }

            // The adapter is set only after the map is filled because getCount reads its size. The
            // indicator is bound afterwards so it sees the pages.
            viewPager.setAdapter(new CustomPagerAdapter(this));
            dots.setViewPager(viewPager);

        }
    }
    //endregion

    //region ### viewpager adapter ###
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.image_slider_item, collection, false);
            ZoomImageView imageView =  layout.findViewById(R.id.imgImage);
            final ProgressBar imgLoader = layout.findViewById(R.id.imgLoader);
            imgLoader.setVisibility(View.VISIBLE);
            // HashMap keys have no defined order, so pages follow the map's iteration order rather
            // than the input order. That order stays fixed while the map is unchanged, which keeps
            // each position on the same URL.
            List<String> keyList = new ArrayList<>(HashMapForURL.keySet());

            String url = HashMapForURL.get(keyList.get(position));
            Log.e("url",url+"");
            Glide.with(ImageSliderActivity.this)
                    .load(url)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                                isFirstResource) {
                            imgLoader.setVisibility(View.GONE);
                            // Returning false lets Glide continue its default handling of the
                            // target; the listener only hides the loading spinner.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            imgLoader.setVisibility(View.GONE);

                            return false;
                        }
                    }).into(imageView);
            // The inflated page is added to the container and returned as the page key, which
            // isViewFromObject then compares by identity.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return HashMapForURL.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, so an empty string is returned for every position.
            return "";
        }

    }
    //endregion

    //region ### menu selection ###
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the gallery, and the superclass handler still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion
}
