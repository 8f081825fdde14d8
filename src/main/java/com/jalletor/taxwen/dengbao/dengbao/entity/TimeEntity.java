/*
 * Holds a date as three separate strings, years, mounths and days, plus an int myposition, each
 * behind a plain getter and setter.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

public class TimeEntity {
    private String years;
    private String mounths;
    private String days;
    /**
     * Starts at 0 and is stored as given; nothing ties it to the three string fields.
     */
    private int myposition;

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getMounths() {
        return mounths;
    }

    public void setMounths(String mounths) {
        this.mounths = mounths;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getMyposition() {
        return myposition;
    }

    public void setMyposition(int myposition) {
        this.myposition = myposition;
    }
}
