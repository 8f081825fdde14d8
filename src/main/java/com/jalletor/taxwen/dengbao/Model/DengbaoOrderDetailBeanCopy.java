package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

/**
 * Response of the order detail; this endpoint reports success in "status", not "code".
 */
public class DengbaoOrderDetailBeanCopy {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One order; field names match the response keys, including the "recieve" spelling.
     */
    public static class DataBean {

        /**
         * The total in fen, as text.
         */
        private String totalPrice;
        /**
         * 0 is unpaid; any other value is paid.
         */
        private int payStatus;
        private String paperName;
        private String cateName;
        private String content;
        private int num;
        private String recievePhone;
        private String recieveName;
        private String recieveAddress;
        /**
         * The progress entries, oldest first.
         */
        private List<PaperOrderApplyListBean> paperOrderApplyList;

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getCateName() {
            return cateName;
        }

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public String getRecievePhone() {
            return recievePhone;
        }

        public String getRecieveName() {
            return recieveName;
        }

        public String getRecieveAddress() {
            return recieveAddress;
        }

        public List<PaperOrderApplyListBean> getPaperOrderApplyList() {
            return paperOrderApplyList;
        }

        /**
         * One progress entry: its text (HTML) and its time in milliseconds, as text.
         */
        public static class PaperOrderApplyListBean {

            private String applyStatus;
            private String indate;

            public String getApplyStatus() {
                return applyStatus;
            }

            public String getIndate() {
                return indate;
            }
        }
    }
}
