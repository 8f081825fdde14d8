/*
 * Groups a receipt's details in seven String fields behind plain getters and setters; every field
 * starts null and no setter validates or converts what it is given.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

public class ReceiptInfo {
	private String receiptType;
	private String duty;
	private String money;
	private String remarkInfo;
	private String title;
	private String telPhone;
	private String email;
    public String getReceiptType() {
		return receiptType;
	}
	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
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
	/**
	 * The amount is held as text, so any numeric parsing or formatting happens wherever the value
	 * is produced or read.
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	public String getRemarkInfo() {
		return remarkInfo;
	}
	public void setRemarkInfo(String remarkInfo) {
		this.remarkInfo = remarkInfo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTelPhone() {
		return telPhone;
	}
	/**
	 * Phone and email are stored exactly as given; no format is checked here.
	 */
	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
