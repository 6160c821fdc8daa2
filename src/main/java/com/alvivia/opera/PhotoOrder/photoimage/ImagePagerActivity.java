/*
 * Full-screen pager that shows one ImageDetailFragment per image URL passed in the launching
 * intent. onCreate reads the URL list and start index from the intent extras, builds the adapter,
 * and keeps the indicator text in step with the selected page. A position saved in the instance
 * state takes precedence over the intent index, so the pager returns to the same page after
 * recreation. Fragments are cached by position in a map that the inner adapter fills and onDestroy
 * clears.
 */
package com.alvivia.opera.PhotoOrder.photoimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alvivia.opera.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends FragmentActivity {

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public final static String EXTRA_IMAGE_INDEX = "image_index";
    public final static String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    /**
     * Position-to-fragment cache shared with the inner adapter, so revisiting a page reuses the
     * same fragment instance.
     */
    HashMap<Integer, ImageDetailFragment> fragmentHashMaps = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);

        // Falls back to the first page when the intent carries no index.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        // Shows page 1 until onPageSelected reports the real position.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, so it is shifted by one; the third of five pages gives the
                // arguments 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator,
                        arg0 + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        // Runs after the listener is attached, so the restored position also drives the indicator
        // when the pager moves to it.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }
        @Override
        public int getCount() {
            // A null URL list gives an empty pager instead of a NullPointerException.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Looks in the cache first and creates a fragment only on a miss, keyed by the
            // zero-based position.
            ImageDetailFragment fragment = fragmentHashMaps.get(position);
            if(fragment == null) {
                fragment = ImageDetailFragment.newInstance(fileList.get(position));
                fragmentHashMaps.put(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentHashMaps != null) {
            fragmentHashMaps.clear();
        }
    }
}
