/*
 * Shows one device's details, fetched by the id passed in the intent extra "deviceId".
 * handleCreate binds the text and list views, then calls reload when an id is present. reload
 * sends a DeviceDetailRequest through DataServer with basicHandler as the handler. When a
 * DeviceDetailResponse reaches inflateContentViews, its fields fill the text views and its
 * property and repair records fill the two lists.
 */
package com.alvivia.opera.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.DevicePropertyAdapter;
import com.alvivia.opera.adapter.DeviceRepairListAdapter;
import com.alvivia.opera.request.DeviceDetailRequest;
import com.alvivia.opera.response.DeviceDetailResponse;

public class DeviceDetailActivity extends BaseActivity {
    public TextView belong;
    public TextView deviceType;
    public TextView deviceSupplier;
    public TextView endTime;
    public TextView installTime;
    private ListView property;
    private ListView repairList;
    private String deviceId;

    @Override
    public View initContentView() {
        // Also returns the view, so the base class inserts it into its content area.
        contentView = getLayoutInflater().inflate(R.layout.activity_device_detail, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleContent("设备详情");
        belong = (TextView) findViewById(R.id.belong);
        deviceType = (TextView) findViewById(R.id.deviceType);
        deviceSupplier = (TextView) findViewById(R.id.deviceSupplier);
        endTime = (TextView) findViewById(R.id.endTime);
        installTime = (TextView) findViewById(R.id.installTime);

        property = (ListView) findViewById(R.id.property);
        repairList = (ListView) findViewById(R.id.repairList);

        deviceId = getIntent().getStringExtra("deviceId");
        // Without an id no request is sent and the views stay empty.
        if (!TextUtils.isEmpty(deviceId)) {
            reload();
        }
    }

    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof DeviceDetailResponse) {
            DeviceDetailResponse response = (DeviceDetailResponse) obj;
            // Only status 1 with data present is handled as success; otherwise the server message
            // is shown if it is not empty.
            if (response.status == 1 && response.data != null) {
                DeviceDetailResponse.DeviceItemBean data = response.data;
                // Concatenating with "" turns each field into text, so a null field shows as the
                // word null.
                belong.setText(data.ofSystem + "");
                deviceType.setText(data.type + "");
                deviceSupplier.setText(data.supplier + "");
                endTime.setText(data.guarantee + "");
                installTime.setText(data.installDate + "");

                // Each list gets an adapter only when it has records; an empty or null list leaves
                // the ListView as it was.
                if (data.property != null && data.property.size() > 0) {
                    property.setAdapter(new DevicePropertyAdapter(this, data.property));
                }

                if (data.records != null && data.records.size() > 0) {
                    repairList.setAdapter(new DeviceRepairListAdapter(this, data.records));
                }
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }
        }
    }

    @Override
    protected void reload() {
        DeviceDetailRequest request = new DeviceDetailRequest();
        request.deviceId = deviceId;
        // The no-network retry button also calls this, so a retry sends the same request again.
        DataServer.asyncGetData(request, DeviceDetailResponse.class, basicHandler);
    }
}
