/*
 * Value object for one scheduled push: its title, message and ext text plus a time of day as hour,
 * minute and second. The comparison helpers look only at that time of day, and PushDataItemMng
 * uses them to sort items and pick the next one due.
 */
package com.fenbetra.mbzj;

public class PushDataItem {
    private String      title;
    private String      msg;
    private String      ext;
    private int         hour;
    private int         minute;
    private int         second;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Field-by-field equality used to reject duplicates; it calls equals on this item's strings,
     * so its title, msg and ext must be non-null.
     */
    public boolean isEqual(PushDataItem item) {
        return (title.equals(item.getTitle())) &&
               (msg.equals(item.getMsg())) &&
               (ext.equals(item.getExt())) &&
               (hour==item.getHour()) &&
               (minute==item.getMinute()) &&
               (second==item.getSecond());
    }

    public boolean isTimeEqual(int hour_, int minute_, int second_) {
        return (hour==hour_) &&
               (minute==minute_) &&
               (second==second_);
    }

    /**
     * Compares (hour, minute, second) in that order: 10:05:00 is later than 09:59:59 because 10 >
     * 9, and equal times are later in neither direction.
     */
    public boolean isLaterThan(PushDataItem item) {
        return getHour() > item.getHour() || (getHour()==item.getHour() && (getMinute()>item.getMinute() || (getMinute()==item.getMinute() &&
                    getSecond()>item.getSecond())));
    }

    /**
     * Strictly later: an item set exactly at the given time returns false.
     */
    public boolean isLaterThan(int hour, int minute, int second) {
        return getHour() > hour || (getHour()==hour && (getMinute()>minute || (getMinute()==minute &&
                    getSecond()>second)));
    }

    @Override
    public int hashCode () {
        return (this.title + this.msg + this.msg + this.hour + this.minute + this.second).hashCode();
    }

    // Only for log
    @Override
    public String toString() {
        return title + " " + msg + " - " +  hour + ":" + minute + ":" + second;
    }
}
