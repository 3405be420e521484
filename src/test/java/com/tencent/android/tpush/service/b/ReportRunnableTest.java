/*
 * Runs ReportRunnable with types 1, 2 and 3 against a MessageManager that only logs. The log order
 * shows that type 1 reports messages with null data, type 2 reports one message with id -1, and
 * type 3 leaves "unknown report type".
 */
package com.tencent.android.tpush.service.b;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenbetra.mbzj.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportRunnableTest {
    @Test
    public void typesOneAndTwoReachMessageManagerOthersAreUnknown() {
        Context context = RuntimeEnvironment.getApplication();
        MessageManager manager = new MessageManager();
        for (int type = 1; type <= 3; type++) {
            new ReportRunnable(manager, context, type).run();
        }
        assertEquals("[report messages null, report message -1, unknown report type]",
                Host.logs("MessageManager").toString());
    }
}
