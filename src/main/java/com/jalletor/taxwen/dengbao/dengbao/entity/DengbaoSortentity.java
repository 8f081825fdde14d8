/*
 * Holds one node of the notice category tree. Each node has a name, id, level, a flag for having
 * children and a sheetId. The children are nodes of the same class in sortlist1. Because it is
 * Serializable, a whole subtree can be passed in an Intent or Bundle.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One notice category of the home page and the search: its children sit in sortlist1, a leaf
 * carries the sheetId of its form.
 */
public class DengbaoSortentity implements Serializable {
    /**
     * Set apart from sortlist1; nothing here keeps the flag and the list in step.
     */
    private boolean haveSub;
    private int id;
    private int level;
    private String name;
    private int sheetId;
    /**
     * Same type as the node, so the tree can nest to any depth; a null list serializes as null.
     */
    private ArrayList<DengbaoSortentity> sortlist1;

    public boolean isHaveSub() {
        return haveSub;
    }

    public void setHaveSub(boolean haveSub) {
        this.haveSub = haveSub;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSheetId() {
        return sheetId;
    }

    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    public ArrayList<DengbaoSortentity> getSortlist1() {
        return sortlist1;
    }

    public void setSortlist1(ArrayList<DengbaoSortentity> sortlist1) {
        this.sortlist1 = sortlist1;
    }
}
