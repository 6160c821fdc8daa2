/*
 * Base screen that wraps each subclass's content in a shared layout with a title bar, a content
 * area and a no-network panel. onCreateLFActivity inflates that layout, wires the title bar views,
 * inserts the view returned by initContentView and then calls handleCreate, which subclasses use
 * as their setup hook. The title bar setters switch visibility between the left image button and
 * left text, and among the right button, right text and right image. Clicks reach onClick, which
 * routes them by view id to overridable hooks. setNoNet and setNet swap the content area with the
 * no-network panel, whose retry button calls reload.
 */
package com.alvivia.opera.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldaren.AbstractActivity;
import com.soldaren.ActivityStack;
import com.alvivia.opera.R;

import java.util.List;

/**
 *
 *标题栏、内容区域
 */
public abstract class BaseActivity extends AbstractActivity {
    private static boolean isNeedShowUpdateDialog = true;
    private RelativeLayout nonet;
    public RelativeLayout rl_product_more;

    /**
     * Whole title bar, shown or hidden as one unit by setTitleLayVisibility.
     */
    protected View title_lay;
    protected TextView titleContent;
    public Button rightBtn;
    private ImageButton leftBtn;
    //返回的按钮
    private TextView leftText;
    //子类中加载的具体内容
    public View contentView;
    public TextView rightText;
    public ImageView rightImage; //右边按钮
    private View wholeLay;//整体布局
    //左侧关闭按钮
    public ImageView closeView;
    private LinearLayout contentLay;
    /**
     * Intent extra key telling MainActivity which tab to select; onBackPressed sends it.
     */
    public static final String KEY_SELECT_POSITION = "homeSelectPosition";



    @Override
    public void onClick(View v) {
        // Only views registered with this activity as listener arrive here; ids with no matching
        // case go to customOnClick.
        switch (v.getId()) {
            case R.id.leftButton:// 返回
                onClickLeftButton();
                break;
            case R.id.rightButton:// 右侧按钮
                onClickRightButton();
                break;

            case R.id.leftTextView:
                onClickTitleLeft();
                break;
            case R.id.rightTextView: // 右侧按钮文字
                onClickTitleRight();
                break;

            case R.id.rightImage:
                onClickRightImage();
                break;

            case R.id.leftCloseView:
                onClickLeftClose();
                break;

            default:
                customOnClick(v);
                break;
        }
    }

    /**
     * 当前 activity 左边关闭按钮点击时调用的方法
     */
    public void onClickLeftClose() {
    }


    // 当前 activity 右边按钮点击时调用的方法
    public void onClickRightButton() {
    }

    // 当前 activity 右边的文字按钮点击时调用的方法
    public void onClickTitleRight() {

    }

    /**
     * 当前 activity 左边点击事件
     */
    public void onClickTitleLeft() {
    }

    public void onClickMeSms() {

    }

    // 当前 activity 标题返回按钮点击时调用的方法
    protected void onClickLeftButton() {
        // By default the back button just closes the screen; subclasses override to change it.
        finish();
    }

    @Override
    protected boolean onCreateLFActivity(Bundle savedInstanceState) {
        wholeLay = getLayoutInflater().inflate(R.layout.lay_whole, null, false);
        // Must run before anything touches the title bar fields, since it assigns all of them.
        initView(wholeLay);
        title_lay = wholeLay.findViewById(R.id.title_lay);
        nonet=(RelativeLayout)wholeLay.findViewById(R.id.nonet);
        contentView = initContentView();
        // When initContentView returns null, setContentView is not called here and contentLay
        // stays null, so noNet later has no effect.
        if (contentView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            contentLay = (LinearLayout) wholeLay.findViewById(R.id.content_lay);
            contentLay.addView(contentView, layoutParams);
            setContentView(wholeLay);
        }

        // Runs after the content view is attached, so subclasses can find their views with
        // findViewById.
        handleCreate();
        return true;
    }

    @Override
    public void handleCreate() {
    }

