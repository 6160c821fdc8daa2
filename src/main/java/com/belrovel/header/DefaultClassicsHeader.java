/*
 * A pull-to-refresh header that lays out a centered status text and two images, a static first
 * frame and a frame animation, in a RelativeLayout at least 60dp tall. The refresh layout drives
 * it through the RefreshHeader callbacks: onStateChanged swaps the text and which image is
 * visible, onStartAnimator starts the frame animation, and onFinish shows the result text and
 * slides the animated image sideways. Either the slide's end listener or a delayed handler message
 * then stops the frame animation, hides the image and clears animationRunning. That flag, the
 * current AnimationSet and the handler are the state these steps share.
 */
package com.belrovel.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldaren.R;
import com.soldaren.commons.utils.DeviceUtils;
import com.belrovel.api.RefreshHeader;
import com.belrovel.api.RefreshKernel;
import com.belrovel.api.RefreshLayout;
import com.belrovel.constant.RefreshState;
import com.belrovel.constant.SpinnerStyle;
import com.belrovel.util.DensityUtil;

/**
 * 经典下拉刷新头
 */
public class DefaultClassicsHeader extends RelativeLayout implements RefreshHeader {

    private TextView mHeaderText;
    private ImageView mDefaultView;
    private ImageView mFrameAnimatorView;
    private AnimationDrawable headerAnimDrawable;
    private Drawable defaultAnimDrawable;

    public DefaultClassicsHeader(Context context) {
        this(context,null);
    }

