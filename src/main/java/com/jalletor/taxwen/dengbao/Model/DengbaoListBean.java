/*
 * Its field names match the reply's keys, so Gson can fill it from the body as DengBaoPresenter
 * does; code and msg sit beside the data list.
 */
package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

/**
 * Reply of the parent notice categories: each with its id, name and picture (a file name under
 * url.DengbaoImgMURL).
 */
public class DengbaoListBean {

    /**
     * DengBaoPresenter builds this bean only after reading code 200 from the raw JSON.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * DengBaoFragment passes it on as text to open the category's types.
         */
        private int id;
        private String name;
        private String imgpath;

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

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }
    }
}
