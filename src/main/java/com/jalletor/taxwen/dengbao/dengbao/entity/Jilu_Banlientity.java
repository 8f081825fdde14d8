package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * One step of an order's processing record or one parcel tracking event: its time, text and (processing only) image path.
 */
public class Jilu_Banlientity {
    private String time;
    private String content;
    private String image;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
