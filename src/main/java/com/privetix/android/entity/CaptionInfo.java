/*
 * Plain holder for one caption entry: a start time and a stay duration as doubles, plus a color
 * string and the text. color has a setter but no getter, so it is readable only through
 * toString().
 */
package com.privetix.android.entity;

public class CaptionInfo {
    private double time;
    private double stay;
    private String color;
    private String text;

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getStay() {
        return stay;
    }

    public void setStay(double stay) {
        this.stay = stay;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "CaptionInfo [time=" + time + ", stay=" + stay + ", color=" + color + ", text=" + text + "]";
    }
}
