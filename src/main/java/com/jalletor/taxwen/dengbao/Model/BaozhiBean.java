package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

/**
 * Response of the paper list for a text, city and type.
 */
public class BaozhiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One paper; priv is its level: 0 national, 1 provincial, 2 city.
     */
    public static class DataBean {

        private int id;
        private String name;
        /**
         * The logo's file name, appended to the logo address.
         */
        private String imgpath;
        /**
         * The price in yuan as text, e.g. "120.00".
         */
        private String price;
        private int priv;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getPrice() {
            return price;
        }

        public int getPriv() {
            return priv;
        }
    }
}
