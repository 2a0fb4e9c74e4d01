/*
 * Mutable bean describing a licence. It holds product, project, customer, integrator and provider
 * details, the start and end dates and the type and version as strings. It also holds a server IP,
 * a machine code and a list of feature bytes. LicUtil.buildLicInfo fills it from the report
 * engine, and saveLicApplicationInfo writes a subset of the fields into t_lic.
 */
package com.ixrotor.console.licConfig;

import java.util.List;

public class LicInfo {
	/**
	 * Starts at -1; saveLicApplicationInfo writes it unquoted as the first column.
	 */
	private Integer licInfoId=-1;
	
	/**
	 * Has no default, so it is null until set, and an unset value is written into the insert as
	 * the bare word null.
	 */
	private Integer contactId;
	private String macCode = "";
	/**
	 * Dates are kept as text; buildLicInfo stores a yyyy-MM-dd date, or a fixed label when the
	 * engine reports -1.
	 */
	private String effectTime="";
	/**
	 * type and version hold the engine's values converted with String.valueOf.
	 */
	private String type="";
	private String version="";
	/**
	 * buildLicInfo copies the provider logo here, along with the provider name, web address and
	 * phone below.
	 */
	private String logo="";
	private String providerName="";
	private String providerHTTP="";
	private String providerTel="";
	private String integratorName="";
	private String customerName="";
	/**
	 * tip is read only by saveLicApplicationInfo in this code, while prompt is both filled by
	 * buildLicInfo and inserted.
	 */
	private String tip = "";
	private String prompt = "";
	private String endTime="";
	private String productName="";
	private String projectName="";
	private String copyright="";
	/**
	 * serverIp and macCode are set only by callers outside buildLicInfo and are read by
	 * saveLicApplicationInfo.
	 */
	private String serverIp="";
	/**
	 * Stays null unless setFunctionList is called; buildLicInfo does not set it.
	 */
	private List<Byte> functionList=null;
	
	public String getEndTime() {
		return endTime;
	}
	public String getProductName() {
		return productName;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public String getProviderHTTP() {
		return providerHTTP;
	}
	public void setProviderHTTP(String providerHTTP) {
		this.providerHTTP = providerHTTP;
	}
	public String getProviderTel() {
		return providerTel;
	}
	public void setProviderTel(String providerTel) {
		this.providerTel = providerTel;
	}
	public String getIntegratorName() {
		return integratorName;
	}
	public void setIntegratorName(String integratorName) {
		this.integratorName = integratorName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public String getEffectTime() {
		return effectTime;
	}
	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	public List<Byte> getFunctionList() {
		return functionList;
	}
	public void setFunctionList(List<Byte> functionList) {
		this.functionList = functionList;
	}

	public Integer getContactId() {
		return contactId;
	}
	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
	public Integer getLicInfoId() {
		return licInfoId;
	}
	public void setLicInfoId(Integer licInfoId) {
		this.licInfoId = licInfoId;
	}
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}

	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	public String toString(){
		StringBuffer sb=new StringBuffer();
		System.out.println("licInfoId="+licInfoId);
		System.out.println("contactId="+contactId);
		System.out.println("macCode="+macCode);
		System.out.println("effectTime="+effectTime);
		System.out.println("type="+type);
		System.out.println("version="+version);
		System.out.println("logo="+logo);
		System.out.println("providerName="+providerName);
		System.out.println("providerTel="+providerTel);
		System.out.println("integratorName="+integratorName);
		System.out.println("customerName="+customerName);
		System.out.println("tip="+tip);
		System.out.println("projectName111="+projectName);
		return "";
	}

}