    private void initView(View v) {
        // 标题栏的左侧按钮
        leftBtn = (ImageButton) v.findViewById(R.id.leftButton);
        // rightBtn and rightText get their listeners later, only when one of their setters runs.
        leftBtn.setOnClickListener(this);
        // 标题栏的右侧按钮
        rightBtn = (Button) v.findViewById(R.id.rightButton);
        leftText = (TextView) v.findViewById(R.id.leftTextView);
        closeView = (ImageView) v.findViewById(R.id.leftCloseView);
        rightText = (TextView) v.findViewById(R.id.rightTextView);
        titleContent = (TextView) v.findViewById(R.id.titleContent);
        rightImage = (ImageView) v.findViewById(R.id.rightImage);
        rightImage.setOnClickListener(this);

        closeView.setOnClickListener(this);
        // Gives every screen the default left side: a back arrow with empty text.
        setLeftBackText("");

    }

    /**
     * 设置初始化的全局背景
     */
    protected void setWholeLayBackgroundColor(int color) {
        wholeLay.setBackgroundColor(color);
    }

    // 设置标题内容
    public void setTitleContent(Object title) {
        titleContent.setVisibility(View.VISIBLE);
        // An Integer is taken as a string resource id; any other type leaves the text unchanged
        // but the title still becomes visible.
        if (title instanceof Integer) {
            titleContent.setText((Integer) title);
        } else if (title instanceof String) {
            titleContent.setText((String) title);
        }
    }

    /**
     * 文字按钮的点击事件
     */
    protected void setLeftBtnText(Object leftBtn) {
        // The text replaces the image button and routes through onClick to onClickTitleLeft,
        // replacing the back listener set by setLeftBackText.
        this.leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(this);
        if (leftBtn instanceof Integer) {
            leftText.setText((Integer) leftBtn);
        } else if (leftBtn instanceof String) {
            leftText.setText((String) leftBtn);
        }
    }

