/*
 * Shows a device's properties as label/value rows, using each property's comment as the label and
 * its value as the text. Rows are recycled through a ViewHolder stored in the view's tag, and a
 * null property list shows as empty.
 */
package com.alvivia.opera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivia.opera.R;
import com.alvivia.opera.response.DeviceDetailResponse;

import java.util.ArrayList;

public class DevicePropertyAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DeviceDetailResponse.DeviceProperty> deviceProperties;

    public DevicePropertyAdapter(Activity activity, ArrayList<DeviceDetailResponse.DeviceProperty> deviceProperties) {
        this.activity = activity;
        this.deviceProperties = deviceProperties;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no row, and therefore no getItem call, is requested
        // from it.
        return deviceProperties == null ? 0 : deviceProperties.size();
    }

    @Override
    public DeviceDetailResponse.DeviceProperty getItem(int position) {
        return deviceProperties.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row is not attached here; the list attaches it
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.device_property_item, null);
            holder = new ViewHolder();
            holder.propertyKey = (TextView) convertView.findViewById(R.id.propertyKey);
            holder.propertyValue = (TextView) convertView.findViewById(R.id.propertyValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceDetailResponse.DeviceProperty property = getItem(position);
        // A null comment or value shows as the text "null" because of the string concatenation.
        holder.propertyKey.setText("" + property.comment);
        holder.propertyValue.setText("" + property.value);

        return convertView;
    }

    /**
     * Holds the two text views of a row, so they are looked up once per inflated view.
     */
    class ViewHolder {
        public TextView propertyKey;
        public TextView propertyValue;
    }
}