    /**
     * Both image views are given the same LayoutParams instance, so changing it moves both.
     * Neither has a horizontal rule, so they sit at the layout's start edge, centered vertically,
     * and overlap each other.
     */
    public DefaultClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs,0);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(CENTER_IN_PARENT);
        LayoutParams headerTextLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerTextLayout.addRule(CENTER_IN_PARENT);
        mHeaderText.setLayoutParams(headerTextLayout);

        LayoutParams frameviewlay = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameviewlay.addRule(CENTER_VERTICAL);
        mDefaultView = new ImageView(context);
        defaultAnimDrawable = context.getResources().getDrawable(R.drawable.loading_00);
        mDefaultView.setImageDrawable(defaultAnimDrawable);
        mDefaultView.setLayoutParams(frameviewlay);

        mFrameAnimatorView = new ImageView(context);
        // The cast throws ClassCastException unless the headerrefreshstyle resource inflates to an
        // AnimationDrawable.
        headerAnimDrawable  = (AnimationDrawable)context.getResources().getDrawable(R.drawable.headerrefreshstyle);
        mFrameAnimatorView.setImageDrawable(headerAnimDrawable);
        mFrameAnimatorView.setLayoutParams(frameviewlay);

        addView(mHeaderText);
        addView(mDefaultView);
        addView(mFrameAnimatorView);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    /**
     * 返回真实视图（必须返回，不能为null）
     *
     * @return 布局
     */
    @Override
    @NonNull
    public View getView() {
        return this;
    }

    /**
     * 获取变换方式
     *
     * @return 样式
     */
    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /**
     * 设置主题颜色
     *
     * @param primaryColors 主题颜色
     */
    @Override
    public void setPrimaryColors(int... primaryColors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int extendHeight) {

    }

    /**
     * 手指拖动下拉
     *
     * @param percent      拖动下拉的百分比(值 = offset/head高度)
     * @param offset       拖动下拉的偏移量（可用于区分显示还是隐藏业务逻辑）
     * @param headerHeight Header高度
     * @param extendHeight 多出高度
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

    }

    /**
     * 释放的时候
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    /**
     * 开始执行动画
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        // Only the frame animation starts here. Its view is made visible when the state becomes
        // Refreshing.
        headerAnimDrawable.start();
    }

    /**
     * 停止执行动画
     * @param success 数据是否成功刷新或加载
     * @return 完成后延迟收起的毫秒数
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Sets the result text, starts the slide-out, and returns 500 so the layout waits half a
        // second before collapsing the header.
        if (success){
            mHeaderText.setText("刷新完成");
        }else {
            mHeaderText.setText("刷新失败");
        }
        startTranslateAnimation();
        return 500;
    }

    /**
     * 水平方向上面拖拽
     * @param percentX  手指在屏幕上X方向的坐标与屏幕宽度的百分比值(上一次事件与当前事件)
     * @param offsetX   手指在屏幕上X方向的坐标偏移量
     * @param offsetMax 最大拖动偏移量
     */
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * 是否支持水平偏移
     *
     * @return 是否支持水平拖拽
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * 状态改变回调
     *
     * @param refreshLayout 刷新布局
     * @param oldState 改变之前的状态
     * @param newState 改变之后的状态（最新状态）
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh show the static image. Refreshing shows the animated one.
        // ReleaseToRefresh only changes the text and keeps whatever visibility was set last. Any
        // other state leaves the view unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("用力，再用力一点");
                mDefaultView.setVisibility(View.VISIBLE);
                mFrameAnimatorView.setVisibility(View.GONE);
                break;
            case Refreshing:
                mHeaderText.setText("狂奔中");
                mDefaultView.setVisibility(View.GONE);
                mFrameAnimatorView.setVisibility(View.VISIBLE);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("放开我，只剩28分钟了");
                break;
        }
    }

    /**
     * Guards startTranslateAnimation so a second onFinish during a running slide does nothing. It
     * is cleared by the end listener or by the handler, whichever runs first.
     */
    private boolean animationRunning = false;

    /**
     * The most recently started slide. Delayed handler messages carry it so a stale message can
     * tell it belongs to an earlier slide.
     */
    private AnimationSet set;

    public void startTranslateAnimation(){
        if (!animationRunning){
            animationRunning = true;
            int[] startPosition = new int[2];
            int[] endPosition = new int[2];
            // TranslateAnimation takes these as pixel deltas from the view's laid-out position.
            // The start is the view's scroll offset, and the Y delta is held equal so the motion
            // is purely horizontal.
            startPosition[0] = mFrameAnimatorView.getScrollX();
            startPosition[1] = mFrameAnimatorView.getScrollY();
            endPosition[0] = DensityUtil.dp2px(DeviceUtils.getScreenWidth());
            endPosition[1] = startPosition[1];

            set = new AnimationSet(false);
            //位移动画
            TranslateAnimation animation = new TranslateAnimation(startPosition[0], endPosition[0], startPosition[1], endPosition[1]);
            animation.setInterpolator(new LinearInterpolator());
            // Keeps the image at the end offset after the animation, until clearAnimation resets
            // it.
            animation.setFillAfter(true);
            set.addAnimation(animation);
            set.setDuration(2000);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mFrameAnimatorView.setVisibility(VISIBLE);
                }

                // Stops the frame animation, removes the kept translation, hides the image and
                // re-arms the guard so the next onFinish can slide again.
                @Override
                public void onAnimationEnd(Animation animation) {
                    headerAnimDrawable.stop();
                    mFrameAnimatorView.clearAnimation();
                    mFrameAnimatorView.setVisibility(INVISIBLE);
                    animationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mFrameAnimatorView.startAnimation(set);
            // The handler is created once and reused. With the no-argument constructor it binds to
            // the looper of the thread that first calls this method.
            if (clearHandler == null){
                clearHandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg){
                        if (msg.what == 1){
                            // A message from an earlier slide holds a different set, so it cannot
                            // stop a slide started later. The animationRunning check skips cleanup
                            // that the end listener already did.
                            if (animationRunning && msg.obj == set){
                                headerAnimDrawable.stop();
                                mFrameAnimatorView.clearAnimation();
                                mFrameAnimatorView.setVisibility(INVISIBLE);
                                animationRunning = false;
                            }
                        }
                    }
                };
            }
            Message msg = clearHandler.obtainMessage();
            msg.what = 1;msg.obj = set;
            // Fires at 1500 ms, before the 2000 ms slide would end. In the usual case the handler
            // therefore hides the image 500 ms early, and the listener serves as a fallback.
            clearHandler.sendMessageDelayed(msg,1500);
        }
    }

    /**
     * Created lazily in startTranslateAnimation and null until the first finish.
     */
    private Handler clearHandler;
}
