/*
 * Loads and saves report settings as name/value pairs held in the inherited configs map, backed by
 * WEB-INF/reportConfig.xml under the application path. doLoad records a load time and fills
 * configs from each config element. doSave passes that time to the modification check unless
 * forced, then writes configs back as XML. The target is either the main file or, through an
 * IDataWriter, a global file, and the same XML is mirrored to localReportConfig.xml when that file
 * exists. A non-forced doSave relies on the load time set by doLoad.
 */
package com.ixrotor.console.model;

import com.ixrotor.common.loadresource.SourceUtil;
import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.schedule.utils.PathUtils;
import com.ixrotor.utils.IDataWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ReportConfigModel extends ConfigModel {
	
	/**
	 * Time of the last load or successful save; doSave passes it to assertNotModifiedByOthers.
	 */
	private Date loadTime = null;
	
	public void doLoad() throws Exception{
		// Stamped before reading, so the recorded time is never later than the read of the file
		// contents.
		this.loadTime = new Date();
		InputStream is = null;
		SAXBuilder sb = new SAXBuilder();
		String appRealPath = PathUtils.getAppPhyPath() + "/WEB-INF/reportConfig.xml";
		try {
			is = SourceUtil.getConfigInputStream(appRealPath);
			Document doc = sb.build(is);
			Element root = doc.getRootElement();
			// Each config child contributes one entry from its name and value texts; a repeated
			// name is put again with the later value, and entries already in configs that the file
			// lacks remain.
			List confList = root.getChildren("config");
			Iterator iter = confList.iterator();
			while (iter.hasNext()) {
				Element conf = (Element) iter.next();
				String name = conf.getChildText("name");
				String value = conf.getChildText("value");
				this.configs.put(name, value);
			}
		} catch (Exception e) {
			throw e;
		}
		finally{
			if (is != null)
				is.close();
		}
	}

	/*
	 * 保存配置文件内容
	 * */
	public void doSave(boolean isForceSave) throws Exception{
		String filePath = PathUtils.getAppPhyPath() + "/WEB-INF/reportConfig.xml";
		// Backslashes become slashes so lastIndexOf("/") finds the directory on Windows paths too;
		// pathString keeps the trailing slash.
		filePath = filePath.replace("\\", "/");
		String pathString = filePath.substring(0,filePath.lastIndexOf("/")+1);

		IDataWriter idw = null;
		OutputStream os = null;
		OutputStream osLocal = null;
		
		File file = null;
		File localFile = null;
		boolean isIndb = false;
		file = new File(filePath);
		// When reportConfig.xml is missing, the target switches to globalReportConfig.xml in the
		// same directory, and isIndb then routes the write through an IDataWriter instead of a
		// local stream.
		if(!file.exists()){
			filePath = pathString + "globalReportConfig.xml";
		}
		isIndb = filePath.indexOf("globalReportConfig.xml") != -1;
		// 先检测文件是否改变过，再打开输出流（打开即清空文件并更新其修改时间）
		if(!isForceSave)
			assertNotModifiedByOthers(filePath, this.loadTime, isIndb);
		try {
			if(!isIndb){
				os = new FileOutputStream(file);
			}
			String localFilePath = pathString + "localReportConfig.xml";
			localFile = new File(localFilePath);
			if(localFile.exists()){
				osLocal = new FileOutputStream(localFile);
			}
			if(os == null){
				idw = IOManagerUtils.getWriter();
				// The writer path is made relative by removing the application path prefix, e.g.
				// <app>/WEB-INF/globalReportConfig.xml becomes /WEB-INF/globalReportConfig.xml.
				os = idw.getOutputStream(filePath.replace(PathUtils.getAppPhyPath(), ""));
			}
		} catch (Exception e) {
			throw e;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\r\n");
		sb.append("<reportConfig>").append("\r\n");
		XMLOutputter outputter = new XMLOutputter(); // 转义值中的 & < >
		Iterator<String> it = this.configs.keySet().iterator();
		while(it.hasNext()){
			sb.append("\t").append("<config>").append("\r\n");
			String key = it.next();
			String value = this.configs.get(key);
			sb.append("\t\t").append("<name>" + key + "</name>").append("\r\n");
			// String.valueOf turns a null value into the text null, so a missing value is saved as
			// that literal string.
			sb.append("\t\t").append("<value>" + outputter.escapeElementEntities(String.valueOf(value)) + "</value>").append("\r\n");
			sb.append("\t").append("</config>").append("\r\n");
		}
		sb.append("</reportConfig>");
		try {
			
			os.write(sb.toString().getBytes("UTF-8"));		
			// The same bytes go to the local copy, so both files receive identical content.
			if(osLocal != null)
				osLocal.write(sb.toString().getBytes("UTF-8"));
			if(!isIndb){
				file.setLastModified(new Date().getTime());
				localFile.setLastModified(new Date().getTime());
			}else
				idw.updateFileLastModifyTime(filePath, new Date());
			// Reset after writing so the next non-forced save is checked against this save rather
			// than the earlier load.
			this.loadTime = new Date();
		} catch (Exception e) {
			throw e;
		}
		finally{
			// Streams and writer are closed even when writing fails; the hot reload check below is
			// reached only after a successful write.
			if(os != null)
				os.close();
			if(osLocal != null)
				osLocal.close();
			if(idw != null)
				idw.close();
		}
		if(this.isSupportHotReload()){
			this.hotReload();
		}
	}
	public void hotReload() {
		
	}

	public boolean isSupportHotReload() {
		return false;
	}
	

}
