/*
 * Handles the license console's requests. It reads license details and feature lists into a JSON
 * object, switches each user's license tip on or off, stores and reads contact data, submits
 * license applications, and exports license details as a Word report. For the feature list,
 * getLicInfo joins the LicenseUtils functions with those getV4Function parses from the ExtCellSet
 * license string through createFunctionMap. Each feature becomes an HTML table row, with its
 * description taken from createBaseList or createOtherList. Most text parameters arrive
 * Base64-encoded and are decoded through Base64Util. The license file name active before the
 * request is saved, and is set again once the list is built.
 */
package com.ixrotor.console.paramsUtils;

import com.runqian.mis2.access.UserInfo;
import com.runqian.report4.model.ReportDefine;
import com.runqian.report4.model.engine.ExtCellSet;
import com.runqian.report4.usermodel.Context;
import com.runqian.report4.usermodel.Engine;
import com.runqian.report4.usermodel.IReport;
import com.runqian.report4.usermodel.PageBuilder;
import com.runqian.report4.util.ReportUtils;
import com.runqian.report4.view.word.WordReport;
import com.ixrotor.common.util.Base64Util;
import com.ixrotor.console.licConfig.ContactInfo;
import com.ixrotor.console.licConfig.LicApplicationUtil;
import com.ixrotor.console.licConfig.LicApplyToRos;
import com.ixrotor.console.licConfig.LicInfo;
import com.ixrotor.console.licConfig.LicUtil;
import com.ixrotor.console.model.LicAndContactInfo;
import com.ixrotor.license.FunctionInfo;
import com.ixrotor.license.LicenseUtils;
import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.schedule.utils.PathUtils;
import com.ixrotor.utils.IDataReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static helpers and no fields, so calls share no state beyond the ExtCellSet license and the
 * LicUtil and LicenseUtils classes.
 */
public class LicParamsUtil {
	
