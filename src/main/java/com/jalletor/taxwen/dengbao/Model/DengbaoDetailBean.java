package com.jalletor.taxwen.dengbao.Model;

/**
 * Response of the template ("case") for one type: data is an object, not a list.
 */
public class DengbaoDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String casename;
        /**
         * The template text; the fields the user has to fill in are marked "XXX".
         */
        private String casecontext;
        private int ptypeid;

        public String getCasename() {
            return casename;
        }

        public String getCasecontext() {
            return casecontext;
        }

        public int getPtypeid() {
            return ptypeid;
        }
    }
}
