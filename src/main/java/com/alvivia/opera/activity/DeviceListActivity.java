/*
 * Shows the devices of the customer whose id comes in the "customerId" intent extra, in a
 * pull-to-refresh list. handleCreate reads the extras, binds the adapter to the shared
 * deviceItemBeans list and calls loadData, which sends one DeviceListRequest with basicHandler.
 * inflateContentViews then sorts the replies by type: device lists refill the shared list, and a
 * successful OrderAddDeviceResponse sets needRefresh. Both back paths go through
 * onClickLeftButton, which brings OrderDetailActivity forward when needRefresh is set and then
 * finishes.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.DeviceListAdapter;
import com.alvivia.opera.request.DeviceListRequest;
import com.alvivia.opera.response.DeviceDetailResponse;
import com.alvivia.opera.response.DeviceListResponse;
import com.alvivia.opera.response.OrderAddDeviceResponse;

import java.util.ArrayList;

/**
 * 设备列表
 */

public class DeviceListActivity extends BaseActivity {

    /**
     * Read once from the intent in handleCreate; with an empty customerId, loadData never sends a
     * request.
     */
    private String customerId;
    private String orderId;
    private boolean canAdd=false;

    private ListView deviceList;
    private SwipeRefreshLayout refreshLay;

    /**
     * Owned here and handed to DeviceListAdapter, so it is changed in place and followed by
     * notifyDataSetChanged; it must not be swapped for a new list.
     */
    private ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans = new ArrayList<>();
    private DeviceListAdapter deviceListAdapter;

    private DeviceListRequest deviceListRequest;
    /**
     * Page number sent with the request; it is set to 1 on the first load and on every
     * pull-to-refresh.
     */
    private int current = 1;

    /**
     * Set only after a device is added to the order, and cleared again once onClickLeftButton has
     * used it.
     */
    private boolean needRefresh = false;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_devicelist, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleContent("客户设备列表");
        customerId=getIntent().getStringExtra("customerId");
        orderId=getIntent().getStringExtra("orderId");
        canAdd=getIntent().getBooleanExtra("canAdd",false);

        deviceList = (ListView) findViewById(R.id.deviceList);
        refreshLay = (SwipeRefreshLayout) findViewById(R.id.refreshLay);
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 makes the response's current equal 1, which clears the
                // old rows instead of appending a second copy.
                current = 1;
                loadData();
            }
        });

        deviceListAdapter = new DeviceListAdapter(this, deviceItemBeans,orderId,canAdd);
        deviceList.setAdapter(deviceListAdapter);
        loadData();

    }
    @Override
    protected void inflateContentViews(Object response) {
        super.inflateContentViews(response);
        if(response instanceof DeviceListResponse){
            // The spinner stops on any device-list response, whether or not it succeeded.
            refreshLay.setRefreshing(false);
            DeviceListResponse deviceListResponse=(DeviceListResponse)response;
            if(deviceListResponse.status==1){
                if(deviceListResponse.data!=null){
                    // Page 1 replaces the rows and later pages append to them; a null or empty
                    // records list still refreshes the view.
                    if(deviceListResponse.data.current==1){
                        deviceItemBeans.clear();
                    }
                    if(deviceListResponse.data.records!=null&&deviceListResponse.data.records.size()>0){
                        this.deviceItemBeans.addAll(deviceListResponse.data.records);
                    }
                    this.deviceListAdapter.notifyDataSetChanged();
                }
            }else {
                if(!TextUtils.isEmpty(deviceListResponse.msg)){
                    showTips(deviceListResponse.msg);
                }
            }
        }else if(response instanceof OrderAddDeviceResponse){
            //添加设备关联订单
            OrderAddDeviceResponse responseInfo=(OrderAddDeviceResponse)response;
            if(responseInfo.status==1){
                //添加设备成功，返回重新加载数据
                needRefresh=true;
                onClickLeftButton();
            }else {
                if(!TextUtils.isEmpty(responseInfo.msg)){
                    showTips(responseInfo.msg);
                }
            }
        }
    }
    /**
     * The request is built once and reused; size is fixed at 1000 rows when it is created, while
     * customerId and current are written again on every call.
     */
    private void loadData(){
        if(!TextUtils.isEmpty(customerId)){
            if(deviceListRequest==null){
                deviceListRequest=new DeviceListRequest();
                current=1;
                deviceListRequest.size=1000;
            }
            deviceListRequest.customerId=customerId;
            deviceListRequest.current=current;
            DataServer.asyncGetData(deviceListRequest, DeviceListResponse.class,basicHandler);
        }else {
            // Nothing is sent without a customer id, so the spinner is stopped here, or a
            // pull-to-refresh would keep spinning.
            refreshLay.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        onClickLeftButton();
    }

    @Override
    protected void onClickLeftButton() {
        if(needRefresh){
            Intent intent=new Intent(this,OrderDetailActivity.class);
            // NEW_TASK plus CLEAR_TOP: if OrderDetailActivity is already in the task, the
            // activities above it are cleared instead of a second copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            needRefresh=false;
        }
        finish();
    }

    @Override
    protected void reload() {
        loadData();
    }
}