    /**
     * 文字按钮的点击事件的大小可自定义大小
     */
    protected void setLeftBtnText(Object leftBtn, float size) {
        this.leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(this);
        if (leftBtn instanceof Integer) {
            leftText.setText((Integer) leftBtn);
        } else if (leftBtn instanceof String) {
            leftText.setText((String) leftBtn);
        }
        // Size is in sp, so 16 gives 16sp scaled by the user's font setting.
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 带返回箭头的文字按钮
     */
    protected void setLeftBtnWithBack(Object leftBtn) {
        // No listener is set here; leftText keeps whichever one was attached earlier, such as the
        // back handler from setLeftBackText.
        this.leftBtn.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        if (leftBtn instanceof Integer) {
            leftText.setText((Integer) leftBtn);
        } else if (leftBtn instanceof String) {
            leftText.setText((String) leftBtn);
        }
    }


    protected void setLeftBtnImage(int img) {
        leftText.setVisibility(View.GONE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setImageDrawable(getResources().getDrawable(
                img));
    }


    /**
     * Hides both left views; their listeners stay attached.
     */
    protected void setLeftHidden() {
        leftText.setVisibility(View.GONE);
        leftBtn.setVisibility(View.GONE);

    }
    // 设置标题右侧按钮可以有文字可以没有文字
    protected void setRightBtnText(Object rightBtn) {
        // Hides the other right-side views so only the text shows; its clicks reach
        // onClickTitleRight.
        rightImage.setVisibility(View.GONE);
        this.rightBtn.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        if (rightBtn instanceof Integer) {
            rightText.setText((Integer) rightBtn);
        } else if (rightBtn instanceof String) {
            rightText.setText((String) rightBtn);
        }
    }

    /**
     * 标题右边的按钮不显示
     */
    protected void setTitleRightGone() {
        rightBtn.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
    }

    /**
     * 标题右边的图片
     */
    protected void setTitleRightImage(int rid) {
        rightBtn.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(rid);
    }

    // 设置标题右侧按钮图片和文字，图片在文字左侧
    protected void setRightBtnImage(int img, String rightWord) {
        // A negative id disables the button and returns without changing visibility, text or
        // drawable; zero is not rejected.
        if (img < 0) {
            this.rightBtn.setEnabled(false);
            return;
        }
        rightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(rightWord)) {
            rightBtn.setText(rightWord);
        }
        Drawable drawable = getResources().getDrawable(img);
        // setCompoundDrawables does not size the drawable, so bounds are set to its minimum size
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        // 20 pixels of space between the icon and the text.
        rightBtn.setCompoundDrawablePadding(20);
        rightBtn.setCompoundDrawables(drawable, null, null, null);
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightText(Object rightText) {
        // Unlike setRightBtnText, this leaves rightText and rightImage visible.
        this.rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
        if (rightText instanceof Integer) {
            this.rightBtn.setText((Integer) rightText);
        } else if (rightText instanceof String) {
            this.rightBtn.setText((String) rightText);
        }
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    /**
     * 设置右边按钮的字体颜色
     */
    public void setRightBtnTextColor(int color) {
        // color is a color resource id resolved here, and it applies to rightText, not rightBtn.
        rightText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置标题栏中间文字的显示隐藏
     */
    public void setTitleContentVisibility(int vis) {
        titleContent.setVisibility(vis);
    }

    /**
     * 设置Title显示隐藏
     */
    public void setTitleLayVisibility(int status) {
        title_lay.setVisibility(status);
    }

    // 标题栏隐藏左侧按钮
    protected void setTitleBackGone() {
        leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
    }

    /**
     * Shows text with the back arrow drawn on its left, in place of the image button.
     */
    protected void setLeftBackText(Object leftBtn) {
        this.leftBtn.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        if (leftBtn instanceof Integer) {
            leftText.setText((Integer) leftBtn);
        } else if (leftBtn instanceof String) {
            leftText.setText((String) leftBtn);
        }

        Drawable drawable = getResources().getDrawable(
                R.mipmap.icon_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        leftText.setCompoundDrawables(drawable, null, null,
                null);
        // This listener calls onClickLeftButton directly instead of going through onClick, so a
        // tap on the left text closes the screen by default.
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeftButton();
            }
        });
    }

    /**
     * 弹出Toast
     */
    public void showTips(Object tips) {
        // A non-Integer, non-String argument shows nothing.
        if (tips instanceof Integer) {
            Toast toast = Toast.makeText(BaseActivity.this, (Integer) tips,
                    Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        } else if (tips instanceof String) {
            Toast toast = Toast.makeText(BaseActivity.this, (String) tips,
                    Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);

            toast.show();
        }
    }

    /**
     * 子类添加（xml的）显示内容
     */
    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
    }

    @Override
    protected void sysBuild(String deviceId) {

    }

    @Override
    protected void tokenShixiao(String desc) {
        // No toast is shown when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        showTips(desc);
    }

    //右侧图片点击时候的监听方法
    protected void onClickRightImage() {

    }

//当前 activity 自定义View 的监听事件
    @Override
    protected void customOnClick(View v) {

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;

            if (topActivity.getClassName().equals(activity.getClass().getName()) || (activity.getParent() != null && topActivity.getClassName().equals(activity.getParent().getClass().getName()))) {
                return true;
            }
        }
        return false;
    }

    //重写返回键的点击事件，回到首页
    @Override
    public void onBackPressed() {
        // These three screens open MainActivity on its home tab instead of doing the default back
        // action, and this activity is not finished here.
        if (this instanceof MsgActivity || this instanceof OrderListActivity
        ||this instanceof  MeActivity) {
            Intent intent=new Intent(BaseActivity.this, MainActivity.class);
            intent.putExtra(KEY_SELECT_POSITION,MainActivity.POSITION_HOME);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }




    /**
     * 没有网络的时候显示
     */
    public void noNet(){
        // Both views must exist; contentLay is set only when a content view was added in
        // onCreateLFActivity.
        if(nonet!=null&&contentLay!=null) {
            Button button=(Button) nonet.findViewById(R.id.nonet_button);
            // The retry listener is set again on each call and calls reload, which subclasses
            // override to fetch their data again.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reload();
                }
            });
            nonet.setVisibility(View.VISIBLE);
            contentLay.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载显示内容
     */
    protected void reload(){

    }

    /**
     * 有网络的时候显示
     */
    @Override
    public void setNet() {
        // Each view is checked for null on its own, so this works even when only one of them
        // exists.
        if(contentLay!=null){
            contentLay.setVisibility(View.VISIBLE);
        }
        if(nonet!=null){
            nonet.setVisibility(View.GONE);
        }
    }


    @Override
    public void setNoNet() {
        super.setNoNet();
        // Runs after the superclass handling, then swaps the content area for the no-network
        // panel.
        noNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityStack once the superclass teardown has run.
        ActivityStack.getInstance().popActivity(BaseActivity.this);
    }
}
