/*
 * Bottom-tab shell that hosts HomeActivity, MsgActivity, OrderListActivity and MeActivity in a
 * TabHost and drives it with four SelectorTabTextView buttons. onCreate must call initRadios,
 * setupIntent and keySelectPosition in that order, so that the buttons and mHost both exist before
 * the KEY_SELECT_POSITION extra picks the starting tab. The same extra, delivered later through
 * onNewIntent, switches tabs again. Every switch pairs mHost.setCurrentTab with setTabToggle so
 * the checked button matches the visible tab.
 */
package com.alvivia.opera.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.soldaren.commons.data.DataServer;
import com.soldaren.view.SelectorTabTextView;
import com.alvivia.opera.R;

/**
 * 底部Tab主页面
 */

public class MainActivity extends TabActivity {

    // 首页
    public static final int POSITION_HOME = 0;
    // 消息
    public static final int POSITION_MSG = 1;
    // 订单
    public static final int POSITION_ORDER = 2;
    // 我的
    public static final int POSITION_ME = 3;

    /**
     * Tracks the last selected tab, while getTabCurrentPosition reads mHost instead.
     */
    private int curPosition = POSITION_HOME;// 当前子页面的位置

    private SelectorTabTextView radioHome, radioMsg,radioOrder,radioMe;

    private RadioGroup radioGroup;

    private TabHost mHost;

