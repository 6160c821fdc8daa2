/*
 * Personal center page: on create and on reload it sends a MeRequest and fills the name and phone
 * from a successful MeResponse. The clear button calls DataServer.cleanApplicationData and shows a
 * tip. Logout overwrites the stored login token with an empty string, starts LoginActivity, and
 * asks ActivityStack to pop activities, passing LoginActivity.class as the exception.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldaren.ActivityStack;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.request.MeRequest;
import com.alvivia.opera.response.MeResponse;

public class MeActivity extends BaseActivity {

    private TextView username;
    private TextView tel;
    private TextView acountSec;
    private TextView clear;
    private TextView update;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_me, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();

        setTitleContent("个人中心");
        setLeftHidden();
        // Hides the divider under the title bar on this page.
        findViewById(R.id.line_title_bottom).setVisibility(View.GONE);

        username=(TextView) findViewById(R.id.username);
        tel=(TextView) findViewById(R.id.tel);
        acountSec=(TextView) findViewById(R.id.acountSec);
        clear=(TextView) findViewById(R.id.clear);
        update=(TextView) findViewById(R.id.update);

        acountSec.setOnClickListener(this);
        clear.setOnClickListener(this);
        update.setOnClickListener(this);

        findViewById(R.id.logout).setOnClickListener(this);

        // The profile fields keep their layout text until the reply arrives.
        DataServer.asyncGetData(new MeRequest(),MeResponse.class,basicHandler);
    }

    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
        if(v.getId()==R.id.clear){
            //清除缓存
            DataServer.cleanApplicationData();
            showTips("缓存已清除");
        }else if(v.getId()==R.id.logout){
            //退出登录
            NAccountManager.setLoginToken("");
            startActivity(new Intent(this,LoginActivity.class));
            // LoginActivity is started before the pop and named as the exception, so it is not
            // among the activities removed.
            ActivityStack.getInstance().popAllActivityExcept(LoginActivity.class);
        }
    }

    @Override
    protected void inflateContentViews(Object response) {
        super.inflateContentViews(response);
        if(response instanceof MeResponse){
            MeResponse meResponse=(MeResponse)response;
            if(meResponse.status==1&&meResponse.data!=null){
                // Empty values are skipped, which leaves the layout's text in place instead of
                // blanking it.
                if(!TextUtils.isEmpty(meResponse.data.fullName)){
                    username.setText(""+meResponse.data.fullName);
                }
                if(!TextUtils.isEmpty(meResponse.data.tel)){
                    tel.setText(""+meResponse.data.tel);
                }
            }
        }
    }

    @Override
    protected void reload() {
        DataServer.asyncGetData(new MeRequest(),MeResponse.class,basicHandler);
    }
}
