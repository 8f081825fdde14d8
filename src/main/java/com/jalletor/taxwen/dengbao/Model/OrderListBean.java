/*
 * Holds one order-list response: a status code, a message, a total, a count and a list of DataBean
 * entries, each with one order's fields. There are only plain getters and setters, with no logic
 * or checks; each getter returns exactly what was last set, including null for reference fields
 * and 0 for primitive fields never set. Fields typed Object accept any value type, so readers must
 * check the runtime type before casting. Whatever builds these objects matches values to them by
 * field or property name.
 */
package com.jalletor.taxwen.dengbao.Model;

import java.util.List;

public class OrderListBean {

    /**
     * An int field, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Typed Object, unlike the int count, so it may be null, a boxed number, a string or a nested
     * structure; callers must test instanceof before casting.
     */
    private Object total;
    private int count;
    /**
     * Stays null until setData is called; an empty list and an absent list are different states
     * here.
     */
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

    public Object getTotal() {
        return total;
    }

    public void setTotal(Object total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference as given without copying it; null is accepted.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so an entry holds no link to its enclosing response and can be built or
     * passed around on its own.
     */
    public static class DataBean {

        /**
         * A String while id is an int; the two are separate fields, and neither is checked against
         * the other.
         */
        private String pid;
        private int id;
        /**
         * A long, so values above 2147483647 fit without overflow, unlike the int id fields around
         * it.
         */
        private long userid;
        private int rulesid;
        private String context;
        /**
         * Also a long; any whole value within the long range is stored unchanged.
         */
        private long indate;
        /**
         * This and the other Object-typed fields in this class have no fixed type: each is null
         * when not set and otherwise holds whatever value type it was given.
         */
        private Object paperdate;
        private Object paytype;
        private Object paystatus;
        private Object payid;
        private Object paydate;
        /**
         * Kept as a plain int with no range enforced, so any value, negative ones included, is
         * stored as given.
         */
        private int needpost;
        private int postnum;
        private String postaddr;
        private String postaccepter;
        private String postphone;
        private Object discountCode;
        private Object useBalance;
        private Object useVantages;
        private int status;
        private int applyStatus;
        private Object kdname;
        private Object kdnumber;
        private Object kddate;
        private Object comment;
        /**
         * An int, so it holds only whole numbers; a fraction cannot be stored in this field.
         */
        private int endpayPrice;
        /**
         * Another int with no allowed set of values enforced; setRollbackFlag(5) stores 5.
         */
        private int rollbackFlag;
        private Object rollbackDate;
        private String rid;
        private Object couponid;
        private Object notifytime;
        private Object attimg;
        private int needatt;
        private int psubtypeid;
        private int caseid;
        private int fromweb;
        private Object shopid;
        private Object creater;
        private String fromip;
        private Object urgedate;
        private Object lastmodify;
        private Object comment2;
        private String source;
        private String paName;
        private String paType;
        /**
         * Typed Object rather than a List, so no element type is fixed and callers must cast after
         * checking.
         */
        private Object applyList;
        /**
         * A single String; any splitting of its contents is left to the reader.
         */
        private String imgs;
        private String scene;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public int getRulesid() {
            return rulesid;
        }

        public void setRulesid(int rulesid) {
            this.rulesid = rulesid;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public long getIndate() {
            return indate;
        }

        public void setIndate(long indate) {
            this.indate = indate;
        }

        public Object getPaperdate() {
            return paperdate;
        }

        public void setPaperdate(Object paperdate) {
            this.paperdate = paperdate;
        }

        public Object getPaytype() {
            return paytype;
        }

        public void setPaytype(Object paytype) {
            this.paytype = paytype;
        }

        public Object getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(Object paystatus) {
            this.paystatus = paystatus;
        }

        public Object getPayid() {
            return payid;
        }

        public void setPayid(Object payid) {
            this.payid = payid;
        }

        public Object getPaydate() {
            return paydate;
        }

        public void setPaydate(Object paydate) {
            this.paydate = paydate;
        }

        public int getNeedpost() {
            return needpost;
        }

        public void setNeedpost(int needpost) {
            this.needpost = needpost;
        }

        public int getPostnum() {
            return postnum;
        }

        public void setPostnum(int postnum) {
            this.postnum = postnum;
        }

        public String getPostaddr() {
            return postaddr;
        }

        public void setPostaddr(String postaddr) {
            this.postaddr = postaddr;
        }

        public String getPostaccepter() {
            return postaccepter;
        }

        public void setPostaccepter(String postaccepter) {
            this.postaccepter = postaccepter;
        }

        public String getPostphone() {
            return postphone;
        }

        public void setPostphone(String postphone) {
            this.postphone = postphone;
        }

        public Object getDiscountCode() {
            return discountCode;
        }

        public void setDiscountCode(Object discountCode) {
            this.discountCode = discountCode;
        }

        public Object getUseBalance() {
            return useBalance;
        }

        public void setUseBalance(Object useBalance) {
            this.useBalance = useBalance;
        }

        public Object getUseVantages() {
            return useVantages;
        }

        public void setUseVantages(Object useVantages) {
            this.useVantages = useVantages;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public Object getKdname() {
            return kdname;
        }

        public void setKdname(Object kdname) {
            this.kdname = kdname;
        }

        public Object getKdnumber() {
            return kdnumber;
        }

        public void setKdnumber(Object kdnumber) {
            this.kdnumber = kdnumber;
        }

        public Object getKddate() {
            return kddate;
        }

        public void setKddate(Object kddate) {
            this.kddate = kddate;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public int getEndpayPrice() {
            return endpayPrice;
        }

        /**
         * Stores the argument unchanged; no sign or range check is made.
         */
        public void setEndpayPrice(int endpayPrice) {
            this.endpayPrice = endpayPrice;
        }

        public int getRollbackFlag() {
            return rollbackFlag;
        }

        public void setRollbackFlag(int rollbackFlag) {
            this.rollbackFlag = rollbackFlag;
        }

        public Object getRollbackDate() {
            return rollbackDate;
        }

        public void setRollbackDate(Object rollbackDate) {
            this.rollbackDate = rollbackDate;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public Object getCouponid() {
            return couponid;
        }

        public void setCouponid(Object couponid) {
            this.couponid = couponid;
        }

        public Object getNotifytime() {
            return notifytime;
        }

        public void setNotifytime(Object notifytime) {
            this.notifytime = notifytime;
        }

        public Object getAttimg() {
            return attimg;
        }

        public void setAttimg(Object attimg) {
            this.attimg = attimg;
        }

        public int getNeedatt() {
            return needatt;
        }

        public void setNeedatt(int needatt) {
            this.needatt = needatt;
        }

        public int getPsubtypeid() {
            return psubtypeid;
        }

        public void setPsubtypeid(int psubtypeid) {
            this.psubtypeid = psubtypeid;
        }

        public int getCaseid() {
            return caseid;
        }

        public void setCaseid(int caseid) {
            this.caseid = caseid;
        }

        public int getFromweb() {
            return fromweb;
        }

        public void setFromweb(int fromweb) {
            this.fromweb = fromweb;
        }

        public Object getShopid() {
            return shopid;
        }

        public void setShopid(Object shopid) {
            this.shopid = shopid;
        }

        public Object getCreater() {
            return creater;
        }

        public void setCreater(Object creater) {
            this.creater = creater;
        }

        public String getFromip() {
            return fromip;
        }

        public void setFromip(String fromip) {
            this.fromip = fromip;
        }

        public Object getUrgedate() {
            return urgedate;
        }

        public void setUrgedate(Object urgedate) {
            this.urgedate = urgedate;
        }

        public Object getLastmodify() {
            return lastmodify;
        }

        public void setLastmodify(Object lastmodify) {
            this.lastmodify = lastmodify;
        }

        public Object getComment2() {
            return comment2;
        }

        public void setComment2(Object comment2) {
            this.comment2 = comment2;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPaName() {
            return paName;
        }

        public void setPaName(String paName) {
            this.paName = paName;
        }

        public String getPaType() {
            return paType;
        }

        public void setPaType(String paType) {
            this.paType = paType;
        }

        public Object getApplyList() {
            return applyList;
        }

        public void setApplyList(Object applyList) {
            this.applyList = applyList;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getScene() {
            return scene;
        }

        /**
         * Like every setter in this class, it only assigns; null, empty and any other value are
         * accepted as given.
         */
        public void setScene(String scene) {
            this.scene = scene;
        }
    }
}
