/*
 * Keeps six String fields with plain getters and setters and implements Serializable so instances
 * can be written with Java serialization; a new instance has every field null.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

import java.io.Serializable;

public class YouhuiquanItem implements Serializable{
	private String title;
    private String youxiaoqi;
    /**
     * jine_big and jine_small are independent strings; nothing here relates them to each other or
     * parses them as numbers.
     */
    private String jine_big;
    private String jine_small;
    private String xiane;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYouxiaoqi() {
        return youxiaoqi;
    }

    public void setYouxiaoqi(String youxiaoqi) {
        this.youxiaoqi = youxiaoqi;
    }

    public String getJine_big() {
        return jine_big;
    }

    public void setJine_big(String jine_big) {
        this.jine_big = jine_big;
    }

    public String getJine_small() {
        return jine_small;
    }

    public void setJine_small(String jine_small) {
        this.jine_small = jine_small;
    }

    public String getXiane() {
        return xiane;
    }

    public void setXiane(String xiane) {
        this.xiane = xiane;
    }

    /**
     * The class does not override equals or hashCode, so two instances with the same id are still
     * different objects unless callers compare the id strings themselves.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
