package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

/**
 * Response of the category list: the sub-types of one notice category.
 */
public class DengbaochildBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One sub-type, with field names matching the response keys.
     */
    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
