/*
 * Tests that tapping a repair photo on an order's detail screen opens the full-screen pager at
 * that photo, and that the pager's indicator follows page changes. The intent captured from the
 * detail activity is replayed into a freshly built ImagePagerActivity. The test therefore checks
 * both what the grid sends and how the pager reads it.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivia.opera.PhotoOrder.photoimage.ImagePagerActivity;
import com.alvivia.opera.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImagePagerActivityTest extends StandInTest {

    @Test
    public void tappedPhotoOpensThePagerWhichFollowsPaging() throws Exception {
        signIn();
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "o4");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        GridView photos = detail.findViewById(R.id.repairImgs);
        waitUntil(() -> photos.getCount() == 3);
        // Clicks the second cell (index 1) of three, so the pager should open on item 1 with the
        // one-based indicator reading 2/3.
        photos.getAdapter().getView(1, null, photos).performClick();
        Intent sent = shadowOf(detail).getNextStartedActivity();

        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, sent).setup().get();
        TextView indicator = pager.findViewById(R.id.indicator);
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals("2/3", indicator.getText().toString());
        assertEquals(1, viewPager.getCurrentItem());
        // The bitmap is loaded asynchronously, so the width check waits until some page holds a
        // BitmapDrawable.
        waitUntil(() -> shownPhoto(viewPager) != null);
        // Checking the intrinsic width of 64 pixels ties the shown drawable to the fetched photo;
        // a drawable of another size would fail here.
        assertEquals(64, shownPhoto(viewPager).getIntrinsicWidth());

        // Moving to index 2 has to update the indicator at once to 3/3, the last of the three
        // photos.
        viewPager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
    }

    /** The picture on the current page, once the loader has fetched it from the stand-in. */
    private static BitmapDrawable shownPhoto(ViewPager viewPager) {
        // Returns the first child whose drawable is a BitmapDrawable, or null while none has
        // loaded; every child is cast to ImageView, so another child type would throw
        // ClassCastException.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ImageView page = (ImageView) viewPager.getChildAt(i);
            if (page.getDrawable() instanceof BitmapDrawable) {
                return (BitmapDrawable) page.getDrawable();
            }
        }
        return null;
    }
}
