/*
 * Full-screen prompt offering an app update described by a JSONObject. inject inflates the layout.
 * afterViews then shows the version and release notes and hides the close control when the update
 * is forced. The close control clears PDUtility.isShowUpdateView and removes the view with an
 * animation. The update button either unpacks a non-empty file already in the temp directory or
 * downloads one while showing its progress, then launches the installer on the unpacked APK.
 */
package com.alnedex.pd.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.i.IDownloadListener;
import com.alnedex.common.manager.download.DownloadFileUtility_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.numberprogressbar.NumberProgressBar;
import com.alnedex.pd.R;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.PDUtility;

import java.io.File;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup
public class AppUpdateView extends LinearLayout implements View.OnClickListener {
	/**
	 * The subclass fills these in onViewChanged by matching each field name to the view id of the
	 * same name. They are null until then.
	 */
	@ViewById
	TextView			mTextVersionName, mTextUpdateLog;
	@ViewById
	View				mLine, mClose;
	@ViewById
	NumberProgressBar	mNumberProgressBar;
	@ViewById
	EffectColorButton	mBtnUpdate;

	/**
	 * Set only by the JSONObject constructor. afterViews reads it without a null check, so that
	 * constructor is the one that supplies what afterViews needs. Keys are read with opt methods,
	 * so a missing key gives 0 or an empty string.
	 */
	private JSONObject	mUpdateObject;

	public AppUpdateView(Context context) {
		super(context);
	}

	public AppUpdateView(Context context, JSONObject jsonObject) {
		super(context);
		mUpdateObject = jsonObject;
	}

	public AppUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs during construction, before the child lookups, so the children exist when onViewChanged
	 * searches for them.
	 */
	@AfterInject
	void inject() {
		CommonUtility.UIUtility.inflate(R.layout.view_app_update, this);
	}

	@AfterViews
	void afterViews() {
		// A forceUpdate of 1 hides the close control and its divider, leaving update as the only
		// action. Any other value, or a missing key, keeps them.
		if (mUpdateObject.optInt("forceUpdate") == 1) {
			mLine.setVisibility(View.GONE);
			mClose.setVisibility(View.GONE);
		}
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		mTextVersionName.setText(CommonUtility.formatString("V ", mUpdateObject.optString("versionName")));
		mTextUpdateLog.setText(mUpdateObject.optString("remark"));
		// Registering a listener makes the whole view clickable, so taps on the backdrop are
		// consumed here rather than reaching views beneath.
		setOnClickListener(this);
	}

	@Click
	void mClose() {
		// Clears the shared flag before the animated removal.
		PDUtility.isShowUpdateView = false;
		CommonUtility.UIUtility.removeView(getContext(), this, R.anim.scale_fade_out);
	}

	@Click
	void mBtnUpdate(View view) {
		// When the path is missing or empty the button does nothing.
		final String downloadPath = mUpdateObject.optString("path");
		if (CommonUtility.Utility.isNull(downloadPath)) {
			return;
		}
		// The name is everything after the last slash, e.g. "a/b/update.zip" gives "update.zip". A
		// path with no slash is used whole, since lastIndexOf returns -1.
		final String mFileName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1);
		final String documentTemp = CommonUtility.FileUtility.getTempDocument();
		File file = new File(documentTemp, mFileName);
		// A non-empty file of that name counts as an earlier finished download and is unpacked
		// without downloading again. If unpacking or installing fails, the file is deleted so the
		// next tap downloads it again.
		if (file.exists() && file.length() > 0) {
			try {
				File apkFile = CommonUtility.FileUtility.unzip(new File(documentTemp), file);
				IntentUtility.apkInstall(getContext(), apkFile);
				mClose();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		} else {
			// An invisible button takes no touches, so the download cannot be started twice from
			// this view.
			mBtnUpdate.setVisibility(View.INVISIBLE);
			mNumberProgressBar.setVisibility(View.VISIBLE);
			DownloadFileUtility_.getInstance_(getContext()).download(downloadPath,
					CommonUtility.FileUtility.getDocumentTempDirPath(), new IDownloadListener() {
						@Override
						public void downloadComplete(String path) {
							File file = new File(path);
							// The prompt closes before the installer starts, and only when the
							// unpacked APK exists and is non-empty.
							if (file.exists() && file.length() > 0) {
								File temp = new File(CommonUtility.FileUtility.getTempDocument());
								try {
									File apkFile = CommonUtility.FileUtility.unzip(temp, file);
									if (apkFile.exists() && apkFile.length() > 0) {
										mClose();
										IntentUtility.apkInstall(getContext(), apkFile.getAbsolutePath());
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void downloadProgress(long download, long size, int progress) {
							// Only the percentage value drives the bar. The byte counts are not
							// used.
							mNumberProgressBar.setProgress(progress);
						}
					});
		}
	}

	/**
	 * Lets other code dismiss the prompt with the same flag reset and animation as the close
	 * control.
	 */
	public void close() {
		mClose();
	}

	@Override
	public void onClick(View v) {

	}

}
