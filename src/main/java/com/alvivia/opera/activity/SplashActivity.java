/*
 * Shows the splash layout without a title bar for 1.5 seconds. It then opens MainActivity if the
 * user has logged in, or LoginActivity otherwise, and finishes itself so back does not return to
 * the splash.
 */
package com.alvivia.opera.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.soldaren.NAccountManager;
import com.alvivia.opera.R;

public class SplashActivity extends BaseActivity {

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.activity_splash,null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleLayVisibility(View.GONE);
        setLeftHidden();
        // Posts message 1 after 1500 ms through basicHandler, which hands it to handleMessage
        // below.
        basicHandler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other value go to the base handler only.
        if(msg.what==1){
            if(NAccountManager.hasLogin()){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }

        }
    }
}
