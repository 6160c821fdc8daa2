/*
 * Shows one work order, loaded by the id passed in the intent, and lets the user complete or stop
 * it. loadData sends an OrderDetailRequest, and inflateContentViews fills the text fields and
 * refills the device, process and image lists behind their adapters. Replies to device deletion,
 * device completion, log adding, completing and stopping each trigger a fresh detail load when
 * successful, so the screen shows the server's state after each action. The status from the last
 * detail reply decides whether the action buttons show and whether the device screen opened by the
 * add button may add devices. Three tab buttons each make one of three panels visible and hide the
 * other two.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.OrderDeviceListAdapter;
import com.alvivia.opera.adapter.OrderImageListAdapter;
import com.alvivia.opera.adapter.OrderProcessListAdapter;
import com.alvivia.opera.order.OrderConstants;
import com.alvivia.opera.request.OrderCompleteRequest;
import com.alvivia.opera.request.OrderDetailRequest;
import com.alvivia.opera.request.OrderStopRequest;
import com.alvivia.opera.response.DeviceAddLogResponse;
import com.alvivia.opera.response.DeviceDetailResponse;
import com.alvivia.opera.response.OrderCompleteDeviceResponse;
import com.alvivia.opera.response.OrderDelDeviceResponse;
import com.alvivia.opera.response.OrderDetailResponse;
import com.alvivia.opera.response.OrderStopResponse;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity {

    private TextView orderStatusTV;
    private RadioButton tabService;
    private RadioButton tabRepairInfo;
    private RadioButton tabAction;
    private View serviceLay;
    private View repairInfoLay;

    /**
     * Read once from the intent extra "orderId". When it is null or empty, loadData sends nothing
     * and the screen stays blank.
     */
    private String orderId;
    private TextView orderIdTV;
    private TextView orderCustomName;
    private TextView createTime;
    private TextView contact;
    private TextView tel;
    private TextView location;
    private TextView content;
    private TextView deviceCount;
    private TextView emptyActionList;
    private TextView emptyActionResultList;
    private ListView orderDeviceList;
    private OrderDeviceListAdapter orderDeviceListAdapter;
    private ListView actionList;
    private OrderProcessListAdapter orderProcessListAdapter;
    /**
     * Backs the process list adapter, so it is refilled in place on each detail reply.
     */
    private ArrayList<OrderDetailResponse.Process> processes = new ArrayList<>();

    /**
     * Holds one URL per annex of the order and backs the image grid adapter.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private GridView repairImgs;
    private OrderImageListAdapter orderImageListAdapter;
    private TextView actionLeft;
    private TextView actionRight;
    private OrderDetailRequest orderDetailRequest;

    private View actionLay;
    private SwipeRefreshLayout refreshLay;
    /**
     * Static and public, so there is one list for the class. Each detail response clears and
     * refills it in place, and any other code reading it sees the devices of the last order
     * loaded. This screen's own list, orderDevices, gets a copy.
     */
    public static ArrayList<DeviceDetailResponse.DeviceItemBean> deviceItemBeans = new ArrayList<>();
    /**
     * Backs the device adapter and is refilled from deviceItemBeans on each detail reply.
     */
    private ArrayList<DeviceDetailResponse.DeviceItemBean> orderDevices = new ArrayList<>();
    /**
     * Set from each successful detail reply. Until then it is null, and the add button does
     * nothing.
     */
    private String customerId;
    private EditText wxjl;
    /**
     * Null until the first detail reply. It gates the action buttons and the canAdd extra.
     */
    private OrderConstants.OrderStatus orderStatus;
    private TextView result;

    private View evalutionLay;
    private TextView evalutionLabel;
    private TextView evaluation;
    private RatingBar speedStar;
    private RatingBar serviceStar;
    private RatingBar skillStar;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_orderdetail, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleContent("工单详情");
        // Only read here. onNewIntent reloads with this same id and does not read the new intent's
        // extras.
        orderId = getIntent().getStringExtra("orderId");
        tabService = (RadioButton) findViewById(R.id.tabService);
        tabRepairInfo = (RadioButton) findViewById(R.id.tabRepairInfo);
        tabAction = (RadioButton) findViewById(R.id.tabAction);

        serviceLay = findViewById(R.id.serviceLay);
        repairInfoLay = findViewById(R.id.repairInfoLay);

        orderStatusTV = (TextView) findViewById(R.id.orderStatus);
        result = (TextView) findViewById(R.id.result);
        orderIdTV = (TextView) findViewById(R.id.orderId);
        orderCustomName = (TextView) findViewById(R.id.orderCustomName);
        createTime = (TextView) findViewById(R.id.createTime);
        contact = (TextView) findViewById(R.id.contact);
        tel = (TextView) findViewById(R.id.tel);
        location = (TextView) findViewById(R.id.location);
        content = (TextView) findViewById(R.id.content);
        deviceCount = (TextView) findViewById(R.id.deviceCount);


        emptyActionList = (TextView) findViewById(R.id.emptyActionList);
        emptyActionResultList = (TextView) findViewById(R.id.emptyActionResultList);

        orderDeviceList = (ListView) findViewById(R.id.orderDeviceList);
        repairImgs = (GridView) findViewById(R.id.repairImgs);

        wxjl = (EditText) findViewById(R.id.wxjl);
        actionLeft = (TextView) findViewById(R.id.actionLeft);
        actionRight = (TextView) findViewById(R.id.actionRight);

        evalutionLabel = (TextView) findViewById(R.id.evalutionLabel);
        evalutionLay = findViewById(R.id.evalutionLay);
        evaluation = (TextView) findViewById(R.id.evaluation);
        speedStar = (RatingBar) findViewById(R.id.speedStar);
        serviceStar = (RatingBar) findViewById(R.id.serviceStar);
        skillStar = (RatingBar) findViewById(R.id.skillStar);

        // Indicator mode makes the three rating bars display-only, so the user cannot change the
        // stars.
        speedStar.setIsIndicator(true);
        serviceStar.setIsIndicator(true);
        skillStar.setIsIndicator(true);

        // The adapter also receives the order id. It is given the order status later, on each
        // detail reply.
        orderDeviceListAdapter = new OrderDeviceListAdapter(this, orderDevices, orderId);
        orderDeviceList.setAdapter(orderDeviceListAdapter);

        actionList = (ListView) findViewById(R.id.actionList);
        orderProcessListAdapter = new OrderProcessListAdapter(this, processes);
        actionList.setAdapter(orderProcessListAdapter);

        orderImageListAdapter = new OrderImageListAdapter(this, imgUrls);
        repairImgs.setAdapter(orderImageListAdapter);

        actionLay = findViewById(R.id.actionLay);

        refreshLay = (SwipeRefreshLayout) findViewById(R.id.refreshLay);
        // Unlike the list screens there is no in-flight guard, so each pull sends a new request.
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        tabService.setOnClickListener(this);
        tabRepairInfo.setOnClickListener(this);
        tabAction.setOnClickListener(this);
        actionLeft.setOnClickListener(this);
        actionRight.setOnClickListener(this);
        // Shows emptyActionList instead of the list while processes is empty.
        actionList.setEmptyView(emptyActionList);

        // The add view is looked up only to attach the listener. Its click opens the device list.
        findViewById(R.id.add).setOnClickListener(this);

        loadData();
    }

    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof OrderDetailResponse) {
            // Stops the spinner for every detail reply, failed ones included.
            refreshLay.setRefreshing(false);
            OrderDetailResponse orderDetailResponse = (OrderDetailResponse) obj;
            if (orderDetailResponse.status == 1) {
                if (orderDetailResponse.data != null) {
                    OrderDetailResponse.Order order = orderDetailResponse.data;

                    customerId = order.customerId;

                    // These lists (and orderDevices, copied below) back the adapters, so they are
                    // cleared and refilled in place rather than replaced. A reload therefore
                    // replaces the old rows and does not append.
                    deviceItemBeans.clear();
                    processes.clear();
                    imgUrls.clear();

                    // A null or empty device list leaves deviceItemBeans empty, which then empties
                    // orderDevices and hides the count.
                    if (order.devices != null && order.devices.size() > 0) {
                        deviceItemBeans.addAll(order.devices);
                    }
                    orderDevices.clear();
                    orderDevices.addAll(deviceItemBeans);

                    if (order.process != null && order.process.size() > 0) {
                        processes.addAll(order.process);
                    }

                    if (order.annexs != null && order.annexs.size() > 0) {
                        for (OrderDetailResponse.Annex annex : order.annexs) {
                            imgUrls.add(annex.url);
                        }
                    }

                    // deviceCount is shown only when there is at least one device. The count is
                    // formatted into the deviceCount string resource.
                    if(deviceItemBeans.size()>0){
                        deviceCount.setVisibility(View.VISIBLE);
                        deviceCount.setText(getString(R.string.deviceCount, deviceItemBeans.size()));
                    } else {
                        deviceCount.setVisibility(View.GONE);
                    }

                    if(order.evaluation != null) {
                        evalutionLabel.setVisibility(View.VISIBLE);
                        evalutionLay.setVisibility(View.VISIBLE);

                        // Empty content leaves the text from an earlier load in place, since the
                        // view is only set when there is content.
                        if(!TextUtils.isEmpty(order.evaluation.content)){
                            evaluation.setText(order.evaluation.content);
                        }

                        speedStar.setRating(order.evaluation.speed);
                        serviceStar.setRating(order.evaluation.service);
                        skillStar.setRating(order.evaluation.professional);

                    } else {
                        evalutionLabel.setVisibility(View.GONE);
                        evalutionLay.setVisibility(View.GONE);
                    }

                    // The status is handed to the device adapter before notifyDataSetChanged, so
                    // the redrawn rows use the new status.
                    orderStatus = OrderConstants.OrderStatus.getOrderStatus(order.status);
                    orderStatusTV.setText("" + orderStatus.getOrderStatusName());
                    orderDeviceListAdapter.setOrderStatus(orderStatus);
                    orderDeviceListAdapter.notifyDataSetChanged();
                    orderProcessListAdapter.notifyDataSetChanged();
                    orderImageListAdapter.notifyDataSetChanged();

                    // The "" + concatenation turns each value into text, so a null field is shown
                    // as the text "null".
                    orderIdTV.setText("" + order.code);
                    orderCustomName.setText("" + order.customerName);
                    createTime.setText("" + order.inspectionDate);
                    contact.setText("" + order.contactName);
                    tel.setText("" + order.tel);
                    location.setText("" + order.location);
                    content.setText("" + order.orderContent);
                    // The result view is cleared when the result is empty, so the text from a
                    // previous load does not remain.
                    if (TextUtils.isEmpty(order.result)) {
                        result.setText("");
                    } else {
                        result.setText(order.result);
                    }

                    // Both action buttons show only in the 维修中 status and are hidden in every
                    // other status.
                    if (orderStatus == OrderConstants.OrderStatus.维修中) {
                        // 维修中状态
                        actionLeft.setVisibility(View.VISIBLE);
                        actionRight.setVisibility(View.VISIBLE);
                    } else {
                        actionLeft.setVisibility(View.GONE);
                        actionRight.setVisibility(View.GONE);
                    }
                }
            } else {
                // On failure the views keep what the last successful reply put there. A tip is
                // shown only if the server sent a message.
                if (!TextUtils.isEmpty(orderDetailResponse.msg)) {
                    showTips(orderDetailResponse.msg);
                }
            }
        } else if (obj instanceof OrderDelDeviceResponse) { // 删除设备返回刷新列表
            OrderDelDeviceResponse response = (OrderDelDeviceResponse) obj;
            if (response.status == 1) {
                // A successful device deletion reloads the whole detail instead of removing the
                // row locally.
                loadData();
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }
        } else if (obj instanceof OrderCompleteDeviceResponse) {
            OrderCompleteDeviceResponse response = (OrderCompleteDeviceResponse) obj;
            if (response.status == 1) {
                // Reply to the complete request sent by actionLeft. Success reloads the detail,
                // which shows the new status and hides the buttons if the status has left 维修中.
                loadData();
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }
        } else if (obj instanceof OrderStopResponse) {
            OrderStopResponse response = (OrderStopResponse) obj;
            if (response.status == 1) {
                // Reply to the stop request sent by actionRight. It is handled the same way as
                // completion.
                loadData();
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }
        } else if (obj instanceof DeviceAddLogResponse) {
            DeviceAddLogResponse response = (DeviceAddLogResponse) obj;
            if (response.status == 1) {
                // A successful log add also reloads the detail, which refreshes the devices and
                // the process list.
                loadData();
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }
        }
    }

    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
        switch (v.getId()) {
            // Each tab shows exactly one of the three panels and hides the other two.
            case R.id.tabService:
                serviceLay.setVisibility(View.VISIBLE);
                repairInfoLay.setVisibility(View.GONE);
                actionLay.setVisibility(View.GONE);
                break;
            case R.id.tabRepairInfo:
                serviceLay.setVisibility(View.GONE);
                repairInfoLay.setVisibility(View.VISIBLE);
                actionLay.setVisibility(View.GONE);
                break;
            case R.id.tabAction:
                serviceLay.setVisibility(View.GONE);
                repairInfoLay.setVisibility(View.GONE);
                actionLay.setVisibility(View.VISIBLE);
                break;
            case R.id.add:
                // Does nothing until a detail reply has supplied the customer id.
                if (!TextUtils.isEmpty(customerId)) {
                    Intent intent = new Intent(OrderDetailActivity.this, DeviceListActivity.class);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("orderId", orderId);
                    // The device list may add devices only while the order is in 维修中. In every
                    // other status, including before the first reply, canAdd is false.
                    if (OrderConstants.OrderStatus.维修中 == orderStatus) {
                        intent.putExtra("canAdd", true);
                    } else {
                        intent.putExtra("canAdd", false);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.actionLeft:
                // An empty or blank field is rejected. The value sent is the trimmed text.
                if (wxjl.getText() == null || TextUtils.isEmpty(wxjl.getText().toString().trim())) {
                    showTips("请填写维修结论");
                } else {
                    OrderCompleteRequest request = new OrderCompleteRequest();
                    request.orderId = orderId;
                    request.result = wxjl.getText().toString().trim();
                    DataServer.asyncGetData(request, OrderCompleteDeviceResponse.class, basicHandler);
                }
                break;
            case R.id.actionRight:
                if (wxjl.getText() == null || TextUtils.isEmpty(wxjl.getText().toString().trim())) {
                    showTips("请填写维修结论");
                } else {
                    // Stop uses the same order id and trimmed result as completion. Only the
                    // request type and the reply class differ.
                    OrderStopRequest request = new OrderStopRequest();
                    request.orderId = orderId;
                    request.result = wxjl.getText().toString().trim();
                    DataServer.asyncGetData(request, OrderStopResponse.class, basicHandler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the orderId read at creation.
        loadData();
    }

    private void loadData() {
        if (!TextUtils.isEmpty(orderId)) {
            // The request is created on first use and then reused. Only its orderId is set before
            // each send.
            if (orderDetailRequest == null) {
                orderDetailRequest = new OrderDetailRequest();
            }
            orderDetailRequest.orderId = orderId;
            DataServer.asyncGetData(orderDetailRequest, OrderDetailResponse.class, basicHandler);
        }
    }

    @Override
    protected void reload() {
        // Sends the detail request again for the same order.
        loadData();
    }
}
