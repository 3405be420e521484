/*
 * Stores push items in SharedPreferences and picks which one is due next. Each item is a JSON
 * string under a numeric key, and the "size" entry holds the last key used: the constructor sets
 * it to "0", the first saveItem writes key "1" and sets it to "1", and readItems then tries keys 0
 * to 2. Lists from readItems and newItem are kept sorted by time of day, which getNextItem relies
 * on to choose the first item later than now, wrapping to the earliest.
 */
package com.fenbetra.mbzj;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataItemMng {
    private static final String K_SPKEY = "fenbetra_push";
    public static final String K_TITLE = "title";
    public static final String K_MSG = "msg";
    public static final String K_EXT = "ext";
    public static final String K_HOUR = "hour";
    public static final String K_MINUTE = "minute";
    public static final String K_SECOND = "second";
    public static final String K_SIZE = "size";

    private SharedPreferences shared_preference = null;

    /**
     * The counter starts at "0" only when none is kept, so items saved before stay readable.
     */
    public PushDataItemMng(Service service) {
        shared_preference = service.getSharedPreferences(K_SPKEY, Context.MODE_PRIVATE);
        if (read(K_SIZE) == null) write(K_SIZE,"0");
    }

    /**
     * Expects items sorted ascending: at 12:00:00 with items at 08:00, 12:00 and 20:00 it returns
     * 20:00; if none is later, it wraps to the earliest, and an empty list gives null.
     */
    public PushDataItem getNextItem(ArrayList<PushDataItem> items) {
        PushDataItem result = null;

        if(items.size()>0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            for (PushDataItem item : items) {
                if (item.isLaterThan(hour, minute, second)) {
                    result = item;
                    break;
                }
            }

            if (result == null)
                result = items.get(0);
        }

        return result;
    }

    public boolean newItem(ArrayList<PushDataItem> items, PushDataItem item) {
        boolean push = true;

        for(PushDataItem i : items) {
            if(i.isEqual(item)) {
                push = false;
                break;
            }
        }

        if(push) {
            items.add(item);
            // Re-sorting keeps the list in the order getNextItem expects.
            Collections.sort(items, new SortByTime());
        }

        return push;
    }

    private static class SortByTime implements Comparator<PushDataItem> {
        @Override
        public int compare(PushDataItem f, PushDataItem s) {
            // Built from the two strict comparisons, so items at the same time compare as 0 and,
            // since Collections.sort is stable, keep their relative order.
            return f.isLaterThan(s) ?
                   1 : (s.isLaterThan(f) ? -1 : 0);
        }
    }

    public void saveItem(PushDataItem item) {
        try {
            JSONObject json = new JSONObject();
            json.put(K_TITLE,item.getTitle());
            json.put(K_MSG,item.getMsg());
            json.put(K_EXT,item.getExt());
            json.put(K_HOUR,item.getHour());
            json.put(K_MINUTE,item.getMinute());
            json.put(K_SECOND,item.getSecond());
            // If building the JSON throws, nothing is written and the counter is left unchanged.
            String k = nextKey();
            String v = json.toString();
            write(k, v);
            updateKey(k);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<PushDataItem> readItems() {
        ArrayList<PushDataItem> items = new ArrayList<PushDataItem>();

        try {
            // count is one past the stored counter and the loop is inclusive, so keys 0 through
            // counter+1 are tried and missing keys are skipped; a malformed entry ends the loop
            // with the items read so far.
            int count=Integer.valueOf(nextKey());
            for (int i=0;i<=count;i++) {
                String v = read(String.valueOf(i));
                if (v!=null) {
                    JSONObject json = new JSONObject(v);
                    PushDataItem item = new PushDataItem();
                    item.setTitle(json.optString(K_TITLE));
                    item.setMsg(json.optString(K_MSG));
                    item.setExt(json.optString(K_EXT));
                    item.setHour(json.optInt(K_HOUR));
                    item.setMinute(json.optInt(K_MINUTE));
                    item.setSecond(json.optInt(K_SECOND));
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(items,new SortByTime());

        return items;
    }

    /**
     * Removes the counter too, so on this same object the next saveItem uses key "0" and sets the
     * counter to "0".
     */
    public void clear() {
        shared_preference.edit().clear().commit();
    }

    private String nextKey() {
        String size = read(K_SIZE);
        // With no counter stored, the first key is "0"; otherwise it is the counter plus one.
        return (size!=null)?String.valueOf(Integer.valueOf(size)+1):"0";
    }

    private void updateKey(String key) {
        try {
           write(K_SIZE,key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void write(String k, String v) {
        // commit writes synchronously, so the item entry is stored before the counter is advanced.
        shared_preference.edit().putString(k,v).commit();
    }

    private String read(String k) {
        return shared_preference.getString(k,null);
    }
}
