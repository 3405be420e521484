/*
 * Drives PushService end to end. GameActivity's static push calls and direct intents start the
 * service, runStartedServices hands each start to a single ServiceController, and Robolectric's
 * AlarmManager shadow shows what was scheduled. Host.clockAt sets the current time and returns it
 * in milliseconds, which are then compared with the alarms' trigger times. The cases check that
 * one pending alarm replaces another, and that ringing an alarm shows a toast and a notification
 * that opens GameActivity with the push's ext. They also check that daily items are rescheduled,
 * cancelled, and read back when the service is created again.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * The service is created on the first start and reused, so later starts reach the same
     * instance and the state it kept.
     */
    private ServiceController<PushService> service;

    /** Runs PushService for each start the app asked for, as Android would. */
    private void runStartedServices() {
        Intent intent;
        // Each queued startService intent is taken off the queue; intents for other components are
        // dropped without being run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PushService.class.getName())) {
                if (service == null) {
                    service = Robolectric.buildService(PushService.class, intent).create();
                }
                // startCommand takes flags 0 and startId 1.
                service.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /**
     * Fails unless exactly one alarm is pending.
     */
    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms().get(0);
    }

    private void ring(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sends the alarm's PendingIntent, lets the work it posts run, and then hands any service
        // start it caused to the service.
        alarm.operation.send();
        Host.idle();
        runStartedServices();
    }

    private Notification latestNotification() {
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The last notification in the list is the most recent one.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void oneTimeNotificationRingsAfterItsDelayAndIsShown() throws Exception {
        // Host.start launches the game, and the service starts it asks for are run before the
        // clock is set.
        Host.start();
        runStartedServices();
        long now = Host.clockAt(12, 0, 0);
        // The delay is given in seconds as a string, so "60" schedules the alarm at now + 60,000
        // ms.
        GameActivity.pushNotificationFromCppOnceLater("Later", "In a minute", "later", "60");
        runStartedServices();
        assertEquals(now + 60000, onlyAlarm().triggerAtTime);

        // An immediate push is scheduled at the current time.
        GameActivity.pushNotificationFromCpp("Now", "Energy is full", "energy");
        runStartedServices();
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm(); // in place of the later one
        assertEquals(now, alarm.triggerAtTime);
        ring(alarm);
        assertEquals("Energy is full", ShadowToast.getTextOfLatestToast());
        Notification shown = latestNotification();
        assertEquals("Now", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Energy is full", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        // The push's ext value is carried through to the intent that opens the game.
        assertEquals("energy", open.getStringExtra("ext"));
    }

    @Test
    public void dailyNotificationRingsEachDayUntilCancelled() throws Exception {
        Host.start();
        runStartedServices();
        Host.clockAt(12, 0, 0);
        // The time is given as hour, minute and second strings. At 12:00, 20:30:05 is still ahead
        // today, so the alarm is set for today.
        GameActivity.pushNotificationRepeatEveryDay("Daily", "Come back", "daily", "20", "30", "5");
        runStartedServices();
        ShadowAlarmManager.ScheduledAlarm daily = onlyAlarm();
        long ringsAt = Host.clockAt(20, 30, 5); // the day goes on until it rings
        assertEquals(ringsAt, daily.triggerAtTime);

        ring(daily);
        assertEquals("Come back", ShadowToast.getTextOfLatestToast());
        assertEquals("Daily", latestNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // After ringing, the daily item is scheduled one day later, at ringsAt + 86,400,000 ms.
        assertEquals(ringsAt + 24 * 3600 * 1000L, onlyAlarm().triggerAtTime); // tomorrow's

        GameActivity.cancelAllLocalNotificationsFromCpp();
        runStartedServices();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // A plain push start after the cancel schedules nothing, so the cancel leaves no daily
        // item to schedule.
        service.withIntent(new Intent().setAction("com.service.fenbetra.push")).startCommand(0, 2);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Sends the add action straight to the running service, with the time given as strings and the
     * msg equal to the title.
     */
    private void addDaily(String title, int hour, int minute, int second) {
        service.withIntent(new Intent().setAction("com.service.fenbetra.push.add").putExtra("title", title)
                .putExtra("msg", title).putExtra("ext", "").putExtra("hour", "" + hour)
                .putExtra("minute", "" + minute).putExtra("second", "" + second)).startCommand(0, 1);
    }

    @Test
    public void dailyItemsAreAllKeptWhenTheServiceIsCreatedAgain() {
        service = Robolectric.buildService(PushService.class).create();
        addDaily("morning", 8, 0, 0);
        addDaily("afternoon", 13, 0, 0);
        // Destroying the controller and building a new service checks that the items outlive the
        // instance that added them.
        service.destroy();

        service = Robolectric.buildService(PushService.class).create();
        long noon = Host.clockAt(12, 0, 0);
        service.withIntent(new Intent().setAction("com.service.fenbetra.push")).startCommand(0, 1);
        // both came back: today's afternoon item is next, not tomorrow's morning one
        assertEquals(noon + 3600 * 1000L, onlyAlarm().triggerAtTime);
    }
}
