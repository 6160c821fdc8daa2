/*
 * Opens the full-screen image pager on a list of image URLs at a chosen page.
 */
package com.alvivia.opera.PhotoOrder.utils;

import android.content.Context;
import android.content.Intent;

import com.alvivia.opera.PhotoOrder.photoimage.ImagePagerActivity;

import java.util.ArrayList;

public class PhotoUtils {

    /**
     * position is a zero-based index into urls.
     */
    public static void imageBrower(Context context,int position, ArrayList<String>urls){
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS,urls );
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }


}
