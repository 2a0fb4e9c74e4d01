package com.ixrotor.console.model;

import com.ixrotor.ngr.data.IOManagerUtils;
import com.ixrotor.utils.IDataReader;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置模型抽象类。
 */
public abstract class ConfigModel {
	/**
	 * 配置属性 map
	 */
	protected Map<String, String> configs = new HashMap<String, String>();

	/**
	 * 实现 configs 变量的载入。这里的实现将委托到具体的 doLoad。
	 * 
	 * @throws Exception
	 */
	public void load() throws Exception {
		// Subclasses fill configs in doLoad.
		doLoad();
	}

	public abstract void doLoad() throws Exception;

	/**
	 * 实现 configs 变量的保存。这里的实现将委托到具体的 doSave。
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception {
		// A normal save has the subclass check for edits by others first.
		doSave(false);
	}

	/**
	 * 强制保存
	 */
	public void forceSave(boolean isForceSave) throws Exception {
		// Always skips the modification check, so changes saved by others since load are
		// overwritten.
		doSave(true);
	}

	/**
	 * 当保存到具体的载体中时将要依赖到具体的载体，如：文件。这样，在不同的 doSave 方法中将触发不同的保存行为。 例如：保存到文件中时进行写操作。子类需要实现该方法。
	 * 
	 * @param isForceSave
	 *            是否强制保存 configs 变量中的属性到存储载体。如果不是，在保存前会检测文件上次修 改时间，如果发现保存后，有其他人改动过，将阻止保存并抛出【文件已保存】错误。
	 * @throws Exception
	 */
	public abstract void doSave(boolean isForceSave) throws Exception;

	/**
	 * 实现在保存前的文件修改监测
	 * 
	 * @param filePath
	 *            载体路径
	 * @param loadTime
	 *            内存配置修改的时间
	 */
	protected void assertNotModifiedByOthers(String filePath, Date loadTime) throws Exception {
		assertNotModifiedByOthers(filePath, loadTime, true);
	}

	/**
	 * When isInDB is true, the time comes from IDataReader; otherwise it comes from the local
	 * file's lastModified.
	 */
	protected void assertNotModifiedByOthers(String filePath, Date loadTime, boolean isInDB) throws Exception {
		IDataReader dr = null;
		Date lastSaveTime = null;

		try {
			if (!isInDB) {
				File file = new File(filePath);
				lastSaveTime = new Date(file.lastModified());
			} else {
				dr = IOManagerUtils.getReader();
				lastSaveTime = dr.getFileLastModifyTime(filePath);
			}

			// 最后保存时间
			long lastSaveTimeNum = lastSaveTime.getTime();
			// 内存配置的最后时间（允许 1 秒误差）
			long loadTimeNum = loadTime.getTime() + 1000;

			// 如果最后保存时间 > 内存配置的最后时间
			if (lastSaveTimeNum > loadTimeNum) {
				// Callers match on this message. Example: with a loadTime of 5000 ms the limit is
				// 6000, so a save time of 5800 passes and 6200 throws.
				throw new Exception("FileHasSaved");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// dr stays null in the local-file branch, so only the reader branch needs closing.
			if (dr != null) {
				dr.close();
			}
		}
	}

	/**
	 * 取得配置属性 map
	 * 
	 * @return
	 */
	public Map<String, String> getConfigs() {
		// Returns the live map, so edits by callers change what doSave writes.
		return this.configs;
	}

	/**
	 * 获取属性
	 * 
	 * @param name
	 * @return
	 */
	public String getConfig(String name) {
		return this.getConfigs().get(name);
	}

	/**
	 * 设置整个配置属性map
	 * 
	 * @param map
	 * @throws Exception
	 */
	public void setConfigs(Map<String, String> map) throws Exception {
		// Merges into the current entries. Keys absent from map keep their old values.
		configs.putAll(map);
	}

	/**
	 * 设置某个配置属性
	 * 
	 * @param name
	 * @param value
	 * @throws Exception
	 */
	public void setConfig(String name, String value) throws Exception {
		configs.put(name, value);
	}

	/**
	 * 是否支持热更新。子类实现此方法，这个方法在doSave之后调用。
	 */
	public abstract boolean isSupportHotReload();

	/**
	 * 热更新。不同的子类需要不同的实现方式来进行热更新。
	 * 
	 * @throws Exception
	 */
	public abstract void hotReload() throws Exception;
}
