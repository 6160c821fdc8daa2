package com.belrovel.api;

import android.view.View;

import com.belrovel.constant.RefreshState;
import com.belrovel.constant.SpinnerStyle;

/**
 * A pull-to-refresh header, driven by the refresh layout that holds it.
 */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... primaryColors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int headerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int headerHeight, int extendHeight);

    /** Returns how many milliseconds the layout waits before it closes the header. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
