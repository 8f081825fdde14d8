/*
 * Holds the three int colour values of one home category tab. Only a changecolor of 1 means the
 * tab is selected.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * The colours of one home category tab; changecolor 1 marks the selected tab.
 */
public class pagerviewitementity {
    private int itemcolor;
    private int textcolor;
    /**
     * Any value other than 1 reads as not selected.
     */
    private int changecolor;

    public int getItemcolor() {
        return itemcolor;
    }

    public void setItemcolor(int itemcolor) {
        this.itemcolor = itemcolor;
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    public int getChangecolor() {
        return changecolor;
    }

    public void setChangecolor(int changecolor) {
        this.changecolor = changecolor;
    }
}
