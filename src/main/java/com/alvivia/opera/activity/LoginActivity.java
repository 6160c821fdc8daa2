/*
 * Login screen: the login button sends the typed username and password as a LoginRequest. A
 * successful reply with a non-empty token stores it through NAccountManager and opens
 * MainActivity, and any other reply shows the server message when it has one. The title bar is
 * hidden, and two clear buttons empty their fields.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.alvivia.opera.R;
import com.alvivia.opera.request.LoginRequest;
import com.alvivia.opera.response.LoginResponse;

public class LoginActivity extends BaseActivity {

    private TextView login;
    private EditText username;
    private EditText password;

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_login, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleLayVisibility(View.GONE);
        setLeftHidden();

        login=(TextView) findViewById(R.id.login);
        // The click goes to the base listener and comes back through customOnClick, which checks
        // for this view.
        login.setOnClickListener(this);

        username=(EditText) findViewById(R.id.username);
        password=(EditText) findViewById(R.id.password);
        findViewById(R.id.usernameClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username.setText("");
            }
        });
        findViewById(R.id.passwordClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.setText("");
            }
        });
    }

    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);

        if(v==login){
            //登录
            login();
        }
    }

    @Override
    protected void inflateContentViews(Object response) {
        super.inflateContentViews(response);
        if(response instanceof LoginResponse){
            LoginResponse loginResponse=(LoginResponse)response;
            // Status 1 alone is not enough; data must be present and the token non-empty before it
            // is stored.
            if(loginResponse.status==1&&loginResponse.data!=null&&!TextUtils.isEmpty(loginResponse.data.token)){
                //获取token
                NAccountManager.setLoginToken(loginResponse.data.token);

                //进入首页
                startActivity(new Intent(this,MainActivity.class));
                // Finishing here keeps Back in MainActivity from coming back to this login page.
                finish();
            }else {
                if(!TextUtils.isEmpty(loginResponse.msg)){
                    showTips(loginResponse.msg);
                }
            }
        }
    }

    private void login(){
        LoginRequest loginRequest=new LoginRequest();
        // Both fields are sent as typed, with no trimming and no check for empty input.
        loginRequest.username=username.getText().toString();
        loginRequest.password=password.getText().toString();
        DataServer.asyncGetData(loginRequest,LoginResponse.class,basicHandler);
    }

    @Override
    protected void reload() {
        // A retry sends whatever the fields hold at that moment, not the values of the first
        // attempt.
        login();
    }
}