	/**
	 * Collects the LicenseUtils functions plus the getV4Function entries and casts each one to
	 * FunctionInfo. It returns nothing and writes no state.
	 */
	public static void getLicInfo() { 
		List listall = LicenseUtils.getAllFunctions();
		listall.addAll(getV4Function());
		for(int i = 0; i < listall.size(); i++) {
			 FunctionInfo fun2 = (FunctionInfo)listall.get(i);
		 }		 
	}
	
	
	
	
	/**
	 * Expects a Base64 "licPath" and a "mark" parameter, and fills jsonObj with the license
	 * fields, "licPath", "funcIDs" and two Base64-encoded HTML tables. The file name read here is
	 * written back after the function list is built, so the license in effect before the request
	 * is restored.
	 */
	public static void getLicInfo(HttpServletRequest request, JSONObject jsonObj) throws Exception {
		ExtCellSet.get();
		String currentLicFileName = ExtCellSet.getLicenseFileName();
		String licPath = Base64Util.Base64Decode(request.getParameter("licPath"));
		String mark = (String) request.getParameter("mark");
		LicInfo licInfo = LicUtil.getLicInfo(licPath, mark);
		jsonObj.put("endTime", licInfo.getEndTime());
		jsonObj.put("productName", licInfo.getProductName());
		jsonObj.put("projectName", licInfo.getProjectName());
		jsonObj.put("customerName", licInfo.getCustomerName());
		jsonObj.put("integratorName", licInfo.getIntegratorName());
		jsonObj.put("logo", licInfo.getLogo());
		jsonObj.put("prompt", licInfo.getPrompt());
		jsonObj.put("providerHTTP", licInfo.getProviderHTTP());
		jsonObj.put("providerName", licInfo.getProviderName());
		jsonObj.put("providerTel", licInfo.getProviderTel());
		jsonObj.put("type", licInfo.getType());
		jsonObj.put("version", licInfo.getVersion());
		jsonObj.put("effectTime", licInfo.getEffectTime());
		jsonObj.put("copyright", licInfo.getCopyright());
				
		
		// With a path given, only mark "1" treats it as relative to the application root, e.g.
		// "/WEB-INF/a.lic" becomes getAppRealPath() + "/WEB-INF/a.lic". With an empty path, the
		// name ExtCellSet reports at this point is shown.
		if(!"".equals(licPath)) {
			if(mark.equals("1")) {
				jsonObj.put("licPath", PathUtils.getAppRealPath()+licPath);
			}else {
				jsonObj.put("licPath", licPath);
			}
		}else {  //不指定 加载默认的
			jsonObj.put("licPath", ExtCellSet.getLicenseFileName());
		}
		
		
    	// Every entry from getV4Function carries ID 0, so it cannot be told apart by ID from the
    	// others.
    	List listall = LicenseUtils.getAllFunctions();
		listall.addAll(getV4Function());
    	
		List cFunction = LicenseUtils.getCurrentFunctions();
		// Adding 0, autoboxed to Short, makes every V4 entry count as enabled in the contains
		// check below, so each one gets the checkmark icon.
		cFunction.add((short) 0);		
		  
		
		 /*输出返回*/ 
		 String strBase = "";
		 String strOther = "";
		 Map<String, String> map = createBaseList();
		 Set key = map.keySet();
		 Map<String, String> mapOther = createOtherList();
		 Set keyOther = mapOther.keySet();
		 List funcIDs = new ArrayList<Short>();
		 // Each function goes to the base table if its name is a createBaseList key, and to the
		 // other table otherwise. Rows follow the order of listall, not the order of the maps.
		 for(int j = 0; j < listall.size(); j++) {
			 FunctionInfo fun2 = (FunctionInfo)listall.get(j);
			 System.out.println("fun2.getName():"+fun2.getName()+" ; fun2.getID():"+fun2.getID());
			 if(key.contains(fun2.getName())) {
				 // The key scan ends with the value of the one matching key, the same result as
				 // map.get(fun2.getName()).
				 Iterator it = key.iterator();
				 String desc = "";
				 
				 while(it.hasNext()){
					 String keyString = it.next().toString();            	
					 if (fun2.getName().equals(keyString)) {
						 desc = (String)map.get(keyString);
					 }
				 }
				 // Enabled IDs are collected for the page. Each enabled V4 entry adds another 0,
				 // so three V4 features give three zeros in funcIDs.
				 if(cFunction.contains(fun2.getID())) {
					 funcIDs.add(fun2.getID());
					 strBase += "<tr><td class=\"titleName\" width=\"20%\">"+fun2.getName()+"</td><td class=\"grayFont\">"+desc+"</td><td width=\"10%\" class=\"imgTD\"><img src=\"mis2/proconsole/style/s1/checkmark3.png\"/></td></tr>";
				 }else {
					 strBase += "<tr><td class=\"titleName\" width=\"20%\">"+fun2.getName()+"</td><td class=\"grayFont\">"+desc+"</td><td width=\"10%\" class=\"imgTD\"><img src=\"mis2/proconsole/style/s1/cancel1.png\"/></td></tr>";
				 }
			 }
			 else {
				 // Names missing from createOtherList still get a row, with an empty description.
				 Iterator itOther = keyOther.iterator();
				 String descOther = "";
				 
				 while(itOther.hasNext()){
					 String keyString = itOther.next().toString();            	
					 if (fun2.getName().equals(keyString)) {
						 descOther = (String)mapOther.get(keyString);
					 }
				 }
				 if(cFunction.contains(fun2.getID())) {
					 funcIDs.add(fun2.getID());
					 strOther += "<tr><td class=\"titleName\" width=\"20%\">"+fun2.getName()+"</td><td class=\"grayFont\">"+descOther+"</td><td width=\"10%\" class=\"imgTD\"><img src=\"mis2/proconsole/style/s1/checkmark3.png\"/></td></tr>";
				 }else {
					 strOther += "<tr><td class=\"titleName\" width=\"20%\">"+fun2.getName()+"</td><td class=\"grayFont\">"+descOther+"</td><td width=\"10%\" class=\"imgTD\"><img src=\"mis2/proconsole/style/s1/cancel1.png\"/></td></tr>";
				 }
			 }
		 }
			
		//设置回当前文件名
		ExtCellSet.setLicenseFileName(currentLicFileName);
			
		 // The HTML is Base64-encoded so the markup passes through the JSON as a plain string.
		 jsonObj.put("funcIDs",  funcIDs);
		 jsonObj.put("listJsonBase",  Base64Util.Base64Encode(strBase));
		 jsonObj.put("listJsonOther",  Base64Util.Base64Encode(strOther));
	}
	
