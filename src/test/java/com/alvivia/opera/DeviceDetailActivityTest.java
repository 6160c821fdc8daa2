/*
 * Opens the device detail screen for device d1 after signIn. It checks that the header texts, the
 * property list and the repair list show the expected data.
 */
package com.alvivia.opera;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivia.opera.activity.DeviceDetailActivity;
import com.alvivia.opera.response.DeviceDetailResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DeviceDetailActivityTest extends StandInTest {

    @Test
    public void showsTheDeviceItsPropertiesAndRepairRecords() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("deviceId", "d1");
        DeviceDetailActivity screen = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        ListView records = screen.findViewById(R.id.repairList);
        // The assertions below run only once the repair list has an adapter, so they rely on the
        // header texts being filled no later than that adapter is set.
        waitUntil(() -> records.getAdapter() != null);

        assertEquals("暖通系统", screen.belong.getText().toString());
        assertEquals("中央空调", screen.deviceType.getText().toString());
        assertEquals("格力", screen.deviceSupplier.getText().toString());
        assertEquals("2027-06-30", screen.endTime.getText().toString());
        assertEquals("2021-03-15", screen.installTime.getText().toString());

        ListView property = screen.findViewById(R.id.property);
        assertEquals(2, property.getCount());
        // getView with a null convertView inflates a fresh row, so the test reads a row's text
        // without laying out the list.
        TextView key = property.getAdapter().getView(0, null, property).findViewById(R.id.propertyKey);
        assertEquals("制冷功率", key.getText().toString());

        assertEquals(2, records.getCount());
        // The descriptions are compared as a set, so the test passes in whatever order the list
        // shows the records; both records must carry the same person name.
        java.util.Set<String> descs = new java.util.HashSet<>();
        for (int i = 0; i < 2; i++) {
            DeviceDetailResponse.DeviceRepairRecord record = (DeviceDetailResponse.DeviceRepairRecord) records.getAdapter().getItem(i);
            assertEquals("张伟", record.personName);
            descs.add(((TextView) records.getAdapter().getView(i, null, records).findViewById(R.id.desc)).getText().toString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("已清洗滤网", "年度保养完成")), descs);
    }
}
