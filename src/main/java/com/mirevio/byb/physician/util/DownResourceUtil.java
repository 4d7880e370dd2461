/*
 * Downloads a URL into a file under a fixed directory, on a new background thread for each call.
 * Every getInstance returns a new instance bound to the given directory. Failures are only logged,
 * and no result goes back to the caller.
 */
package com.mirevio.byb.physician.util;

import com.mirevio.byb.physician.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台把网络资源下载到 dir 目录下
 */
public class DownResourceUtil {

	private final String dir;

	private DownResourceUtil(String dir) {
		this.dir = dir;
	}

	public static DownResourceUtil getInstance(String dir) {
		return new DownResourceUtil(dir);
	}

	/**
	 * 下载 url 保存为 dir/fileName，已有的同名文件被替换；url 为空时不做事
	 */
	public void downResource(final String url, final String fileName) {
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File folder = new File(dir);
					folder.mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200 ends the download with nothing written, and the
					// finally block still disconnects.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					// Writing to fileName.tmp and renaming it afterwards keeps a half-copied
					// download from appearing under the final name.
					File tmp = new File(folder, fileName + ".tmp");
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(tmp);
					try {
						FileUtil.CopyStream(is, os);
					} finally {
						os.close();
						is.close();
					}
					tmp.renameTo(new File(folder, fileName));
				} catch (Exception e) {
					Logger.printStackTrace(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
