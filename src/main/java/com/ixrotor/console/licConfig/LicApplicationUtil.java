/*
 * Persists licence-application data. saveContact rewrites the contactInfo section of
 * WEB-INF/licConfig.xml, and saveLicApplicationInfo inserts one row into the t_lic table through
 * DBAccess. saveContact works in two stages. JDOM edits the parsed file and writes it to
 * licConfigTemp.xml beside it. The temp file's text is then read back as UTF-8 and written through
 * the writer from IOManagerUtils, which also records a new modification time.
 */
package com.ixrotor.console.licConfig;

import com.runqian.mis2.util.DBAccess;
import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.schedule.utils.PathUtils;
import com.ixrotor.utils.IDataWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class LicApplicationUtil {

	public static void saveContact(ContactInfo ci) throws Exception{
		SAXBuilder saxBuilder=new SAXBuilder();
		String path=PathUtils.getAppPhyPath()+"/WEB-INF/licConfig.xml";
		String tempPath = PathUtils.getAppPhyPath() + "/WEB-INF/licConfigTemp.xml";
		FileInputStream fis=new FileInputStream(path);
		Document document=saxBuilder.build(fis);
		
		// Each of the eight child elements must already exist under contactInfo; JDOM's getChild
		// returns null for a missing one, and setText on it then throws.
		Element contactInfo=document.getRootElement().getChild("contactInfo");
		contactInfo.getChild("companyAddress").setText(ci.getCompanyAddress());
		contactInfo.getChild("companyName").setText(ci.getCompanyName());
		contactInfo.getChild("contactName").setText(ci.getContactName());
		contactInfo.getChild("projectName").setText(ci.getProjectName());
		contactInfo.getChild("email").setText(ci.getEmail());
		contactInfo.getChild("qq").setText(ci.getQq());
		contactInfo.getChild("tel").setText(ci.getTel());
		contactInfo.getChild("customerId").setText(ci.getCustomerId());
		
		// The edited document goes to a temp file first; the real licConfig.xml is replaced only
		// through the data writer below.
		FileOutputStream fos = new FileOutputStream(tempPath);
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(document, fos);
		if (fos != null) {
			fos.close();
		}
		
		IDataWriter dw = null;
		OutputStream os = null;
		try {
			dw = IOManagerUtils.getWriter();
			os = dw.getOutputStream("/WEB-INF/licConfig.xml");

			File file = new File(tempPath);
			InputStream inputStream = new FileInputStream(file);
			InputStreamReader inputStreamReader= new InputStreamReader(inputStream, "UTF-8");
			StringBuffer buffer = new StringBuffer();
			int length = 0;
			char[] data = new char[1024];
			try {
				// Reads the temp file in 1024-char chunks into one string so it can be written as
				// a single UTF-8 byte array.
				while ((length = inputStreamReader.read(data)) != -1) {
					buffer.append(new String(data, 0, length));
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			os.write(buffer.toString().getBytes("UTF-8"));
			// The temp file is deleted only after the write and the timestamp update succeed,
			// because an exception skips the delete.
			dw.updateFileLastModifyTime("/WEB-INF/licConfig.xml", new Date());

			file.delete();
		} catch (Exception e) {
			throw e;
		} finally {
			if (os != null)
				os.close();
			dw.close();
		}
	}
	
	public static void saveLicApplicationInfo(LicInfo licInfo) throws Exception{
		DBAccess dba=new DBAccess();
		// Values are joined into the SQL text in column order: the two ids unquoted, then twelve
		// fields wrapped in single quotes.
		String sql="insert into t_lic values("+licInfo.getLicInfoId()+","+licInfo.getContactId()+",'"+
				licInfo.getIntegratorName()+"','"+licInfo.getCustomerName()+"','"+licInfo.getProjectName()+"','"+
				licInfo.getTip()+"','"
				+licInfo.getMacCode()+"','"
				+licInfo.getServerIp()+"','"
				+licInfo.getType()+"','"
				+licInfo.getEffectTime()+"','"
				+licInfo.getEndTime()+"','"
				+licInfo.getPrompt()+"','"
				+licInfo.getProductName()+"','"
				+licInfo.getVersion()+"')";
		try {
			// A failed insert is printed and not rethrown, so callers see no exception; the
			// connection is closed either way.
			dba.executeQuery(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			if(dba!=null){
				dba.close();
			}
		}
		
	}
	
	public static ContactInfo getContact(int id) throws Exception{
		ContactInfo contactInfo=new ContactInfo();
		
		return contactInfo;
	}
	/**
	 * 申请授权
	 * @param licInfo
	 * @throws Exception
	 */
	public static void applyLic(String licInfo) throws Exception{
		
	}
}
