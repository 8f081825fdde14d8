/*
 * Pairs a name with an int value, stude, through plain getters and setters; a new instance has a
 * null name and a stude of 0.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

public class Sortentity {
    private String name;
    private int stude;

    public int getStude() {
        return stude;
    }

    public void setStude(int stude) {
        this.stude = stude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
