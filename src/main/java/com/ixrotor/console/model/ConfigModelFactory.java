/*
 * Maps model names to class names, read once at class load from model.xml beside this class, whose
 * child elements each give a name and a class. getModel builds a new instance on every call, so
 * the returned models share no loaded state. If the file, the name or the class fails, the
 * exception is printed and null is returned.
 */
package com.ixrotor.console.model;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 配置模型工厂类。
 */
public class ConfigModelFactory {
	/**
	 * 配置映射map
	 */
	private static Map<String, String> modelClassMap = null;

	static {
		modelClassMap = new HashMap<String, String>();
		try {
			// 获得配置文件的输入流
			InputStream is = ConfigModelFactory.class.getResourceAsStream("model.xml");
			// 实例化解析类
			SAXBuilder sax = new SAXBuilder();
			// 创建文档
			Document doc = sax.build(is);
			// 获取根节点
			Element rootElement = doc.getRootElement();
			List modelElementList = rootElement.getChildren();
	
			for (int i = 0; i < modelElementList.size(); i++) {
				Element oneModel = (Element) modelElementList.get(i);
				String key = oneModel.getChildText("name");
				String value = oneModel.getChildText("class");
				// A repeated name overwrites the earlier entry, so the last one in the file wins.
				modelClassMap.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 取指定类型的配置模型
	 * 
	 * @param name
	 * @return
	 */
	public static ConfigModel getModel(String name) {
		ConfigModel configModel = null;
		try {
			configModel = (ConfigModel) Class.forName(modelClassMap.get(name)).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configModel;
	}
}
