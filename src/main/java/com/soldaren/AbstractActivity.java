package com.soldaren;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;

/**
 * Base of every screen: registers it on ActivityStack, hands creation to onCreateLFActivity and
 * routes the replies DataServer posts to basicHandler.
 */
public abstract class AbstractActivity extends Activity implements View.OnClickListener {

    /**
     * DataServer posts its replies here; a screen may also send its own messages, which reach
     * handleMessage unchanged.
     */
    public Handler basicHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AbstractActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        onCreateLFActivity(savedInstanceState);
    }

    protected abstract boolean onCreateLFActivity(Bundle savedInstanceState);

    /** The screen's own content, placed in the frame by onCreateLFActivity. */
    public abstract View initContentView();

    /** Runs once the content is in place. */
    public abstract void handleCreate();

    /** Receives each parsed reply, an instance of the class given to DataServer.asyncGetData. */
    protected void inflateContentViews(Object obj) {
        NLog.log(getClass().getSimpleName() + " reply " + obj);
    }

    protected abstract void sysBuild(String deviceId);

    /** The server refused the login token; desc is its text. */
    protected abstract void tokenShixiao(String desc);

    /** Clicks on views other than the title bar's. */
    protected abstract void customOnClick(View v);

    /** A reply arrived, so the server is reachable again. */
    public abstract void setNet();

    /** A request could not reach the server. */
    public void setNoNet() {
        NLog.error(getClass().getSimpleName() + " cannot reach the server");
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case DataServer.MSG_REPLY:
                setNet();
                inflateContentViews(msg.obj);
                break;
            case DataServer.MSG_TOKEN_INVALID:
                setNet();
                tokenShixiao((String) msg.obj);
                break;
            case DataServer.MSG_NO_NET:
                setNoNet();
                break;
            default:
                break;
        }
    }
}
