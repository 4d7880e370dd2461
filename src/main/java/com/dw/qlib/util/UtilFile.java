/*
 * Helpers for files on external storage: copying a stream into a file, recursive deletion with
 * name exclusions, and creating files or directories. The constructor captures the external
 * storage root into SDPATH, but only isFileExist prepends it; createSDFile, createSDDir and
 * write2SDFromInput use the path they are given as is. write2SDFromInput creates its target
 * through createSDFile, then copies in FILESIZE-byte chunks.
 */
package com.dw.qlib.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFile {
	private int FILESIZE = 4 * 1024;
	private String SDPATH;
	private final static String TAG = "QLIB_NETIO";
	private final static String clsName =UtilFile.class.getSimpleName();

	public UtilFile() {
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(fileName);
		// The boolean from createNewFile is ignored, so an existing file is returned unchanged; a
		// missing parent directory makes the call throw IOException.
		file.createNewFile();
		return file;
	}

	public static void CopyStream(InputStream is, OutputStream os)
			throws IOException {

		// Read and write errors are logged and swallowed, and the finally block always tries to
		// flush and close both streams, which this method takes ownership of.
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		}catch(Exception ex){
			Log.e(TAG,clsName+":"+ex.getMessage());
		}
		 finally {
			os.flush();
			os.close();
			is.close();
		}
	}

	/**
	 * <p>
	 * [描述]:删除文件夹<br/>
	 * (删除过程不考虑符号连接，所以适合删除由明确知道由某函|方法创建的文件夹) <br/>
	 * </p>
	 */
	public static boolean deleteDir(File dir, boolean keepDir, String... excl) {
		if (dir == null) {
			return true;
		}
		// An excluded name matches at any depth and counts as success, so that entry stays, and a
		// non-kept parent then fails to delete because it is not empty.
		if (excl != null && excl.length > 0) {
			for (String exName : excl) {
				if (dir.getName().equals(exName)) {
					return true;
				}
			}
		}
		boolean rt = true;
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			for (int i = 0; i < children.length; i++) {
				rt = deleteDir(children[i], false, excl);
				// Stops at the first failed child and returns false, leaving later siblings in
				// place.
				if (!rt)
					return false;
			}
			// keepDir applies only to the top-level call; every child recurses with false.
			if (!keepDir) {
				rt = dir.delete();
			}
		} else {
			rt = dir.delete();
		}
		return rt;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File createSDDir(String dirName) {
		File dir = new File(dirName);
		dir.mkdir();
		return dir;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 将一个流里面的字符串写到指定路径的文件中
	 * 
	 * @param path
	 *            指定文件在SD卡上的目录
	 * @param fileName
	 *            文件的名称
	 * @param input
	 *            读取到的输入流
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		OutputStream output = null;
		File file = null;
		try {
			// path and fileName are joined without a separator, so path must end with its own
			// slash.
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[FILESIZE];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			// Failures are printed rather than thrown, so the returned File may be null or only
			// partly written. The input stream is not closed here and stays with the caller.
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
