/*
 * Carries invoice details as a serializable bean: seven String fields, each read and written
 * through a plain getter and setter, all null on a new instance.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

import java.io.Serializable;

public class Kaipiaoentity  implements Serializable{


	/**
	 * Fixed version id used by Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String ReceiptTitle;

    private String ReceiptType;

    private String TaxEmail;

    private String TaxPhone;

    private String money;

    private String remarkInfo;;

    private String duty;

    public String getReceiptTitle() {
        return ReceiptTitle;
    }

    /**
     * The field name is capitalised while the parameter is not, which is why the assignment works
     * without this.; if the field were renamed to lowercase, this line would assign the parameter
     * to itself and leave the field unchanged.
     */
    public void setReceiptTitle(String receiptTitle) {
        ReceiptTitle = receiptTitle;
    }

    public String getReceiptType() {
        return ReceiptType;
    }

    public void setReceiptType(String receiptType) {
        ReceiptType = receiptType;
    }

    public String getTaxEmail() {
        return TaxEmail;
    }

    public void setTaxEmail(String taxEmail) {
        TaxEmail = taxEmail;
    }

    public String getTaxPhone() {
        return TaxPhone;
    }

    public void setTaxPhone(String taxPhone) {
        TaxPhone = taxPhone;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }
}
