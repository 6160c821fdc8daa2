/*
 * Binds device records into list rows, showing each device's text fields, a checkbox telling
 * whether the device is in the static list held by OrderDetailActivity, and an add button when
 * adding is allowed. Confirming the add dialog sends an add-device request for the stored orderId
 * through DataServer. The reply goes to the activity's basicHandler, not back to this adapter.
 * Tapping any row opens DeviceDetailActivity for that row's deviceId. Rows are recycled through a
 * ViewHolder kept in each view's tag, so every bind must reset visibility and listeners.
 */
package com.alvivia.opera.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.activity.BaseActivity;
import com.alvivia.opera.activity.DeviceDetailActivity;
import com.alvivia.opera.activity.OrderDetailActivity;
import com.alvivia.opera.dialog.CustomDialog;
import com.alvivia.opera.dialog.CustomDialogInterface;
import com.alvivia.opera.request.OrderAddDeviceRequest;
import com.alvivia.opera.response.DeviceDetailResponse;
import com.alvivia.opera.response.OrderAddDeviceResponse;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans;
    /**
     * Order that the add request targets; it is only read inside the add dialog.
     */
    private String orderId;
    /**
     * When false, the add button stays hidden on every row, whatever the selection state.
     */
    private boolean canAdd;

    public DeviceListAdapter(BaseActivity activity, ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans, String orderId, boolean canAdd) {
        this.activity = activity;
        this.deviceItemBeans = deviceItemBeans;
        this.orderId = orderId;
        this.canAdd = canAdd;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing; getItem has
        // no such guard and relies on being asked only for positions below this count.
        return deviceItemBeans == null ? 0 : deviceItemBeans.size();
    }

    @Override
    public DeviceDetailResponse.DeviceItemBean getItem(int position) {
        return deviceItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views looked up once; recycled rows reuse the
        // holder stored in their tag, so the tag must always hold this ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.device_list_item, null);
            holder = new ViewHolder();
            holder.isSelected = (CheckBox) convertView.findViewById(R.id.isSelected);
            holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            holder.deviceImg = (ImageView) convertView.findViewById(R.id.deviceImg);
            holder.belong = (TextView) convertView.findViewById(R.id.belong);
            holder.deviceType = (TextView) convertView.findViewById(R.id.deviceType);
            holder.deviceSupplier = (TextView) convertView.findViewById(R.id.deviceSupplier);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            holder.installTime = (TextView) convertView.findViewById(R.id.installTime);
            holder.addDevice = (TextView) convertView.findViewById(R.id.addDevice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeviceDetailResponse.DeviceItemBean deviceItemBean = getItem(position);
        // Concatenating with an empty string turns a null field into the text "null" rather than
        // throwing.
        holder.deviceName.setText("" + deviceItemBean.deviceName);
        holder.belong.setText("" + deviceItemBean.ofSystem);
        holder.deviceType.setText("" + deviceItemBean.type);
        holder.deviceSupplier.setText("" + deviceItemBean.supplier);
        holder.endTime.setText("" + deviceItemBean.guarantee);
        holder.installTime.setText("" + deviceItemBean.installDate);

        // Membership is checked with contains against the shared static list in
        // OrderDetailActivity, so a match depends on DeviceItemBean's equals; the checkbox only
        // displays the result and gets no listener here.
        boolean isSelected = OrderDetailActivity.deviceItemBeans.contains(deviceItemBean);
        holder.isSelected.setChecked(isSelected);
        // For example, canAdd true on a device not yet selected shows the button, while a selected
        // device or canAdd false hides it.
        if (canAdd && !isSelected) {
            holder.addDevice.setVisibility(View.VISIBLE);
            holder.addDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("添加此设备到工单？").setPositiveButton("添加").setNegativeButton("取消")
                            .setOnClickInterface(new CustomDialogInterface() {
                                @Override
                                public void onOkClick() {
                                    OrderAddDeviceRequest request = new OrderAddDeviceRequest();
                                    request.orderId = orderId;
                                    // The item is looked up again when the user confirms, using
                                    // the position captured when the row was bound.
                                    request.deviceId = getItem(position).deviceId;
                                    // The reply is handled by the activity's basicHandler; this
                                    // code neither adds the device to any list nor refreshes the
                                    // adapter.
                                    DataServer.asyncGetData(request, OrderAddDeviceResponse.class, activity.basicHandler);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }
            });
        } else {
            // A recycled row may still carry a listener from an earlier bind; hiding the button
            // keeps that listener from being pressed.
            holder.addDevice.setVisibility(View.GONE);
        }

        // The listener is set on every bind, so a recycled row always opens the device now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDetailResponse.DeviceItemBean deviceItemBean = getItem(position);
                if (deviceItemBean != null) {
                    Intent intent = new Intent(activity, DeviceDetailActivity.class);
                    intent.putExtra("deviceId", deviceItemBean.deviceId);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        public CheckBox isSelected;
        public TextView deviceName;
        public ImageView deviceImg;
        public TextView belong;
        public TextView deviceType;
        public TextView deviceSupplier;
        public TextView endTime;
        public TextView installTime;
        public TextView addDevice;
    }
}