	/**
	 * Keys must match FunctionInfo names exactly for a function to land in the base table.
	 */
	private static Map<String, String> createBaseList(){
    	Map<String,String> map = new HashMap<String, String>();
    	// "Flash统计图" is put three times. Each put replaces the previous value, so the description
    	// shown is the last one, "静态及动态统计图".
    	map.put("Flash统计图", "静态及FLASH统计图");
    	map.put("调度引擎", "支持API管理任务并定时依条件执行");
    	map.put("调度管理", "为调度引擎提供可视化的报表调度任务管理配置界面");
    	map.put("手机报表服务器", "面向移动终端的报表应用，可基于手机、平板上的客户端软件查看报表和统计图和进行数据查询");
    	map.put("Flash打印", "不通过APPLET或插件，直接以FLASH方式不失真打印报表");
    	map.put("通用查询", "灵活选择和调整条件字段，生成复杂的查询条件及查询面板");
    	map.put("复杂模式设计器", "进行报表的格式设计和属性、公式编辑，进行复杂报表的设计，实现多源、填报表的开发");
    	map.put("Flash统计图", "静态及动态统计图");
    	map.put("Flash统计图", "静态及动态统计图");
    	return map;
	}
    
	/**
	 * Only supplies descriptions. Whether a function lands in the other table depends solely on
	 * its absence from createBaseList.
	 */
	private static Map<String, String> createOtherList(){
    	Map<String,String> map = new HashMap<String, String>();
		map.put("多维分析MDA2", "用于海量数据分析的工具，具有层级展开、旋转、数据过滤、统计图、钻取明细等多维分析功能");
		
        	map.put("多别名", "可在别名管理中支持多组别名设置，从而适应多语言环境应用的需要");
    	map.put("扩展资源权限", "支持组织结构权限的继承，可控制目录权限的复制，可自定义新的资源类型");
    	map.put("数据结构权限", "统一控制用户、机构、角色对于数据表、数据集和字段的访问权限");
      	map.put("总阀值控制", "基于实际数据展现量进行动态并发控制从而改进系统性能和资源利用效率");
      	map.put("填报下发单级", "下发填报表由下级机构填写后上报");
      	map.put("填报下发多级", "在填报下发中支持多级机构对填报表进行再下发");
      	map.put("管理看板-系统用户定义", "可将报表、统计图、平衡计分卡、自定义jsp等数据组件进行集中展现的Dashboard管理看板功能");
      	map.put("管理看板-系统管理员定义", "可将报表、统计图、平衡计分卡、自定义jsp等数据组件进行集中展现的Dashboard管理看板功能");
      
      	map.put("自定义分组报表", "由用户使用拖动字段等方式，直接完成数据列表、分组、交叉报表的设计、生成、调整与查看");
      	map.put("自定义交叉报表", "由用户使用拖动字段等方式，直接完成数据列表、分组、交叉报表的设计、生成、调整与查看");
      	map.put("自定义自由报表", "由用户使用WEB上的类EXCEL方式定义不含数据扩展的任意格式报表，定义包括不同区块的报表组件的报表。可以由用户自行调整布局格式");
      	map.put("自定义组合报表", "由用户使用WEB上的类EXCEL方式定义不含数据扩展的任意格式报表，定义包括不同区块的报表组件的报表。可以由用户自行调整布局格式");
      
      	map.put("主题分析", "统一的样式设置和多样式统一替换");
      	
      	map.put("别名管理", "别名管理");
      	map.put("智能控制台", "智能控制台");
      	map.put("智能Excel导入", "智能Excel导入");
    	return map;
	}
    
	
	/**
	 * Only the exact string "true" enables the tip. Any other value, including a missing
	 * parameter, disables it. The session must hold a UserInfo under "sys_UserInfo".
	 */
	public static void setLicTipEnabledOrDisabled(HttpServletRequest request) throws Exception {
		String isEnabled = request.getParameter("isEnabled");
		UserInfo ui = (UserInfo) request.getSession().getAttribute("sys_UserInfo");
		String userId = ui.getUserId();
		if("true".equals(isEnabled)) {
			LicUtil.setUseTip(userId);
		}else {
			LicUtil.setUnTip(userId);
		}
	}
	
	
	/**
	 * Looks up the tip setting for the logged-in user and returns it as "licTip". It needs the
	 * same "sys_UserInfo" session attribute as the toggle.
	 */
	public static void getLicTipInfo(HttpServletRequest request, JSONObject jsonObj) throws Exception {
		UserInfo ui = (UserInfo) request.getSession().getAttribute("sys_UserInfo");
		String userId = ui.getUserId();
		jsonObj.put("licTip", LicUtil.getLicTipInfo(userId));
	}
	
