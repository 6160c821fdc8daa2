/*
 * Contract that turns touch events into gestures reported to a listener.
 */
package com.alvivia.opera.PhotoOrder.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
