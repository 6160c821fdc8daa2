/*
 * Home screen with order statistics, to-do counts, current orders and messages. loadData sends two
 * independent requests: HomeRequest returns three statistic buckets kept in homeData, and
 * Home2Request returns the counts plus the order and message lists. inflateContentViews dispatches
 * on the response type. The receive, refuse, resume and arrive order responses re-send only
 * Home2Request when they succeed, and show the server message otherwise. The three month tabs
 * choose which bucket setData shows, and pull-to-refresh, onRestart and reload all re-run
 * loadData.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldaren.ActivityStack;
import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.adapter.MsgListAdapter;
import com.alvivia.opera.adapter.OrderListAdapter;
import com.alvivia.opera.dialog.CustomDialog;
import com.alvivia.opera.request.Home2Request;
import com.alvivia.opera.request.HomeRequest;
import com.alvivia.opera.response.Home2Response;
import com.alvivia.opera.response.HomeResponse;
import com.alvivia.opera.response.MsgListResponse;
import com.alvivia.opera.response.OrderArriveResponse;
import com.alvivia.opera.response.OrderDetailResponse;
import com.alvivia.opera.response.OrderReceiveResponse;
import com.alvivia.opera.response.OrderRefuseResponse;
import com.alvivia.opera.response.OrderResumeResponse;

import java.util.ArrayList;

/**
 * 首页
 */

