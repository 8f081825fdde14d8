/*
 * Holds one order's data as a mutable bean: private fields, each with a getter that returns the
 * stored value and a setter that stores its argument without checks or conversion. The class
 * declares no constructor, so a new instance starts with every String field null and every int
 * field 0, and callers fill it one field at a time. Nothing here links one field to another, so
 * keeping prices, status texts, dates and addresses consistent with each other is up to the code
 * that sets them.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * 这是登报订单实体类
 */

public class DengbaoOrder {
    /**
     * Stored as a primitive int, so an order that was never given a value reads 0, and that 0
     * cannot be told apart from an explicit 0.
     */
    private int hasAddr;
    private String pid;
    private String expAccepter;
    private String expPhone;
    private String expAddress;
    /**
     * Like the other int fields it cannot hold null, so a count that was never set shows up as 0
     * rather than as missing.
     */
    private int paperNum;
    private String title;
    /**
     * Amounts use two types: money and totalPrice are kept as text while price is an int, so any
     * caller that compares or adds them must convert one side first.
     */
    private String money;
    private String status;
    private String remark;
    private String dengbaoremark;
    private String paperName;
    private String cateName;
    private String duty;
    /**
     * Kept apart from status; neither setter touches the other field, so updating one leaves the
     * other as it was.
     */
    private String stringExpStatus;
    private int price;
    private String content;
    private String infoImg;
    private String userCouponsname;
    private String msg;
    /**
     * createTime, expectDate and realDate hold dates as plain strings, so no format is enforced
     * and nothing here parses, compares or orders them.
     */
    private String createTime;
    private String expectDate;
    private String realDate;
    /**
     * The receipt fields from here to taxEmail, together with duty and money, share their names
     * with fields in ReceiptInfo and Kaipiaoentity, but this class has no code that copies values
     * between them.
     */
    private String receiptType;
    private String receiptTitle;
    private String taxPhone;
    private String taxEmail;
    private String totalPrice;
    private String userCouponsid;
    /**
     * An int like price and paperNum, while the expCompany fields next to it are strings; every
     * setter accepts any value, including null for the String fields.
     */
    private int certNumber;
    private String expCompany;
    private String expCompanyNo;

    /**
     * Returns null until setStringExpStatus has been called, since no default text is assigned.
     */
    public String getStringExpStatus() {
        return stringExpStatus;
    }

    public void setStringExpStatus(String stringExpStatus) {
        this.stringExpStatus = stringExpStatus;
    }

    public String getExpAccepter() {
        return expAccepter;
    }

    public void setExpAccepter(String expAccepter) {
        this.expAccepter = expAccepter;
    }

    public String getExpPhone() {
        return expPhone;
    }

    public void setExpPhone(String expPhone) {
        this.expPhone = expPhone;
    }

    public String getExpAddress() {
        return expAddress;
    }

    public void setExpAddress(String expAddress) {
        this.expAddress = expAddress;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public String getUserCouponsname() {
        return userCouponsname;
    }

    public void setUserCouponsname(String userCouponsname) {
        this.userCouponsname = userCouponsname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getRealDate() {
        return realDate;
    }

    public void setRealDate(String realDate) {
        this.realDate = realDate;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getReceiptTitle() {
        return receiptTitle;
    }

    public void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    public String getTaxPhone() {
        return taxPhone;
    }

    public void setTaxPhone(String taxPhone) {
        this.taxPhone = taxPhone;
    }

    public String getTaxEmail() {
        return taxEmail;
    }

    public void setTaxEmail(String taxEmail) {
        this.taxEmail = taxEmail;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUserCouponsid() {
        return userCouponsid;
    }

    public void setUserCouponsid(String userCouponsid) {
        this.userCouponsid = userCouponsid;
    }

    public int getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(int certNumber) {
        this.certNumber = certNumber;
    }

    public String getExpCompany() {
        return expCompany;
    }

    public void setExpCompany(String expCompany) {
        this.expCompany = expCompany;
    }

    public String getExpCompanyNo() {
        return expCompanyNo;
    }

    public void setExpCompanyNo(String expCompanyNo) {
        this.expCompanyNo = expCompanyNo;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getDengbaoremark() {
        return dengbaoremark;
    }

    public void setDengbaoremark(String dengbaoremark) {
        this.dengbaoremark = dengbaoremark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns 0 for an order whose value was never set, the same as for one set to 0 on purpose.
     */
    public int getHasAddr() {
        return hasAddr;
    }

    /**
     * Accepts any int without a range check and stores it as given.
     */
    public void setHasAddr(int hasAddr) {
        this.hasAddr = hasAddr;
    }
}
