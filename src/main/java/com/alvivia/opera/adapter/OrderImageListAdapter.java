/*
 * Shows an order's image URLs as a list of images loaded by Universal Image Loader. Tapping a row
 * opens ImagePagerActivity with the whole URL list and the tapped index. A null list shows no
 * rows.
 */
package com.alvivia.opera.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvivia.opera.PhotoOrder.photoimage.ImagePagerActivity;
import com.alvivia.opera.R;
import com.alvivia.opera.activity.BaseActivity;

import java.util.ArrayList;

public class OrderImageListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<String> imgUrls;

    public OrderImageListAdapter(BaseActivity activity, ArrayList<String> imgUrls) {
        this.activity = activity;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so no row is requested from a missing list.
        return imgUrls == null ? 0 : imgUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_img_list_item, null);
            holder = new ViewHolder();
            holder.orderImg = (ImageView) convertView.findViewById(R.id.orderImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The loader sets the image for this URL asynchronously; calling it on every bind lets a
        // recycled ImageView take the new row's URL.
        ImageLoader.getInstance().displayImage(getItem(position), holder.orderImg);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a null or empty list before starting the pager; for example,
                // tapping the third of five images passes index 2 along with all five URLs.
                if (imgUrls != null && imgUrls.size() > 0) {
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, imgUrls);
                    intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView orderImg;
    }
}
