/*
 * Carries one licence application with its contact details as plain String properties. Each field
 * is read and written only through its own getter and setter, with no checking or trimming, so
 * null, empty or malformed values pass through as given. Unlike ConsoleLogInfo, every field starts
 * as null, so a reader must handle null for any property that was never set.
 */
package com.ixrotor.console.model;

/**
 * 该类存放【产品授权】项，包含:
 * 客户ID、用户公司名、用户公司联系信息、项目名称、申请书配置信息、机器码、许可信息
 */
public class LicAndContactInfo {
	// 客户ID
	private String customerId;
	// 用户公司名称
	private String applyCustomerName;
	/**
	 * Kept apart from projectName; nothing here copies one into the other or keeps the two in
	 * step.
	 */
	private String applyProjectName;
	private String contactName;
	private String telephone;
	private String address;
	// 联系QQ
	private String qq;
	/**
	 * The underscore carries into getE_mail and setE_mail, so bean-based mapping sees the property
	 * as e_mail.
	 */
	private String e_mail;
	// 采购公司名称
	private String buyCustomerName; 
	/**
	 * Stored separately from buyCustomerName and applyCustomerName; setting one leaves the others
	 * unchanged.
	 */
	private String endCustomerName;
	private String projectName;
	
	/* 申请书 */
	private String hint;
	// 机器码
	private String computerCode;
	/**
	 * Held as text; no address format is checked here.
	 */
	private String ip;
	// 系统类型(操作系统版本)
	private String systemType;
	// 授权种类
	private String licenseType;
	// 产品名称
	private String productName;
	// 产品版本
	private String productEdition;
	// 授权开始日期
	private String startDate;
	// 授权有效日期
	private String validDate;
	// 其他说明
	private String remark;
	// 申请类型
	private String applyType;
	// 授权许可证ID
	private String licenceId;	
	
	/**
	 * Accessors return and store the given reference directly, with no default applied when the
	 * value is null.
	 */
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getApplyCustomerName() {
		return applyCustomerName;
	}
	public void setApplyCustomerName(String applyCustomerName) {
		this.applyCustomerName = applyCustomerName;
	}
	public String getApplyProjectName() {
		return applyProjectName;
	}
	public void setApplyProjectName(String applyProjectName) {
		this.applyProjectName = applyProjectName;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getE_mail() {
		return e_mail;
	}
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public String getBuyCustomerName() {
		return buyCustomerName;
	}
	public void setBuyCustomerName(String buyCustomerName) {
		this.buyCustomerName = buyCustomerName;
	}
	public String getEndCustomerName() {
		return endCustomerName;
	}
	public void setEndCustomerName(String endCustomerName) {
		this.endCustomerName = endCustomerName;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getComputerCode() {
		return computerCode;
	}
	public void setComputerCode(String computerCode) {
		this.computerCode = computerCode;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
	public String getLicenseType() {
		return licenseType;
	}
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductEdition() {
		return productEdition;
	}
	public void setProductEdition(String productEdition) {
		this.productEdition = productEdition;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getValidDate() {
		return validDate;
	}
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getApplyType() {
		return applyType;
	}
	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}
	public String getLicenceId() {
		return licenceId;
	}
	public void setLicenceId(String licenceId) {
		this.licenceId = licenceId;
	}

}
