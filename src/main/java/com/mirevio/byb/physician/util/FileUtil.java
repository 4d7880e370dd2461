/*
 * Builds paths on external storage under the byb_doctor directory, creating it when needed. It
 * also turns a picked image Uri into a file path and takes the last path segment as a file name.
 */
package com.mirevio.byb.physician.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dw.qlib.util.UtilFile;

import java.io.File;

/**
 * 文件路径：拍照、选图用的文件放在外部存储的 byb_doctor 目录下
 */
public class FileUtil extends UtilFile {

	private static final String DIR_NAME = "byb_doctor";
	/** 拍照（不指定文件名时）保存的文件 */
	private static final String CAPTURE_FILE_NAME = "capture.jpg";

	/**
	 * 外部存储里该文件名的路径；没有可用的外部存储时为空串
	 */
	public static String getFilePath(String fileName) {
		// Callers must check for the empty string, which means external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}

	public static String getFilePath() {
		return getFilePath(CAPTURE_FILE_NAME);
	}

	/**
	 * 选图返回的 Uri 对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already holds the path. Any other Uri is looked up in the media DATA column,
		// and if no row comes back the result is null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getFileName(String filePath) {
		if (filePath == null) {
			return null;
		}
		// "/a/b/c.jpg" gives "c.jpg"; with no slash, lastIndexOf returns -1, so the whole string
		// comes back.
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}
}
