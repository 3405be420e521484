/*
 * Schedules local notifications as AlarmManager alarms aimed at PushBroadcastReceiver, and posts
 * them when pushNotification is called. Commands arrive as intent actions in onStartCommand: add
 * stores a daily item and reschedules, add.onetime sets a delayed one-shot alarm, push only
 * reschedules, and clear cancels both alarms and drops every stored item. onCreate loads the
 * stored items into mItems, which PushDataItemMng and scheduleNextItem share. The running instance
 * is published through getInstance until onDestroy.
 */
package com.fenbetra.mbzj;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 本地推送服务: 立即或延时推送一次, 以及每日定时推送。 Daily items are kept by PushDataItemMng, and
 * one alarm at a time waits for the next of them.
 */
public class PushService extends Service {
	private static final String TAG = "PushService";
	/**
	 * These are the request codes for the two PendingIntents. Setting an alarm again with an equal
	 * PendingIntent replaces the earlier one, so at most one one-time alarm and one daily alarm
	 * are pending.
	 */
	private static final int ALARM_ID_ONETIME = 10001;
	private static final int ALARM_ID_EVERYDAY = 12001;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
	 * not running.
	 */
	private static PushService sInstance = null;

	private PushDataItemMng mItemMng;
	private ArrayList<PushDataItem> mItems;
	/**
	 * Serves as both the notification id and the content PendingIntent request code, and is bumped
	 * after each post. Notifications therefore don't replace each other, and each keeps its own
	 * ext extra.
	 */
	private int mNotificationId = 0;

	public static PushService getInstance()
	{
		return sInstance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
		mItemMng = new PushDataItemMng(this);
		mItems = mItemMng.readItems();
		Log.i(TAG, "onCreate, kept items: " + mItems);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		sInstance = null;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky service can be restarted with a null intent; that is read as no action and
		// falls through every branch.
		String action = intent == null ? null : intent.getAction();
		Log.i(TAG, "onStartCommand " + action);
		if ("com.service.fenbetra.push.add".equals(action)) {
			PushDataItem item = new PushDataItem();
			item.setTitle(intent.getStringExtra("title"));
			item.setMsg(intent.getStringExtra("msg"));
			item.setExt(intent.getStringExtra("ext"));
			// The time parts arrive as strings and are parsed here, so a missing or non-numeric
			// extra throws NumberFormatException.
			item.setHour(Integer.parseInt(intent.getStringExtra("hour")));
			item.setMinute(Integer.parseInt(intent.getStringExtra("minute")));
			item.setSecond(Integer.parseInt(intent.getStringExtra("second")));
			// The item is saved only when newItem accepts it into the list, but the next alarm is
			// recomputed either way.
			if (mItemMng.newItem(mItems, item)) {
				mItemMng.saveItem(item);
			}
			scheduleNextItem();
		} else if ("com.service.fenbetra.push.add.onetime".equals(action)) {
			// delaySecond is in seconds, so "30" sets the alarm 30000 ms after the current time.
			long delay = Long.parseLong(intent.getStringExtra("delaySecond")) * 1000;
			setAlarm(System.currentTimeMillis() + delay, pushIntent("com.receiver.fenbetra.action.push.onetime",
					ALARM_ID_ONETIME, intent.getStringExtra("title"), intent.getStringExtra("msg"),
					intent.getStringExtra("ext")));
		} else if ("com.service.fenbetra.push".equals(action)) {
			scheduleNextItem();
		} else if ("com.service.fenbetra.push.clear".equals(action)) {
			AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// Cancelling rebuilds each PendingIntent with the same action, target class and
			// request code. Extras take no part in the match, so null ones suffice.
			alarm.cancel(pushIntent("com.receiver.fenbetra.action.push.onetime", ALARM_ID_ONETIME, null, null, null));
			alarm.cancel(pushIntent("com.receiver.fenbetra.action.push", ALARM_ID_EVERYDAY, null, null, null));
			mItemMng.clear();
			mItems.clear();
		}
		return START_STICKY;
	}

	// The next daily item rings at its time today while that is still ahead, else tomorrow.
	private void scheduleNextItem()
	{
		PushDataItem item = mItemMng.getNextItem(mItems);
		if (item == null) {
			return;
		}
		long now = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.HOUR_OF_DAY, item.getHour());
		calendar.set(Calendar.MINUTE, item.getMinute());
		calendar.set(Calendar.SECOND, item.getSecond());
		calendar.set(Calendar.MILLISECOND, 0);
		// For example, at 21:00 an item for 20:30 has passed and moves to 20:30 tomorrow. An item
		// for exactly now also moves, because the test is <=.
		if (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		Log.i(TAG, "next daily item " + item + " at " + calendar.getTime());
		setAlarm(calendar.getTimeInMillis(), pushIntent("com.receiver.fenbetra.action.push", ALARM_ID_EVERYDAY,
				item.getTitle(), item.getMsg(), item.getExt()));
	}

	private PendingIntent pushIntent(String action, int requestCode, String title, String msg, String ext)
	{
		Intent intent = new Intent(this, PushBroadcastReceiver.class);
		intent.setAction(action);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("ext", ext);
		// FLAG_UPDATE_CURRENT keeps one PendingIntent per action and request code and swaps in the
		// new extras, so the latest title, msg and ext are delivered.
		return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void setAlarm(long triggerAtMillis, PendingIntent operation)
	{
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the time comes.
		alarm.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}

	public void pushNotification(String title, String msg, String ext)
	{
		Intent intent = new Intent(this, GameActivity.class);
		intent.putExtra("ext", ext);
		// NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses a
		// GameActivity already on top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, mNotificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(msg)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(mNotificationId++, notification);
	}
}