	/**
	 * One trailing separator is dropped before the list is stored, e.g. "a.lic;b.lic;" becomes
	 * "a.lic;b.lic". A string without it is passed unchanged.
	 */
	public static void updateLic(HttpServletRequest request) throws Exception{
		String licName = Base64Util.Base64Decode(request.getParameter("licName"));
		// 去除最后的一个“;”
		if(licName.endsWith(";")) {
			licName = licName.substring(0,licName.length()-1);
		}
		LicUtil.setNewDic(licName);
		
	}
	
	
	/**
	 * Company address, company name, contact name and project name arrive Base64-encoded. Customer
	 * ID, Email, Qq and Tel are stored as sent.
	 */
	public static void saveContact(HttpServletRequest request) throws Exception{
		ContactInfo contactInfo = new ContactInfo();
		contactInfo.setCustomerId(request.getParameter("customerId"));
		contactInfo.setCompanyAddress(Base64Util.Base64Decode(request.getParameter("comAddr")));
		contactInfo.setCompanyName(Base64Util.Base64Decode(request.getParameter("comName")));
		contactInfo.setContactName(Base64Util.Base64Decode(request.getParameter("conName")));
		contactInfo.setProjectName(Base64Util.Base64Decode(request.getParameter("proName")));
		contactInfo.setEmail(request.getParameter("Email"));
		contactInfo.setQq(request.getParameter("Qq"));
		contactInfo.setTel(request.getParameter("Tel"));
		// 保存联系人信息
		LicApplicationUtil.saveContact(contactInfo);
	}
	
	
	/**
	 * Reads the contactInfo element of /WEB-INF/licConfig.xml through the IOManagerUtils reader.
	 * It writes the JSON keys under the same names saveContact reads from the request, so the form
	 * can be refilled and saved again.
	 */
	public static void getContact(HttpServletRequest request,JSONObject jsonObj) throws Exception {
		IDataReader dr = null;
		InputStream is = null;
		SAXBuilder sb = new SAXBuilder();
		String path = "/WEB-INF/licConfig.xml";
		try {
			dr = IOManagerUtils.getReader();
			is = dr.getInputStream(path);
			Document document = sb.build(is);

			Element contactInfo = document.getRootElement().getChild("contactInfo");
			jsonObj.put("comName", contactInfo.getChildText("companyName"));
			jsonObj.put("proName", contactInfo.getChildText("projectName"));
			jsonObj.put("conName", contactInfo.getChildText("contactName"));
			jsonObj.put("Tel", contactInfo.getChildText("tel"));
			jsonObj.put("Email", contactInfo.getChildText("email"));
			jsonObj.put("Qq", contactInfo.getChildText("qq"));
			jsonObj.put("comAddr", contactInfo.getChildText("companyAddress"));

		} catch (Exception e) {
			throw e;
		} finally {
			// The stream is closed before the reader. Both are closed in finally, so they are
			// released whether parsing succeeds or fails.
			if (is != null) {
				is.close();
			}
			dr.close();
		}
	}
	
	
	/**
	 * Unlike saveContact, it decodes none of the parameters. Everything is passed as received to
	 * LicApplyToRos.sendParamToRos.
	 */
	public static void applyLic(HttpServletRequest request) throws Exception {
		String customerId=request.getParameter("customerId");
	   	String applyCustomerName=request.getParameter("applyCustomerName");
	   	String applyProjectName=request.getParameter("applyProjectName");
	   	String contactName=request.getParameter("contactName");
	   	String telephone=request.getParameter("telephone");
	   	String address=request.getParameter("address");
	   	String qq=request.getParameter("qq");
	   	String e_mail=request.getParameter("E_mail");
	   	String buyCustomerName=request.getParameter("buyCustomerName");
	   	String endCustomerName=request.getParameter("endCustomerName");
	   	String applyType=request.getParameter("applyType");
	   	String licenseId=request.getParameter("licenseId");
	   	String projectName=request.getParameter("projectName");
	   	String hint=request.getParameter("hint");
	   	String computerCode=request.getParameter("computerCode");
	   	String ip=request.getParameter("ip");
	   	String systemType=request.getParameter("systemType");
	   	String licenseType=request.getParameter("licenseType");
	   	// License type "0" becomes the permanent label and "1" the time-limited label. Any other
	   	// value is Base64-encoded as sent.
	   	if("0".equals(licenseType)) {
	   	    licenseType="永久授权";
	   	}else if("1".equals(licenseType)) {
	   		licenseType="有限期授权";
	   	} 
	   	licenseType=Base64Util.Base64Encode(licenseType);
	   	String productName=request.getParameter("productName");
	   	String productEdition=request.getParameter("productEdition");
	   	String startDate=request.getParameter("startDate");
	   	String validDate=request.getParameter("validDate");
	   	String remark=request.getParameter("remark");
		    
	   	LicAndContactInfo infos = new LicAndContactInfo();
	   	//联系人信息
	   	infos.setCustomerId(customerId);
	   	infos.setApplyCustomerName(applyCustomerName);
	   	infos.setApplyProjectName(applyProjectName);
	   	infos.setContactName(contactName);
	   	infos.setTelephone(telephone);
	   	infos.setTelephone(telephone);
	   	infos.setAddress(address);
	   	infos.setQq(qq);
	   	infos.setE_mail(e_mail);
	   	    
	   	//申请信息
	   	infos.setBuyCustomerName(buyCustomerName);
	   	infos.setEndCustomerName(endCustomerName);
	   	    
	   	infos.setApplyType(applyType);
	   	infos.setLicenceId(licenseId);
	   	infos.setProjectName(projectName);
	   	infos.setHint(hint);
	   	    
	   	infos.setComputerCode(computerCode);
	   	infos.setIp(ip);
	   	    
	   	infos.setSystemType(systemType);
	   	infos.setLicenseType(licenseType);
	   	    
	   	infos.setProductName(productName);
	   	infos.setProductEdition(productEdition);
	   	infos.setStartDate(startDate);
	   	infos.setValidDate(validDate);
	   	//申请备注
	   	infos.setRemark(remark);
	   	LicApplyToRos lat = new LicApplyToRos();
	   	//提交license申请
	   	lat.sendParamToRos(infos);
	}
	
