/*
 * Loads an XML file of report print settings from a fixed path under the application directory
 * when an instance is built, and keeps the JDOM Document in memory. Callers read, change and write
 * back the children of its properties element. getAttributeConfigs turns the properties into one
 * JSON object. getPropValue and setPropValue work on a single property and convert paper codes to
 * names on read and names to codes on write. Changes made by setPropValue stay in memory until
 * save writes the whole document back.
 */
package com.ixrotor.console.logConfig;

import com.ixrotor.schedule.utils.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.json.JSONObject;

/**
 * 报表配置读取类,报表面板打印属性的配置信息
 */
public class ReportPropConfig {
	// 配置文件路径
	private static String configPath;
	static {
		// String.replace is literal, not a regex, so only pairs of backslashes become slashes;
		// single backslashes stay as they are.
		configPath = PathUtils.getAppPhyPath().replace("\\\\", "/") + "/mis2/flexdesigner/designer/config/reportPropConfig.xml";
	}

	/**
	 * Stays null if parsing fails, because the constructor only prints the exception;
	 * getAttributeConfigs then returns an empty object, and getPropValue and setPropValue throw
	 * NullPointerException.
	 */
	private Document document = null;

	public ReportPropConfig() {
		SAXBuilder sb = new SAXBuilder();
		// 读取属性配置文件
		try {
			File file = new File(configPath);
			document = sb.build(file);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 获取格式化配置信息（字体、字号、颜色、纸张等）
     */
    public JSONObject getAttributeConfigs() {
        JSONObject configJson = new JSONObject();
        try {
            // A missing properties element throws here; the exception is caught below and an empty
            // object is returned.
            List propNodes = document.getRootElement().getChild("properties").getChildren();
            String letterStyle = "";
            for (int i = 0; i < propNodes.size(); i++) {
                Element propNode = (Element) propNodes.get(i);
                if (propNode != null) {
                    String propName = propNode.getName();
                    String propValue = propNode.getText();

                    // 字符格式拼成逗号分隔的字符串，存储在一个 key 中
                    if ("bold".equals(propName) || "italic".equals(propName) || "underline".equals(propName)) {
                        if (!"normal".equals(propValue)) {
                            letterStyle += propValue + ",";
                        }
                    } else if ("forecolor".equals(propName) || "backcolor".equals(propName)) { // 颜色值前加 #
                        // A stored value ff0000 is returned as #ff0000.
                        configJson.put(propName, "#" + propValue);
                    } else {
                        configJson.put(propName, propValue);
                    }
                }
            }

            if (!"".equals(letterStyle)) {
                // Drops the trailing comma; the letter key is left out when all three styles are
                // normal or absent.
                letterStyle = letterStyle.substring(0, letterStyle.length() - 1);
                configJson.put("letter", letterStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configJson;
    }

	/**
	 * 获取属性值
	 * @param propName	属性名称
	 * @return	属性值
	 */
	public String getPropValue(String propName) {
		Element propNode = document.getRootElement().getChild("properties").getChild(propName);
		if (propNode == null) {
		    return null;
		}
		
		String propValue = propNode.getText();
		// Only paperStyle, matched without regard to case, is translated; a code that is not in
		// the table is returned unchanged.
		if ("paperStyle".equalsIgnoreCase(propName)) {
		    propValue = paperCodeToName(propValue);
		}
		
		return propValue;
	}

	/**
	 * Inverse of paperCodeToName, and the two tables must stay in step, or a value saved through
	 * setPropValue reads back differently; an unknown name is stored as given.
	 */
	private String paperNameToCode(String paperName) {
        if ("A2".equalsIgnoreCase(paperName)) {
            return "66";
        } else if ("A3".equalsIgnoreCase(paperName)) {
            return "8";
        } else if ("A4".equalsIgnoreCase(paperName)) {
            return "9";
        } else if ("A5".equalsIgnoreCase(paperName)) {
            return "11";
        } else if ("A6".equalsIgnoreCase(paperName)) {
            return "70";
        } else if ("B3".equalsIgnoreCase(paperName)) {
            return "9999";
        } else if ("B4".equalsIgnoreCase(paperName)) {
            return "33";
        } else if ("B5".equalsIgnoreCase(paperName)) {
            return "34";
        } else if ("B6".equalsIgnoreCase(paperName)) {
            return "35";
        } else if ("B4(JIS)".equalsIgnoreCase(paperName)) {
            return "12";
        } else if ("B5(JIS)".equalsIgnoreCase(paperName)) {
            return "13";
        } else if ("B6(JIS)".equalsIgnoreCase(paperName)) {
            return "88";
        } else if ("自定义".equalsIgnoreCase(paperName)) {
            return "256";
        } else {
            return paperName;
        }
    }

    /**
	 * 设置属性值
	 * @param propName	属性名
	 * @param propValue	属性值
	 */
	public void setPropValue(String propName, String propValue) {
	    if ("paperStyle".equalsIgnoreCase(propName)) {
	        propValue = paperNameToCode(propValue);
	    }
		Element propNode = document.getRootElement().getChild("properties").getChild(propName);
		if (propNode == null) {
			// A new property is appended last under properties, so it also comes last when
			// getAttributeConfigs walks the children.
			propNode = new Element(propName);
			document.getRootElement().getChild("properties").addContent(propNode);
		}
		propNode.setText(propValue);
	}

	private String paperCodeToName(String propValue) {
        if ("66".equalsIgnoreCase(propValue)) {
            return "A2";
        } else if ("8".equalsIgnoreCase(propValue)) {
            return "A3";
        } else if ("9".equalsIgnoreCase(propValue)) {
            return "A4";
        } else if ("11".equalsIgnoreCase(propValue)) {
            return "A5";
        } else if ("70".equalsIgnoreCase(propValue)) {
            return "A6";
        } else if ("9999".equalsIgnoreCase(propValue)) {
            return "B3";
        } else if ("33".equalsIgnoreCase(propValue)) {
            return "B4";
        } else if ("34".equalsIgnoreCase(propValue)) {
            return "B5";
        } else if ("35".equalsIgnoreCase(propValue)) {
            return "B6";
        } else if ("12".equalsIgnoreCase(propValue)) {
            return "B4(JIS)";
        } else if ("13".equalsIgnoreCase(propValue)) {
            return "B5(JIS)";
        } else if ("88".equalsIgnoreCase(propValue)) {
            return "B6(JIS)";
        } else if ("256".equalsIgnoreCase(propValue)) {
            return "自定义";
        } else {
            return propValue;
        }
    }

    /**
     * synchronized only orders save calls on this instance; separate instances write the same file
     * independently. Write errors are printed and not thrown.
     */
    public synchronized void save() {
		// 使用XMLOutputter的output方法,第一个参数为document,第二个参数为输出流直接写入到文件
		XMLOutputter outer = new XMLOutputter();
		try (FileOutputStream os = new FileOutputStream(configPath)) {
			outer.output(document, os);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
