package com.jalletor.taxwen.dengbao.dengbao.tools;

/**
 * One banner picture of CycleViewPager: its url, a caption, and a local picture (locurl, 0 for none).
 */
public class ADInfo {
    private String url;
    private String content;
    private int locurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLocurl() {
        return locurl;
    }

    public void setLocurl(int locurl) {
        this.locurl = locurl;
    }
}