    private Intent homeIntent, msgIntent, orderIntent, meIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintabs);

        homeIntent = new Intent(this, HomeActivity.class);
        msgIntent = new Intent(this, MsgActivity.class);
        orderIntent = new Intent(this, OrderListActivity.class);
        meIntent = new Intent(this, MeActivity.class);

        // 默认选择初始位置
        if (!getIntent().hasExtra(BaseActivity.KEY_SELECT_POSITION)) {
            // Writes the default into the launch intent when it is missing, so later reads of
            // getIntent() see an explicit home position.
            getIntent().putExtra(BaseActivity.KEY_SELECT_POSITION, POSITION_HOME);
        }

        initRadios();
        setupIntent();
        keySelectPosition(getIntent());
    }

    /**
     * 根据key选择对应的位置
     */
    public void keySelectPosition(Intent it) {
        if (it == null) {
            return;
        }
        // The value is used directly as the TabHost index, which works only because setupIntent
        // adds the tabs in the order of the POSITION constants. Any other number falls to default
        // and changes nothing.
        int position = it.getIntExtra(BaseActivity.KEY_SELECT_POSITION, POSITION_HOME);
        switch (position) {
            case POSITION_HOME:
                mHost.setCurrentTab(POSITION_HOME);
                curPosition = POSITION_HOME;
                setTabToggle(POSITION_HOME);
                break;
            case POSITION_MSG:
                mHost.setCurrentTab(POSITION_MSG);
                curPosition = POSITION_MSG;
                setTabToggle(POSITION_MSG);
                break;
            case POSITION_ORDER:
                mHost.setCurrentTab(POSITION_ORDER);
                curPosition = POSITION_ORDER;
                setTabToggle(POSITION_ORDER);
                break;
            case POSITION_ME:
                mHost.setCurrentTab(POSITION_ME);
                curPosition = POSITION_ME;
                setTabToggle(POSITION_ME);
                break;
            default:
                break;
        }
    }

    private void initRadios() {
        radioHome = (SelectorTabTextView) findViewById(R.id.tab_home);
        radioMsg = (SelectorTabTextView)
                findViewById(R.id.tab_msg);
        radioOrder = (SelectorTabTextView) findViewById(R.id.tab_order);
        radioMe = (SelectorTabTextView) findViewById(R.id.tab_me);

        radioHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the button that is already checked does nothing. The other three
                // listeners work the same way for their own tabs.
                if (!radioHome.isChecked()) {
                    radioHome.toggle(true);
                    mHost.setCurrentTab(POSITION_HOME);
                    curPosition = POSITION_HOME;
                    setTabToggle(POSITION_HOME);
                }
            }
        });

        radioMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radioMsg.isChecked()) {
                    radioMsg.toggle(true);
                    mHost.setCurrentTab(POSITION_MSG);
                    curPosition = POSITION_MSG;
                    setTabToggle(POSITION_MSG);
                }
            }
        });

        radioOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radioOrder.isChecked()) {
                    radioOrder.toggle(true);
                    mHost.setCurrentTab(POSITION_ORDER);
                    curPosition = POSITION_ORDER;
                    setTabToggle(POSITION_ORDER);
                }
            }
        });

        radioMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!radioMe.isChecked()) {
                    radioMe.toggle(true);
                    mHost.setCurrentTab(POSITION_ME);
                    curPosition = POSITION_ME;
                    setTabToggle(POSITION_ME);
                }
            }
        });

        // Measuring with UNSPECIFIED gives the group's natural height before the first layout
        // pass, and that height is published in DataServer.tabHeight.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.measure(w, h);
        // 设置主页面TabWidget的高度值
        DataServer.tabHeight = radioGroup.getMeasuredHeight();
    }

    private void setupIntent() {
        // The add order fixes the indices at home 0, msg 1, order 2 and me 3, matching the
        // POSITION constants; reordering or inserting a tab breaks keySelectPosition and the click
        // listeners.
        this.mHost = getTabHost();
        this.mHost.addTab(buildTabSpec("radio_home", "首页",R.mipmap.home_normal, homeIntent));
        this.mHost.addTab(buildTabSpec("radio_msg", "消息",R.mipmap.icon_me_normal, msgIntent));
        this.mHost.addTab(buildTabSpec("radio_order", "订单",R.mipmap.icon_me_normal, orderIntent));
        this.mHost.addTab(buildTabSpec("radio_me", "我的",R.mipmap.icon_me_normal, meIntent));
    }

    // 根据值创建一个新的TabSpec 添加到TabHost
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
                                         final Intent content) {

        // The label is read from a string resource here, while the overload below takes literal
        // text and is the one setupIntent uses.
        return this.mHost.newTabSpec(tag)
                .setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
                .setContent(content);

    }

    private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
                                         final Intent content) {
        return this.mHost.newTabSpec(tag)
                .setIndicator(resLabel, getResources().getDrawable(resIcon))
                .setContent(content);
    }

    /**
     * @description 设置子页面按钮状态
     */
    private void setTabToggle(int key) {
        // Checks the one button for key and unchecks the other three; an unknown key leaves all
        // four unchanged.
        switch (key) {
            case POSITION_HOME:
                radioHome.toggle(true);
                radioMsg.toggle(false);
                radioOrder.toggle(false);
                radioMe.toggle(false);
                break;
            case POSITION_MSG:
                radioHome.toggle(false);
                radioMsg.toggle(true);
                radioOrder.toggle(false);
                radioMe.toggle(false);
                break;
            case POSITION_ORDER:
                radioHome.toggle(false);
                radioMsg.toggle(false);
                radioOrder.toggle(true);
                radioMe.toggle(false);
                break;
            case POSITION_ME:
                radioHome.toggle(false);
                radioMsg.toggle(false);
                radioOrder.toggle(false);
                radioMe.toggle(true);
                break;
        }
    }

    /**
     * 选择相应的位置
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when Android delivers a new intent to this running instance, such as the bell in
        // HomeActivity passing POSITION_MSG.
        keySelectPosition(intent);
    }

    /**
     * 获取选择的位置
     */
    public int getTabCurrentPosition() {
        // Returns mHost's index, which equals the POSITION constant of the visible tab because of
        // the add order.
        return this.mHost.getCurrentTab();
    }

    /**
     * 设置当前选择的TAB
     */
    public void setCurrentTab(int key) {
        // Only the buttons change, and mHost's visible tab and curPosition stay as they were.
        setTabToggle(key);
    }
}
