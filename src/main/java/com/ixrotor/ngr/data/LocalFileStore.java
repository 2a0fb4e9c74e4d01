/*
 * Maps store paths onto files under the root kept by PathUtils and serves input streams, output
 * streams and modification times for them. Each method builds its File afresh through file(path),
 * so the store keeps no state of its own and close does nothing.
 */
package com.ixrotor.ngr.data;

import com.ixrotor.schedule.utils.PathUtils;
import com.ixrotor.utils.IDataReader;
import com.ixrotor.utils.IDataWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * 应用文件存储：路径取自应用根目录下的文件。流由调用者关闭。
 */
class LocalFileStore implements IDataReader, IDataWriter {

	private File file(String path) {
		// No separator is inserted, so paths must start with one: root "/opt/app" plus
		// "/WEB-INF/licConfig.xml" gives "/opt/app/WEB-INF/licConfig.xml".
		return new File(PathUtils.getAppPhyPath() + path);
	}

	public InputStream getInputStream(String path) throws Exception {
		return new FileInputStream(file(path));
	}

	public Date getFileLastModifyTime(String path) {
		// lastModified returns 0 for a missing file, so a missing path yields a Date at the epoch.
		return new Date(file(path).lastModified());
	}

	public OutputStream getOutputStream(String path) throws Exception {
		File f = file(path);
		// Parent folders are made first so a write into a folder that does not exist yet can open.
		f.getParentFile().mkdirs();
		return new FileOutputStream(f);
	}

	public void updateFileLastModifyTime(String path, Date date) {
		file(path).setLastModified(date.getTime());
	}

	public void close() {
	}
}
