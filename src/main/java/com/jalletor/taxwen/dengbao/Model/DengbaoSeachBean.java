package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

/**
 * Response of the type search: data holds the matching types under searchList.
 */
public class DengbaoSeachBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SearchListBean> searchList;

        public List<SearchListBean> getSearchList() {
            return searchList;
        }

        /**
         * One matching type: its id, its name and the name of the category it belongs to.
         */
        public static class SearchListBean {

            private int id;
            private String name;
            private String typeName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
