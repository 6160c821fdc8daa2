/*
 * Lists the devices attached to one order, showing each device's name, its system, and the
 * description of its first work record when there is one. Each row gets two actions only when the
 * status given through setOrderStatus equals the in-repair constant. The first action opens a
 * dialog to submit a handling log, and the second confirms removing the device from the order.
 * Both send requests through DataServer, and the replies go to the activity's basicHandler.
 * Tapping a row opens DeviceDetailActivity for its deviceId, and because rows are recycled, each
 * bind resets record visibility, action visibility and click listeners.
 */
package com.alvivia.opera.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.activity.BaseActivity;
import com.alvivia.opera.activity.DeviceDetailActivity;
import com.alvivia.opera.dialog.CustomDialog;
import com.alvivia.opera.dialog.CustomDialogInterface;
import com.alvivia.opera.order.OrderConstants;
import com.alvivia.opera.request.DeviceAddLogRequest;
import com.alvivia.opera.request.OrderDelDeviceRequest;
import com.alvivia.opera.response.DeviceAddLogResponse;
import com.alvivia.opera.response.DeviceDetailResponse;
import com.alvivia.opera.response.OrderDelDeviceResponse;

import java.util.ArrayList;

public class OrderDeviceListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans;
    private String orderId;
    /**
     * Null until setOrderStatus is called; while null, the comparison in getView fails and no
     * actions are shown.
     */
    private OrderConstants.OrderStatus orderStatus;

    public OrderDeviceListAdapter(BaseActivity activity, ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans, String orderId) {
        this.activity = activity;
        this.deviceItemBeans = deviceItemBeans;
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return deviceItemBeans == null ? 0 : deviceItemBeans.size();
    }

    @Override
    public DeviceDetailResponse.DeviceItemBean getItem(int position) {
        return deviceItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their views cached in a ViewHolder in the tag; recycled rows
        // read the holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_device_list_item, null);
            holder = new ViewHolder();
            holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
            holder.belong = (TextView) convertView.findViewById(R.id.belong);
            holder.errorDesc = (TextView) convertView.findViewById(R.id.errorDesc);
            holder.jobRecord = (TextView) convertView.findViewById(R.id.jobRecord);
            holder.action1 = (TextView) convertView.findViewById(R.id.action1);
            holder.action2 = (TextView) convertView.findViewById(R.id.action2);
            holder.jobRecordLay = convertView.findViewById(R.id.jobRecordLay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DeviceDetailResponse.DeviceItemBean deviceItemBean = getItem(position);
        holder.deviceName.setText("" + deviceItemBean.deviceName);
        holder.belong.setText("" + deviceItemBean.ofSystem);
        // The record line appears only when the list exists, has at least one entry, and its first
        // entry's desc is non-empty; for example, records whose first desc is "" and second is "x"
        // hide it, because only index 0 is checked.
        if (deviceItemBean.records != null && deviceItemBean.records.size() > 0 && !TextUtils.isEmpty(deviceItemBean.records.get(0).desc)) {
            holder.jobRecordLay.setVisibility(View.VISIBLE);
            holder.jobRecord.setText("" + deviceItemBean.records.get(0).desc);
        } else {
            holder.jobRecordLay.setVisibility(View.GONE);
        }

        // Reference comparison works because enum constants are single instances; any other
        // status, including null, hides both actions.
        if (OrderConstants.OrderStatus.维修中 == orderStatus) {
            holder.action1.setVisibility(View.VISIBLE);
            holder.action2.setVisibility(View.VISIBLE);
            holder.action1.setText("处理");
            holder.action2.setText("删除");
            holder.action1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog view is inflated on every click, so the text field starts fresh
                    // each time.
                    View view = LayoutInflater.from(activity).inflate(R.layout.device_handle, null);
                    final EditText deviceHandleContent = (EditText) view.findViewById(R.id.deviceHandleContent);
                    // The field is prefilled with the first record's description, using the same
                    // test as the row display, and the cursor is moved to the end so the user can
                    // append.
                    if (deviceItemBean.records != null && deviceItemBean.records.size() > 0 && !TextUtils.isEmpty(deviceItemBean.records.get(0).desc)) {
                        deviceHandleContent.setText("" + deviceItemBean.records.get(0).desc);
                        deviceHandleContent.setSelection(deviceHandleContent.getText().length());
                    }
                    new CustomDialog(activity).setTitle("处理此设备").setView(view)
                            .setPositiveButton("处理").setNegativeButton("取消")
                            .setOnClickInterface(new CustomDialogInterface() {
                                @Override
                                public void onOkClick() {
                                    // An empty or blank field is rejected; the log is sent trimmed.
                                    if (!TextUtils.isEmpty(deviceHandleContent.getText().toString().trim())) {
                                        DeviceAddLogRequest request = new DeviceAddLogRequest();
                                        request.orderId = orderId;
                                        // The device is read again at confirm time, from the
                                        // position captured when the row was bound.
                                        request.deviceId = getItem(position).deviceId;
                                        request.log = deviceHandleContent.getText().toString().trim();
                                        // The reply goes to the activity's basicHandler; nothing
                                        // in this adapter updates the row's records after sending.
                                        DataServer.asyncGetData(request, DeviceAddLogResponse.class, activity.basicHandler);
                                    } else {
                                        activity.showTips("请填写处理结果");
                                    }
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }
            });
            holder.action2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog(activity).setMessage("删除此设备？").setPositiveButton("删除").setNegativeButton("取消")
                            .setOnClickInterface(new CustomDialogInterface() {
                                @Override
                                public void onOkClick() {
                                    OrderDelDeviceRequest request = new OrderDelDeviceRequest();
                                    request.orderId = orderId;
                                    // Removal only sends the request; this code does not take the
                                    // device out of the adapter's own list.
                                    request.deviceId = getItem(position).deviceId;
                                    DataServer.asyncGetData(request, OrderDelDeviceResponse.class, activity.basicHandler);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }
            });
        } else {
            // Hiding both actions keeps a recycled row from showing listeners left over from an
            // earlier in-repair bind.
            holder.action1.setVisibility(View.GONE);
            holder.action2.setVisibility(View.GONE);
        }

        // Replaced on each bind, so the row opens the device now at this position.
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
     * Stores the status but does not notify the list, so rows already drawn keep their old actions
     * until they are bound again, for example after notifyDataSetChanged.
     */
    public void setOrderStatus(OrderConstants.OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    class ViewHolder {
        public TextView deviceName;
        public TextView belong;
        public TextView errorDesc;
        public TextView jobRecord;
        public View jobRecordLay;
        public TextView action1;
        public TextView action2;
    }
}
