/*
 * Checks DefaultClassicsHeader under Robolectric by calling its RefreshHeader callbacks directly,
 * with no real refresh layout around it. The header is driven None, PullDownToRefresh,
 * ReleaseToRefresh, Refreshing, and after each step the test checks the label text and which of
 * its two image children is shown. It then starts the animator and ends the refresh twice, once as
 * success and once as failure, checking the returned value and the final text.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovel.api.RefreshHeader;
import com.belrovel.api.RefreshLayout;
import com.belrovel.constant.RefreshState;
import com.belrovel.constant.SpinnerStyle;
import com.belrovel.header.DefaultClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshHeaderTest {

    @Test
    public void showsEachStateAndTheFinish() {
        DefaultClassicsHeader view = new DefaultClassicsHeader(RuntimeEnvironment.getApplication());
        RefreshHeader header = view;
        // The empty anonymous body compiles only because RefreshLayout leaves nothing abstract;
        // the header receives it just as the argument its callbacks require.
        RefreshLayout layout = new RefreshLayout() {
        };
        // The casts depend on the header's child order: label at 0, still image at 1, frame image
        // at 2. Reordering those children breaks these lines with a ClassCastException.
        TextView text = (TextView) view.getChildAt(0);
        ImageView still = (ImageView) view.getChildAt(1);
        ImageView frames = (ImageView) view.getChildAt(2);
        assertSame(view, header.getView());
        assertEquals(SpinnerStyle.Translate, header.getSpinnerStyle());

        // While the user is pulling, the still image is shown and the frame image is hidden.
        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals("用力，再用力一点", text.getText().toString());
        assertEquals(View.VISIBLE, still.getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh);
        assertEquals("放开我，只剩28分钟了", text.getText().toString());
        // Entering Refreshing swaps the images: the frames become visible and the still image
        // goes.
        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals("狂奔中", text.getText().toString());
        assertEquals(View.GONE, still.getVisibility());
        assertEquals(View.VISIBLE, frames.getVisibility());

        header.onStartAnimator(layout, 100, 0);
        // The frame view's drawable must be an AnimationDrawable, and onStartAnimator must have
        // set it running.
        assertTrue(((AnimationDrawable) frames.getDrawable()).isRunning());
        // The same 500 is expected for a successful finish and for a failed one.
        assertEquals(500, header.onFinish(layout, true));
        assertEquals("刷新完成", text.getText().toString());
        // A draw runs the first frame of the slide-out: the frames stay in view.
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, frames.getVisibility());
        // A second finish, with no state change in between, still replaces the label, this time
        // with the failure text.
        assertEquals(500, header.onFinish(layout, false));
        assertEquals("刷新失败", text.getText().toString());
    }
}
