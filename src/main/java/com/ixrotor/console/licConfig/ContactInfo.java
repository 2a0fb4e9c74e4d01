/*
 * Mutable holder for one contact record: company, person, project, email, phone, qq, address and
 * customer id. Each of these is a String that starts empty, next to a numeric contact id.
 */
package com.ixrotor.console.licConfig;

public class ContactInfo {
	/**
	 * Starts at -1 rather than null until an id is set.
	 */
	private Integer contactId=-1;
	private String companyName="";
	private String contactName="";
	private String email="";
	private String projectName="";
	private String tel="";
	private String qq="";
	private String companyAddress="";
	/**
	 * saveContact writes this into the customerId element of licConfig.xml along with the other
	 * text fields, but not contactId.
	 */
	private String customerId="";
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public Integer getContactId() {
		return contactId;
	}
	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
}
