/*
 * Lists a device's repair records, one row per record, showing the order code, start and end
 * times, the person's name and a description. It keeps no state beyond the activity and the list
 * passed in. Row views are reused through a ViewHolder kept in each view's tag, and a null list
 * shows no rows.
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

public class DeviceRepairListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DeviceDetailResponse.DeviceRepairRecord> deviceRepairRecords;

    public DeviceRepairListAdapter(Activity activity, ArrayList<DeviceDetailResponse.DeviceRepairRecord> deviceRepairRecords) {
        this.activity = activity;
        this.deviceRepairRecords = deviceRepairRecords;
    }

    @Override
    public int getCount() {
        // Null is treated as an empty list; getItem relies on the list being non-null whenever the
        // count is above zero.
        return deviceRepairRecords == null ? 0 : deviceRepairRecords.size();
    }

    @Override
    public DeviceDetailResponse.DeviceRepairRecord getItem(int position) {
        return deviceRepairRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; otherwise the cached
            // holder is read back from the tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.device_repair_list_item, null);
            holder = new ViewHolder();
            holder.orderId = (TextView) convertView.findViewById(R.id.orderId);
            holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            holder.personName = (TextView) convertView.findViewById(R.id.personName);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceDetailResponse.DeviceRepairRecord record = getItem(position);
        // The record's orderCode, not an id, goes into the view held as orderId; each field passes
        // through "" +, so a null shows as "null".
        holder.orderId.setText("" + record.orderCode);
        holder.startTime.setText("" + record.startTime);
        holder.endTime.setText("" + record.endTime);
        holder.personName.setText("" + record.personName);
        holder.endTime.setText("" + record.endTime);
        holder.desc.setText("" + record.desc);

        return convertView;
    }

    /**
     * Holds a row's five text views, so they are looked up once per inflated view.
     */
    class ViewHolder {
        public TextView orderId;
        public TextView startTime;
        public TextView endTime;
        public TextView personName;
        public TextView desc;
    }
}
