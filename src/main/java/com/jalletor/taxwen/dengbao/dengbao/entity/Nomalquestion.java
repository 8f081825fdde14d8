package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * One common question of the help centre: its id and its text.
 */
public class Nomalquestion {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