	/**
	 * Sets the download headers first, then fills a report template with the decoded license
	 * fields and streams it as a Word file. Failures are printed, not thrown, so the caller sees
	 * no error.
	 */
	public static void saveAsWord(HttpServletRequest request, HttpServletResponse response) {
        response.setCharacterEncoding("utf-8");    
        // 导出Word 文件名
        String filename = "授权文件信息.doc";
        
		response.setContentType("application/octet-stream");
		try {
			// The file name's GB2312 bytes are reread as ISO8859-1, so the header carries the raw
			// GB2312 bytes of the name.
			response.setHeader("Content-Disposition",
					"attachment;filename="
							+ new String(filename
									.getBytes("gb2312"),
									"ISO8859-1"));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		response.setHeader("Connection", "close");

        String path = PathUtils.getAppPhyPath();
       
        String reportFileName = request.getParameter("reportFileName");//获得报表模板在资源管理器的路径
        
        String resPath=path+"/mis2/reportcenter/res/";
        String rePath=resPath+reportFileName ;//获取报表模板的定义
        // A reportFileName such as "../../x.raq" that resolves outside the res folder ends the
        // call. The headers are already set, but no body is written.
        if (!isInsideFolder(resPath, rePath)) {
        	return;
        }
        String projectName = Base64Util.Base64Decode(request.getParameter("projectName")); //项目名称
        String MacCode = request.getParameter("MacCode");
        String productName = Base64Util.Base64Decode(request.getParameter("productName"));
        String licVersion = Base64Util.Base64Decode(request.getParameter("licVersion"));
        String systemType = request.getParameter("systemType");
        String prompt = Base64Util.Base64Decode(request.getParameter("prompt"));
        String companyName = Base64Util.Base64Decode(request.getParameter("companyName"));
        Context cxt = new Context();              //创建上下文
        cxt.setParamValue("projectName", projectName);
        cxt.setParamValue("MacCode", MacCode);
        cxt.setParamValue("productName", productName);
        cxt.setParamValue("licVersion", licVersion);
        cxt.setParamValue("systemType", systemType);
        cxt.setParamValue("prompt", prompt);
        cxt.setParamValue("companyName", companyName);
        try {
	        // The template is read from disk, calculated with the context parameters and exported
	        // page by page into the response stream.
	        IReport rd= (ReportDefine)ReportUtils.read(rePath);   //读取报表定义
	        Engine engine = new Engine(rd,cxt);                   //创建报表引擎，指定报表定义和上下文
	        IReport ireport=engine.calc();                        //计算报表，得到IReport对象
        	WordReport wordReport = new WordReport();
    		wordReport.export(new PageBuilder(ireport));
    		wordReport.saveTo(response.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
     }
	
	/**
	 * Canonical paths resolve ".." and links before comparing. The appended separator stops a
	 * sibling such as "/app/resX/a" from matching base "/app/res". A target equal to the base
	 * returns false, and any IOException also gives false.
	 */
	private static boolean isInsideFolder(String base, String target) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/* 自己组合有用的功能。 */
	public static List getV4Function() {

		// Turns the lines of the license string into FunctionInfo entries with ID 0, named by
		// createFunctionMap.
		List list = new ArrayList();
		Map<String,String> map = createFunctionMap();
		
		ExtCellSet ecs = ExtCellSet.get();
		String licStr =  ecs.getLicenseString();
		
		// Parsing starts at the last "multi datasets" and splits the rest into lines. If that text
		// is absent, lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		String[] strs = licStr.substring(licStr.lastIndexOf("multi datasets")).split("\n");
		
		for(int i=0;i<strs.length;i++){
			String item = strs[i];
			// A line such as "sub report= true" splits into "sub report" and "true" and yields
			// "子报表功能可用". "upload= false" is skipped. A line without "= " is looked up whole after
			// trimming.
			String[] paris = item.split("= "); 
			if(paris.length>1 && "false".equals(paris[1])){
				continue;
			}
			if(map.get(paris[0].trim())!=null){
				FunctionInfo fi = new FunctionInfo((short)0, map.get(paris[0].trim()));
				list.add(fi);
			}
		}
		return list;
	}
	
	/* 许可文件中的功能项与显示名称的对应 */
	public static Map createFunctionMap(){
		// Keys are the item names as written in the license string. Only items listed here can
		// become V4 functions, and each value is the display name shown in the tables.
		Map<String,String> map = new HashMap<String,String>();
		map.put("multi datasets","多源功能可用");
		map.put("special function", "增强函数功能可用");
		map.put("special group", "增强分组功能可用");
		map.put("coordinate", "层次坐标功能可用");
		map.put("multi input", "多源回填功能可用");
		map.put("semantics", "语义解释功能可用");
		map.put("added dataset","附加数据集功能可用");
		map.put("sub report", "子报表功能可用");
		map.put("freezed header", "冻结表头功能可用");
		map.put("special pager", "增强分页");
		map.put("special chart", "特殊统计图型限制");
		map.put("upload", "图片/大字段上传");
		map.put("special input", "特殊填报(上载，下拉日历，下拉树，关联过滤)");
		map.put("excel import", "导入excel");
		map.put("offline input", "离线填报");
		map.put("online report", "即时报表");
		map.put("base OLAP", "基本OLAP");
		map.put("online OLAP", "即时OLAP");
		map.put("attribute", "会话变量");
		map.put("expression prepare", "表达式预解析");
		map.put("performance", "性能管理");
		map.put("auto data struct", "自动数据结构");
		map.put("scheduler", "调度器");
		map.put("input scheduler", "回填调度");
		map.put("report center", "报表中心");
		map.put("report group", "报表组");
		map.put("cluster", "缓存同步");
		map.put("local print", "前端打印");
		return map;
	}
	
	
	
	
	/**
	 * 获取可选产品版本
	 * @param request
	 * @throws Exception
	 */
	
	public static JSONArray getProductVersion(HttpServletRequest request) throws Exception {
		// The product ID arrives Base64-encoded. The version list comes from a new LicUtil
		// instance and is returned as it is.
		LicUtil ver = new LicUtil();
		String productId = Base64Util.Base64Decode(request.getParameter("productId"));
		JSONArray array = ver.getProductVersion(productId);
		return array;
	}
	
	
}
