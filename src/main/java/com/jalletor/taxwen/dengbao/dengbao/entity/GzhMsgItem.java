/*
 * Carries the URL and title of a page to show; it is Serializable so it can travel as an Intent
 * extra.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

import java.io.Serializable;

/** A web page to show (extra "gzhitem" of StoreWebviewActivity). */
public class GzhMsgItem implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
