/*
 * Records microphone audio as AMR-NB into a file and later copies that file to another path. A
 * lazily created singleton holds one MediaRecorder, and the synchronized recordStart and
 * recordStop must be called as a pair. encodeAudio is a plain stream copy that does not touch the
 * recorder.
 */
package com.mirevio.byb.physician.util;

import android.media.MediaRecorder;

import com.mirevio.byb.physician.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音：recordStart 用麦克风录成 AMR 写到临时文件，encodeAudio 把它作为语音消息文件放到输出路径
 */
public class AudioRecEnc {

	private static AudioRecEnc instance;
	private MediaRecorder mRecorder;

	public static synchronized AudioRecEnc getInstance() {
		if (instance == null) {
			instance = new AudioRecEnc();
		}
		return instance;
	}

	public synchronized void recordStart(String rawPath) {
		// Stopping first means a second recordStart ends and releases the running recorder instead
		// of leaving it open.
		recordStop();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(rawPath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			Logger.printStackTrace(e);
			// A failed setup still releases the recorder, so mRecorder is null again and
			// recordStop does nothing.
			release();
		}
	}

	public synchronized void recordStop() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录音太短时 stop 会失败，文件为空
			Logger.printStackTrace(e);
		}
		// The recorder is released even when stop threw, so the next recording gets a fresh
		// MediaRecorder.
		release();
	}

	private void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 把录好的文件复制到 outputPath
	 */
	public void encodeAudio(String rawPath, String outputPath) {
		try {
			InputStream is = new FileInputStream(new File(rawPath));
			OutputStream os;
			try {
				os = new FileOutputStream(new File(outputPath));
			} catch (Exception e) {
				// If the output file cannot be opened, the input is closed before the error goes
				// to the outer catch, which only logs it.
				is.close();
				throw e;
			}
			try {
				FileUtil.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
