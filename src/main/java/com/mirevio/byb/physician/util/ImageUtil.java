/*
 * Starts the camera or the gallery for a result from an Activity or a Fragment, saves bitmaps, and
 * shrinks an image file in place on a background thread. Camera requests use REQ_CAPTURE and
 * gallery requests use REQ_CHOOSE_IMAGE, unless the caller passes its own code. Output paths come
 * from FileUtil. Compression reports back only through the Handler's message code.
 */
package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图、拍照与图片压缩。拍照结果的请求码为 16，相册为 32；压缩完成向 Handler 发 3，失败发 1024
 */
public class ImageUtil {

	public static final int REQ_CAPTURE = 16;
	public static final int REQ_CHOOSE_IMAGE = 32;
	public static final int MSG_COMPRESS_OK = 3;
	public static final int MSG_COMPRESS_FAIL = 1024;
	/** 压缩后的最长边 */
	private static final int MAX_SIDE = 1024;
	private static final String[] ITEMS = { "拍照", "从相册选择" };

	/**
	 * 选择拍照（保存为 fileName）或从相册选图
	 */
	public static void showDialog(final Activity activity, String title, final String fileName) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(ITEMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The photo goes to fileName's path on external storage, so the caller's
					// onActivityResult must read it from there.
					activity.startActivityForResult(captureIntent(fileName), REQ_CAPTURE);
				} else {
					activity.startActivityForResult(chooseImageIntent(), REQ_CHOOSE_IMAGE);
				}
			}
		}).show();
	}

	public static void showDialog(final Fragment fragment, Activity activity, String title, final String fileName) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(ITEMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Started from the fragment, so the result arrives in the fragment's
					// onActivityResult, not the activity's.
					fragment.startActivityForResult(captureIntent(fileName), REQ_CAPTURE);
				} else {
					fragment.startActivityForResult(chooseImageIntent(), REQ_CHOOSE_IMAGE);
				}
			}
		}).show();
	}

	public static void openChooiseImage(Activity activity, int requestCode) {
		activity.startActivityForResult(chooseImageIntent(), requestCode);
	}

	public static void openChooiseImage(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(chooseImageIntent(), requestCode);
	}

	/**
	 * 拍照，结果以缩略图放在返回 Intent 的 "data" 里
	 */
	public static void openCapture(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	/**
	 * 拍照，保存到 FileUtil.getFilePath()
	 */
	public static void openNewCapture(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = FileUtil.getFilePath();
		if (!TextUtils.isEmpty(path)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 保存为外部存储里的 fileName，返回路径；失败时为空串
	 */
	public static String save(Bitmap bitmap, String fileName) {
		String path = FileUtil.getFilePath(fileName);
		// An empty result means either there is no bitmap or external storage is not mounted.
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return "";
		}
		return write(bitmap, path) ? path : "";
	}

	/**
	 * 在后台把 filePath 的图片缩到最长边不超过 MAX_SIDE 并写回原文件，完成后通知 handler
	 */
	public static void ComBitmap(Context context, final String filePath, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// This first decode reads only the size. A missing or unreadable file leaves
				// outWidth not positive, which skips straight to the failure message.
				BitmapFactory.decodeFile(filePath, options);
				if (options.outWidth > 0 && options.outHeight > 0) {
					int sample = 1;
					// The sample doubles until the longest side fits: 4000x3000 needs 4 and
					// decodes to about 1000x750, while a side of 1024 keeps 1.
					while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
						sample *= 2;
					}
					options.inJustDecodeBounds = false;
					options.inSampleSize = sample;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					if (bitmap != null) {
						// The smaller image overwrites the original file.
						ok = write(bitmap, filePath);
						bitmap.recycle();
					}
				}
				// Sent from the worker thread; the Handler's own thread runs the reply, so UI
				// updates belong there.
				handler.sendEmptyMessage(ok ? MSG_COMPRESS_OK : MSG_COMPRESS_FAIL);
			}
		}).start();
	}

	private static Intent captureIntent(String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = FileUtil.getFilePath(fileName);
		// Without external storage no output is set, and the camera returns its result in the
		// Intent instead of a file.
		if (!TextUtils.isEmpty(path)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		}
		return intent;
	}

	private static Intent chooseImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	private static boolean write(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// The format follows the extension: ".png" in any case gives PNG, anything else gives
			// JPEG at quality 80, and PNG ignores the quality.
			Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return bitmap.compress(format, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
