/*
 * Holds five String fields with plain getters and setters; expid is declared above the others but
 * behaves the same way, and every field is null on a new instance.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

public class WuliuListInfoEntity {
	private String expid;
	public String getExpid() {
		return expid;
	}

	public void setExpid(String expid) {
		this.expid = expid;
	}

	/**
	 * expCompany and expComName are separate fields; setting one leaves the other unchanged, so a
	 * caller that needs both filled must set both.
	 */
	private String expCompany;
    private String expCompanyNo;
    private String expMes;
    private String expComName;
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

	public String getExpMes() {
		return expMes;
	}

	public void setExpMes(String expMes) {
		this.expMes = expMes;
	}

	public String getExpComName() {
		return expComName;
	}

	public void setExpComName(String expComName) {
		this.expComName = expComName;
	}
}
