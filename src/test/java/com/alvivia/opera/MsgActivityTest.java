/*
 * Tests paging of the message list. The first load shows 10 items, and scrolling to the end loads
 * the remaining 2. A further scroll at the end requests nothing more, and a pull to refresh drops
 * back to the first page of 10.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.opera.activity.MsgActivity;
import com.alvivia.opera.response.MsgListResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MsgActivityTest extends StandInTest {

    @Test
    public void pagesThroughMessagesAndPullReturnsToPageOne() throws Exception {
        signIn();
        MsgActivity screen = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.msgList);
        // 10 is a full first page; the 12 reached after scrolling means the second page held just
        // 2 messages.
        waitUntil(() -> list.getCount() == 10);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msgContent);
        assertEquals("新工单：空调不制冷", first.getText().toString());

        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 12);
        assertEquals("工单已完成：监控系统巡检", ((MsgListResponse.Msg) list.getAdapter().getItem(11)).msgContent);

        // The last page is on screen: reaching its end asks for nothing more.
        scrollToEnd(list);
        // The pause and the trivially true wait give a third page request, had one been sent, time
        // to land before the count is read.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(12, list.getCount());

        pull((SwipeRefreshLayout) screen.findViewById(R.id.refreshLay));
        // Refreshing resets paging, so the list shrinks from 12 back to the first page's 10.
        waitUntil(() -> list.getCount() == 10);
    }
}
