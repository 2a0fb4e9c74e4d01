/*
 * Sends a licence application to a remote licence server over HTTP. sendParamToRos builds the URL
 * from the rosUrl section of WEB-INF/licConfig.xml and appends the apply type as the action query
 * parameter. It posts the LicAndContactInfo fields as form parameters set by getParams. It returns
 * nothing, and an I/O failure is only printed.
 */
package com.ixrotor.console.licConfig;

import com.ixrotor.console.model.LicAndContactInfo;
import com.ixrotor.schedule.utils.PathUtils;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class LicApplyToRos {
	/**利用httpClient工具向ros发送请求**/
	public void sendParamToRos(LicAndContactInfo lai){
		StringBuffer sb=new StringBuffer("http://");
		HttpClient httpClient=new HttpClient();
		String[] hostAndPort=getHostAndPort();
		// Slots 0, 1 and 2 are domain, port and path, so domain d, port p and host h give
		// d:p/h/servlet/LicenceServlet?action= followed by the apply type.
		sb.append(hostAndPort[0]).append(":").append(hostAndPort[1]).append("/").append(hostAndPort[2]).append("/servlet/LicenceServlet?action=").append(lai.getApplyType());
		
		PostMethod httpPost=new PostMethod(sb.toString());
		// Parameters are set on the PostMethod itself, so this must run before executeMethod.
		getParams(lai,httpPost);
		
		int result=0;
		try {
			result = httpClient.executeMethod(httpPost);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getParams(LicAndContactInfo lai,PostMethod post){
		post.setParameter("customerId",lai.getCustomerId());
		post.setParameter("applyCustomerName",lai.getApplyCustomerName());
		post.setParameter("applyProjectName",lai.getApplyProjectName());
		post.setParameter("contactName",lai.getContactName());
		post.setParameter("telephone",lai.getTelephone());
		post.setParameter("address",lai.getAddress());
		post.setParameter("qq",lai.getQq());
		post.setParameter("E_mail",lai.getE_mail());
		post.setParameter("buyCustomerName",lai.getBuyCustomerName());
		post.setParameter("endCustomerName",lai.getEndCustomerName());
		post.setParameter("projectName",lai.getProjectName());
		post.setParameter("hint",lai.getHint());
		post.setParameter("computerCode",lai.getComputerCode());
		post.setParameter("ip",lai.getIp());
		//授权信息
		post.setParameter("systemType",lai.getSystemType());
		post.setParameter("licenseType",lai.getLicenseType());
		post.setParameter("productName",lai.getProductName());
		post.setParameter("productEdition",lai.getProductEdition());
		post.setParameter("startDate",lai.getStartDate());
		post.setParameter("validDate",lai.getValidDate());
		post.setParameter("remark",lai.getRemark());
	}
	
	public String[] getHostAndPort(){
		// If the file cannot be read or parsed, the slots stay null and StringBuffer.append turns
		// each into the text null in the URL.
		String[] hostAndPort=new String[3];
		SAXBuilder builder=new SAXBuilder();
		String path=PathUtils.getAppPhyPath()+"/WEB-INF/licConfig.xml";
		try {
			Document document=builder.build(new FileInputStream(path));
			Element root=document.getRootElement().getChild("rosUrl");
			hostAndPort[0]=root.getChild("domain").getValue();
			hostAndPort[1]=root.getChild("port").getValue();
			hostAndPort[2]=root.getChild("host").getValue();
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return hostAndPort;
	}
}
