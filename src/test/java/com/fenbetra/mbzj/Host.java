package com.fenbetra.mbzj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import libgame.ShadowNativeConnector;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Plays the host's part: starts the app, runs its UI thread, and reads what native and the logs received. */
public final class Host {
    static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Sets the app's clock to that time of a fixed day, and returns it. */
    static long clockAt(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 17, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> natives() {
        return logs(ShadowNativeConnector.TAG);
    }

    /** Arguments of the latest native call of that name, waited for up to 3 s; null if none. */
    static String[] nativeCall(String name) throws InterruptedException {
        for (int waited = 0; waited < 3000; waited += 50) {
            idle();
            List<String> calls = natives();
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(name + "[")) {
                    String args = calls.get(i).substring(name.length() + 1, calls.get(i).length() - 1);
                    return args.split(", ", -1);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Calls a method as JNI would, whatever its access. */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : GameActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
