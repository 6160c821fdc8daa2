/*
 * Shows a paged list of messages with pull-to-refresh and load-more when scrolling stops at the
 * end of the list. A single MsgListRequest is reused. loadData copies the page number in current
 * into it and sends it asynchronously through DataServer, and the reply reaches
 * inflateContentViews via basicHandler. isRefreshing blocks a second pull or load-more while a
 * request is in flight. canLoadMore, set from the reply's page count, decides whether load-more
 * may ask for the next page. A page-1 reply replaces the rows and any later page appends to them.
 */
package com.alvivia.opera.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.MsgListAdapter;
import com.alvivia.opera.request.MsgListRequest;
import com.alvivia.opera.response.MsgListResponse;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity {


    private ListView msgList;
    /**
     * Backs the adapter, so it is changed in place and the adapter is notified afterwards.
     */
    private ArrayList<MsgListResponse.Msg> msgs = new ArrayList<>();

    private MsgListAdapter msgListAdapter;
    /**
     * Stays false until a successful reply reports more pages, so load-more is off before the
     * first page arrives.
     */
    private boolean canLoadMore = false;
    /**
     * 1-based number of the page last asked for. Pull resets it to 1 and load-more adds one.
     */
    private int current = 1;
    private boolean isRefreshing = false;
    private SwipeRefreshLayout refreshLay;
    private MsgListRequest msgListRequest;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_msg, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleContent("消息中心");
        setLeftHidden();
        msgList = (ListView) findViewById(R.id.msgList);
        msgListAdapter = new MsgListAdapter(this, msgs);
        msgList.setAdapter(msgListAdapter);

        refreshLay = (SwipeRefreshLayout) findViewById(R.id.refreshLay);
        msgListRequest = new MsgListRequest();
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is in flight is ignored. The spinner keeps showing until
                // that reply arrives and inflateContentViews stops it.
                if (!isRefreshing) {
                    isRefreshing = true;
                    current = 1;
                    loadData();
                }
            }
        });
        msgList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // True when the last row is on screen. For example, with 20 rows the last
                    // visible position 19 equals getCount() - 1.
                    if (absListView.getLastVisiblePosition() ==
                            absListView.getCount() - 1) {
                        if (!isRefreshing && canLoadMore) {
                            isRefreshing = true;
                            ++current;
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The first load does not set isRefreshing, so a pull during it sends a second request.
        loadData();
    }

    private void loadData() {
        msgListRequest.current = current;
        DataServer.asyncGetData(msgListRequest, MsgListResponse.class, basicHandler);
    }

    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof MsgListResponse) {
            // The spinner and the flag are cleared before the status check, so a failed reply also
            // unblocks pull and load-more.
            refreshLay.setRefreshing(false);
            isRefreshing = false;
            MsgListResponse msgListResponse = (MsgListResponse) obj;
            if (msgListResponse.status == 1) {
                if (msgListResponse.data != null) {
                    // For example, current 2 of pages 3 leaves more to load, while 3 of 3 turns
                    // load-more off.
                    if (msgListResponse.data.current < msgListResponse.data.pages) {
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    // This keys on the page number in the reply, not on the field current, when
                    // deciding to replace instead of append.
                    if (msgListResponse.data.current == 1) {
                        msgs.clear();
                    }
                    if (msgListResponse.data.records != null && msgListResponse.data.records.size() > 0) {
                        msgs.addAll(msgListResponse.data.records);
                    }
                    msgListAdapter.notifyDataSetChanged();
                }
            } else {
                // The failed page is asked for again by the next load-more.
                current = Math.max(1, current - 1);
                if (!TextUtils.isEmpty(msgListResponse.msg)) {
                    showTips(msgListResponse.msg);
                }
            }
        }
    }

    @Override
    protected void reload() {
        // Sends the page in current again. After a failure that page was already stepped back by
        // one.
        loadData();
    }
}
