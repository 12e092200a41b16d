/*
 * A time slot rule made of the days it applies to, a slot label, and start and end strings.
 */
package com.garlafen.dtdc.riderapp.models;

import java.util.List;

public class TimeSlotsModel {
    /**
     * Days are boxed Integers in a List. This class does not fix how days are numbered, and a null
     * list means none were set.
     */
    private List<Integer> days;
    private String timeslot;
    private String start;
    private String end;

    public List<Integer> getDays() {
        return days;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }

    public String getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(String timeslot) {
        this.timeslot = timeslot;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
