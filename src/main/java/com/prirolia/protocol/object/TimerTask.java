/*
 * Holds one timed entry: an id, an hour and minute, a list of per-day flags and two boolean
 * switches, each with a getter and setter, plus a text form in parentheses. Nothing here checks
 * ranges or list length, so any values are accepted.
 */
package com.prirolia.protocol.object;

import java.util.List;

public class TimerTask extends JSONObject {
    private String id;
    private int hour;
    private int minute;
    /**
     * Both the setter and the constructor keep the caller's list reference itself, so later edits
     * to that list show through this object.
     */
    private List<Boolean> day;
    private boolean repeated;
    private boolean enabled;

    /**
     * Leaves hour and minute at 0, both switches false, and id and day null.
     */
    public TimerTask() {

    }

    public List<Boolean> getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public String getId() {
        return id;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public void setDay(List<Boolean> day) {
        this.day = day;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeated(boolean repeated) {
        this.repeated = repeated;
    }

    @Override
    public String toString() {
        // For id "t1" at 7:30 with day null, repeated true and enabled false, the result is
        // "(id:t1, hour:7, minute:30, day:null, repeated:true, enabled:false)".
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("id:").append(id);
        builder.append(", hour:").append(hour);
        builder.append(", minute:").append(minute);
        builder.append(", day:").append(day);
        builder.append(", repeated:").append(repeated);
        builder.append(", enabled:").append(enabled);
        return builder.append(")").toString();
    }

    public TimerTask(String id, int hour, int minute, List<Boolean> day, boolean repeated, boolean enabled) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.day = day;
        this.repeated = repeated;
        this.enabled = enabled;
    }
}
