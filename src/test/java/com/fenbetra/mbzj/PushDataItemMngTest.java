/*
 * Tests PushDataItemMng, which keeps daily push items in a list sorted by time of day and picks
 * the item that should ring next. It is given a PushService built under Robolectric. Host.clockAt
 * sets the current time before each getNextItem call.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDataItemMngTest {
    private final PushDataItemMng mng = new PushDataItemMng(Robolectric.buildService(PushService.class).create().get());

    private static PushDataItem item(int hour, int minute, int second) {
        PushDataItem item = new PushDataItem();
        item.setTitle("t");
        item.setMsg("m");
        item.setExt("e");
        item.setHour(hour);
        item.setMinute(minute);
        item.setSecond(second);
        return item;
    }

    @Test
    public void itemsAreKeptInTimeOrderAndARepeatIsRefused() {
        ArrayList<PushDataItem> items = new ArrayList<PushDataItem>();
        assertTrue(mng.newItem(items, item(10, 30, 0)));
        assertTrue(mng.newItem(items, item(9, 45, 59)));
        assertTrue(mng.newItem(items, item(10, 29, 59)));
        assertTrue(mng.newItem(items, item(10, 30, 1)));
        // A time already in the list is refused with false, and the list is not changed.
        assertFalse(mng.newItem(items, item(10, 29, 59)));
        // The items are sorted by hour, then minute, then second, and printed as "title msg -
        // h:m:s" with no zero padding.
        assertEquals("[t m - 9:45:59, t m - 10:29:59, t m - 10:30:0, t m - 10:30:1]", items.toString());
    }

    @Test
    public void nextItemIsTheFirstLaterTodayElseTheEarliest() {
        ArrayList<PushDataItem> items = new ArrayList<PushDataItem>();
        // An empty list has no next item.
        assertNull(mng.getNextItem(items));
        for (int hour : new int[] {18, 8, 13}) {
            mng.newItem(items, item(hour, 0, 0));
        }
        // At exactly 13:00:00 the 13:00 item is not chosen, so only a strictly later time counts
        // as next.
        Host.clockAt(13, 0, 0);
        assertEquals("t m - 18:0:0", mng.getNextItem(items).toString());
        Host.clockAt(18, 0, 1); // none is left today
        // At 18:00:01 no item is later today, so the search wraps to the earliest item, 8:00:00.
        assertEquals("t m - 8:0:0", mng.getNextItem(items).toString());
    }
}