public class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private SwipeRefreshLayout refreshLay;
    private RadioButton tabCurrentMonth;
    private RadioButton tab3Month;
    private RadioButton tabOther;
    private TextView allOrder;
    private TextView done;
    private TextView completionRate;
    private TextView favorableNum;
    private TextView favorableRate;
    private TextView waitWork;
    private TextView processingNum;
    private ListView orderList;
    private ListView messageList;

    /**
     * Both lists are shared with their adapters, so they are cleared and refilled in place and
     * then followed by notifyDataSetChanged.
     */
    private ArrayList<MsgListResponse.Msg> msgs=new ArrayList<>();
    private ArrayList<OrderDetailResponse.Order> orders=new ArrayList<>();

    private OrderListAdapter orderListAdapter;
    private MsgListAdapter msgListAdapter;
    /**
     * Holds the latest successful statistics; it stays null until the first HomeResponse, and
     * until then onCheckedChanged ignores tab taps.
     */
    private HomeResponse.HomeData homeData; //本月、3月内、其他月统计
    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_home, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();

        setTitleContent("首页");
        setLeftHidden();
        //右侧图形按钮
        setTitleRightImage(R.mipmap.icon_bell);

        refreshLay=(SwipeRefreshLayout) findViewById(R.id.refreshLay);
        tabCurrentMonth=(RadioButton) findViewById(R.id.tabCurrentMonth);
        tab3Month=(RadioButton) findViewById(R.id.tab3Month);
        tabOther=(RadioButton) findViewById(R.id.tabOther);
        allOrder=(TextView) findViewById(R.id.allOrder);
        done=(TextView) findViewById(R.id.done);
        completionRate=(TextView) findViewById(R.id.completionRate);
        favorableNum=(TextView) findViewById(R.id.favorableNum);
        favorableRate=(TextView) findViewById(R.id.favorableRate);
        waitWork=(TextView) findViewById(R.id.waitWork);
        processingNum=(TextView) findViewById(R.id.processingNum);

        orderList=(ListView) findViewById(R.id.orderList);
        messageList=(ListView) findViewById(R.id.messageList);

        tabCurrentMonth.setOnCheckedChangeListener(this);
        tab3Month.setOnCheckedChangeListener(this);
        tabOther.setOnCheckedChangeListener(this);

        // A pull reloads both requests, but only the HomeResponse branch stops the spinner.
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        orderListAdapter=new OrderListAdapter(this,orders);
        msgListAdapter=new MsgListAdapter(this,msgs);

        orderList.setAdapter(orderListAdapter);
        messageList.setAdapter(msgListAdapter);

        loadData();
    }


    @Override
    protected void onClickRightImage() {
        super.onClickRightImage();
        //消息列表
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra(KEY_SELECT_POSITION,MainActivity.POSITION_MSG);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        new CustomDialog(this).setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.exit_alert))
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs only after the user confirms; ActivityStack pops activities first,
                        // and then the process is killed and the VM exits.
                        ActivityStack.getInstance().popAllActivityExcept();

                        android.os.Process.killProcess(android.os.Process.myPid());

                        System.exit(0);
                    }
                }).setNegativeButton(getString(R.string.cancel),null).setDDCancelable(false).show();
    }

    @Override
    protected void inflateContentViews(Object response) {
        super.inflateContentViews(response);
        if(response instanceof HomeResponse){
            // The spinner stops on any HomeResponse, even a failed one, which keeps the earlier
            // homeData and figures.
            refreshLay.setRefreshing(false);
            HomeResponse homeResponse=(HomeResponse)response;
            if(homeResponse.status==1&&homeResponse.data!=null){
                // homeData must be set before setChecked, because checking the tab can call
                // onCheckedChanged, which reads homeData.
                homeData=homeResponse.data;
                //默认为本月
                tabCurrentMonth.setChecked(true);
                // setChecked fires the listener only when the state changes, so if this tab was
                // already checked, this call is what shows the new figures. When the listener does
                // fire, m1 is simply shown twice.
                setData(homeData.m1);
            }
        }else if(response instanceof Home2Response){
            Home2Response home2Response=(Home2Response)response;
            if(home2Response.status==1){
                // Both lists are cleared only on success; with a null data block they stay empty
                // and the two counts keep their old text.
                msgs.clear();
                orders.clear();
                if(home2Response.data!=null){
                    // The empty-string prefix turns the number into text, because passing an int
                    // would select setText(int), which reads it as a string resource id.
                    waitWork.setText(""+home2Response.data.todoCnt);
                    processingNum.setText(""+home2Response.data.ingCnt);
                    if(home2Response.data.orders!=null){
                        orders.addAll(home2Response.data.orders);
                    }
                    if(home2Response.data.messages!=null){
                        msgs.addAll(home2Response.data.messages);
                    }
                }
                orderListAdapter.notifyDataSetChanged();
                msgListAdapter.notifyDataSetChanged();
            }
        }else if(response instanceof OrderReceiveResponse){
            //接收订单
            OrderReceiveResponse receiveResponse=(OrderReceiveResponse)response;
            if(receiveResponse.status==1){
                //重新请求数据
                DataServer.asyncGetData(new Home2Request(),Home2Response.class,basicHandler);
            }else {
                if(!TextUtils.isEmpty(receiveResponse.msg)){
                    showTips(receiveResponse.msg);
                }
            }
        }else if(response instanceof OrderRefuseResponse){
            //拒绝订单
            OrderRefuseResponse refuseResponse=(OrderRefuseResponse)response;
            if(refuseResponse.status==1){
                //重新请求数据
                DataServer.asyncGetData(new Home2Request(),Home2Response.class,basicHandler);
            }else {
                if(!TextUtils.isEmpty(refuseResponse.msg)){
                    showTips(refuseResponse.msg);
                }
            }
        }else if(response instanceof OrderResumeResponse){
            //恢复订单
            OrderResumeResponse resumeResponse=(OrderResumeResponse)response;
            if(resumeResponse.status==1){
                //重新请求数据
                DataServer.asyncGetData(new Home2Request(),Home2Response.class,basicHandler);
            }else {
                if(!TextUtils.isEmpty(resumeResponse.msg)){
                    showTips(resumeResponse.msg);
                }
            }
        }else if(response instanceof OrderArriveResponse){
            //到达现场
            OrderArriveResponse arriveResponse=(OrderArriveResponse)response;
            if(arriveResponse.status==1){
                //重新请求数据
                DataServer.asyncGetData(new Home2Request(),Home2Response.class,basicHandler);
            }else {
                if(!TextUtils.isEmpty(arriveResponse.msg)){
                    showTips(arriveResponse.msg);
                }
            }
        }
    }

    /**
     * A null bucket leaves the previous figures on screen.
     */
    private void setData(HomeResponse.MData item){
        if(item!=null){
            allOrder.setText(""+item.all);
            done.setText(""+item.done);
            completionRate.setText(""+item.completion_rate);
            favorableNum.setText(""+item.praise);
            favorableRate.setText(""+item.praise_rate);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A switch can also report the button that became unchecked; returning on those means
        // setData runs once, for the newly checked tab.
        if(!isChecked||homeData==null){
            return;
        }

        // Each tab maps to one bucket: tabCurrentMonth to m1, tab3Month to m3, and tabOther to
        // m99.
        switch (button.getId()){
            case R.id.tabCurrentMonth:
                setData(homeData.m1);
                break;
            case R.id.tab3Month:
                setData(homeData.m3);
                break;
            case R.id.tabOther:
                setData(homeData.m99);
                break;
        }
    }

    /**
     * Both requests go out together and nothing orders their replies, so each branch of
     * inflateContentViews handles its response alone.
     */
    private void loadData(){
        DataServer.asyncGetData(new HomeRequest(),HomeResponse.class,basicHandler);
        DataServer.asyncGetData(new Home2Request(),Home2Response.class,basicHandler);
    }

    @Override
    protected void onRestart() {
        // onRestart runs when this screen returns from being stopped, for example after another
        // activity covered it.
        super.onRestart();
        //页面重新回来时也刷新列表
        loadData();
    }

    @Override
    protected void reload() {
        loadData();
    }
}
