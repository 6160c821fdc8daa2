/*
 * Shows a paged list of work orders, filtered by four radio buttons that each select a different
 * list URL. A single OrderListRequest keeps the chosen URL between calls. loadData("") re-sends to
 * that URL with the page in current, and a non-empty URL switches the filter and resets to page 1.
 * List replies fill orders only when their page matches current. Page 1 replaces the rows and
 * later pages append. Successful receive, refuse, resume and arrive replies reset to page 1 and
 * reload, and so does returning to the screen via onRestart.
 */
package com.alvivia.opera.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.OrderListAdapter;
import com.alvivia.opera.request.OrderListRequest;
import com.alvivia.opera.response.OrderArriveResponse;
import com.alvivia.opera.response.OrderDetailResponse;
import com.alvivia.opera.response.OrderListResponse;
import com.alvivia.opera.response.OrderReceiveResponse;
import com.alvivia.opera.response.OrderRefuseResponse;
import com.alvivia.opera.response.OrderResumeResponse;
import com.alvivia.opera.url.URLS;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    private ListView orderList;
    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<OrderDetailResponse.Order> orders = new ArrayList<>();

    private OrderListAdapter orderListAdapter;
    private boolean canLoadMore = false;
    /**
     * 1-based number of the page last asked for. It is compared with each reply's page to drop
     * stale replies.
     */
    private int current = 1;
    private boolean isRefreshing = false;
    private SwipeRefreshLayout orderListRefresh;


    /**
     * Created on the first loadData and kept afterwards. Its URL stays on the last filter chosen.
     */
    private OrderListRequest orderListRequest;
    private RadioButton orderAll;
    private RadioButton orderEnd;
    private RadioButton orderIng;
    private RadioButton orderTodo;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_orderlist, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleContent("工单列表");
        setLeftHidden();
        orderAll = (RadioButton) findViewById(R.id.orderAll);
        orderEnd = (RadioButton) findViewById(R.id.orderEnd);
        orderIng = (RadioButton) findViewById(R.id.orderIng);
        orderTodo = (RadioButton) findViewById(R.id.orderTodo);
        orderList = (ListView) findViewById(R.id.orderList);
        orderListAdapter = new OrderListAdapter(this, orders);
        orderList.setAdapter(orderListAdapter);
        orderListRefresh = (SwipeRefreshLayout) findViewById(R.id.orderListRefresh);
        orderListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during an in-flight request is ignored. The spinner stops when that reply
                // arrives.
                if (!isRefreshing) {
                    isRefreshing = true;
                    current = 1;
                    loadData("");
                }
            }
        });
        orderList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Load-more runs only when scrolling stops with the last row on screen, no
                    // request is in flight and the last reply reported more pages.
                    if (absListView.getLastVisiblePosition() ==
                            absListView.getCount() - 1) {
                        if (!isRefreshing && canLoadMore) {
                            isRefreshing = true;
                            ++current;
                            loadData("");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        orderAll.setOnCheckedChangeListener(this);
        orderEnd.setOnCheckedChangeListener(this);
        orderIng.setOnCheckedChangeListener(this);
        orderTodo.setOnCheckedChangeListener(this);

        // The first load uses the all-orders URL. isRefreshing is not set, so a pull may overlap
        // it.
        loadData(URLS.ORDER_LIST);
    }

    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof OrderListResponse) {
            // The spinner and the flag are cleared for every list reply, dropped stale ones
            // included.
            orderListRefresh.setRefreshing(false);
            isRefreshing = false;
            OrderListResponse orderListResponse = (OrderListResponse) obj;
            if (orderListResponse.status == 1) {
                // A page of an earlier request (e.g. of the filter before a switch) is dropped.
                if (orderListResponse.data != null && orderListResponse.data.current == current) {
                    // A dropped reply leaves canLoadMore and the rows as they were. For example,
                    // current 1 of pages 4 enables load-more.
                    if (orderListResponse.data.current < orderListResponse.data.pages) {
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    // Page 1 replaces the rows and later pages append.
                    if (orderListResponse.data.current == 1) {
                        orders.clear();
                    }
                    if (orderListResponse.data.records != null && orderListResponse.data.records.size() > 0) {
                        orders.addAll(orderListResponse.data.records);
                    }
                    orderListAdapter.notifyDataSetChanged();
                }
            } else {
                // The failed page is asked for again by the next load-more.
                current = Math.max(1, current - 1);
                if (!TextUtils.isEmpty(orderListResponse.msg)) {
                    showTips(orderListResponse.msg);
                }
            }
        } else if (obj instanceof OrderReceiveResponse) {
            OrderReceiveResponse response = (OrderReceiveResponse) obj;
            if (response.status == 1) {
                // After a successful action the list goes back to page 1 of the current filter, so
                // the changed order shows in its new state.
                current = 1;
                loadData("");
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }

        } else if (obj instanceof OrderRefuseResponse) {
            OrderRefuseResponse response = (OrderRefuseResponse) obj;
            if (response.status == 1) {
                current = 1;
                loadData("");
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }

        } else if (obj instanceof OrderResumeResponse) {
            OrderResumeResponse response = (OrderResumeResponse) obj;
            if (response.status == 1) {
                current = 1;
                loadData("");
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }

        } else if (obj instanceof OrderArriveResponse) {
            OrderArriveResponse response = (OrderArriveResponse) obj;
            if (response.status == 1) {
                current = 1;
                loadData("");
            } else {
                if (!TextUtils.isEmpty(response.msg)) {
                    showTips(response.msg);
                }
            }

        }
    }

    @Override
    protected void customOnClick(View v) {
        // Adds nothing to the base click handling.
        super.customOnClick(v);
    }

    private void loadData(String url) {
        // The first call creates the request and starts at page 1.
        if (orderListRequest == null) {
            orderListRequest = new OrderListRequest();
            current = 1;
        }
        // A non-empty URL switches the filter and restarts at page 1. An empty one keeps the
        // previous URL. For example, after choosing the end filter, a pull sends page 1 to
        // ORDER_LIST_END.
        if (!TextUtils.isEmpty(url)) {
            current = 1;
            orderListRequest.setUrlAddr(url);
        }
        // The page is copied in just before sending, so the reply's page can be matched against
        // current.
        orderListRequest.current = current;
        DataServer.asyncGetData(orderListRequest, OrderListResponse.class, basicHandler);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Only the button being checked triggers a load, so unchecking a button sends nothing.
        if (checked) {
            switch (compoundButton.getId()) {
                case R.id.orderAll:
                    // Switching filters does not set isRefreshing, so a reply of the previous
                    // filter can still arrive. If its page differs from 1, the page check drops
                    // it.
                    loadData(URLS.ORDER_LIST);
                    break;
                case R.id.orderEnd:
                    loadData(URLS.ORDER_LIST_END);
                    break;
                case R.id.orderIng:
                    loadData(URLS.ORDER_LIST_ING);
                    break;
                case R.id.orderTodo:
                    loadData(URLS.ORDER_LIST_TODO);
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isRefreshing is set so that pull and load-more wait until this page-1 reply clears it.
        isRefreshing = true;
        current = 1;
        loadData("");
    }

    @Override
    protected void reload() {
        // Sends the current page again to the last chosen URL.
        loadData("");
    }
}
