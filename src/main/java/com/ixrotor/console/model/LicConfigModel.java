/*
 * Loads /WEB-INF/licConfig.xml through the IOManagerUtils reader and copies the text of the value
 * child of licExpireTip and expireTipDay into configs. The parsed Document is kept so that doSave
 * can write those two values back into the same tree. doLoad must run before doSave, which needs
 * the document and loadTime set here. Any other config keys are ignored when saving.
 */
package com.ixrotor.console.model;

import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.utils.IDataReader;
import com.ixrotor.utils.IDataWriter;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class LicConfigModel extends ConfigModel {

	private Document document;

	private Date loadTime = null;

	public void doLoad() throws Exception {
		// Taken before the read, so the unforced check in doSave compares the file's stored time
		// with the moment loading began.
		loadTime = new Date();

		IDataReader dr = null;
		InputStream is = null;
		SAXBuilder sb = new SAXBuilder();
		// licConfig配置文件路径
		String path = "/WEB-INF/licConfig.xml";
		try {
			dr = IOManagerUtils.getReader();
			is = dr.getInputStream(path);
			document = sb.build(is);

			Element root = document.getRootElement();
			// A missing element throws NullPointerException, which is rethrown after the finally
			// block closes the stream and the reader.
			configs.put("licExpireTip", root.getChild("licExpireTip").getChild("value").getValue());
			configs.put("expireTipDay", root.getChild("expireTipDay").getChild("value").getValue());
		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
			// 关闭IDataReader
			if (dr != null) {
				dr.close();
			}
		}
	}

	public void doSave(boolean isForceSave) throws Exception {
		// 文件路径
		String filePath = "/WEB-INF/licConfig.xml";

		// 检测文件是否改变过
		if (!isForceSave) {
			assertNotModifiedByOthers(filePath, loadTime);
		}

		// 根节点
		Element root = document.getRootElement();

		// 保存属性
		root.getChild("licExpireTip").getChild("value").setText(configs.get("licExpireTip"));
		root.getChild("expireTipDay").getChild("value").setText(configs.get("expireTipDay"));

		IDataWriter dw = null;
		OutputStream os = null;
		try {
			dw = IOManagerUtils.getWriter();
			os = dw.getOutputStream(filePath);

			StringWriter out = new StringWriter();
			XMLOutputter outputter = new XMLOutputter();
			outputter.output(document, out);
			String sReturn = out.toString();

			// Writes UTF-8 bytes; afterwards the file time and loadTime are both set to now, so a
			// later unforced save from this instance passes assertNotModifiedByOthers.
			os.write(sReturn.getBytes("UTF-8"));

			// 修改后更新保存时间
			dw.updateFileLastModifyTime(filePath, new Date());

			// 更新loadTime
			loadTime = new Date();
		} catch (Exception e) {
			throw e;
		} finally {
			if (os != null) {
				os.close();
			}
			// 关闭IDataWriter
			if (dw != null) {
				dw.close();
			}
		}

		// 如果子类支持热更新，就直接调用hotReload来实现热更新
		if (this.isSupportHotReload()) {
			// isSupportHotReload returns false here, so this branch is never taken for this model.
			hotReload();
		}
	}

	public boolean isSupportHotReload() {
		// 是否支持热更新，不支持。
		return false;
	}

	public void hotReload() throws Exception {
	}

}
