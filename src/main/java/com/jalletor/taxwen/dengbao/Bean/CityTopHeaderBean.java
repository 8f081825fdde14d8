package com.jalletor.taxwen.dengbao.Bean;

/**
 * The text of the city picker's top row ("当前位置：…").
 */
public class CityTopHeaderBean {
    private String txt;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
