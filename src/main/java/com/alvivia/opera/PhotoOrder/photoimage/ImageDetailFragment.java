/*
 * One page of the photo pager. newInstance stores the url in the fragment's arguments, and
 * onCreateView reads it back and has the shared ImageLoader fill a plain ImageView with the photo.
 */
package com.alvivia.opera.PhotoOrder.photoimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of ImagePagerActivity: the photo at its url, fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_URL = "url";

    /**
     * Passing the url through setArguments rather than a field lets it survive when the system
     * recreates the fragment from saved state.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView);
        return imageView;
    }
}
