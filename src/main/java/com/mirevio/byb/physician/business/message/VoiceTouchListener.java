/*
 * Handles press-and-hold voice recording on the btn_Recording view. Pressing shows a dialog and
 * starts raw recording through the shared AudioRecEnc. Dragging more than 50 px vertically
 * switches the dialog to its "down" layout, and releasing there deletes the recording. Releasing
 * otherwise encodes the raw file into a timestamped .m4a under byb_doctor/ and delivers it.
 * Delivery goes to the VoiceProcessComplete callback when one is set; otherwise the recording is
 * sent through MessageSendBusiess.sendDate. Nothing is recorded until setId supplies a non-empty
 * id.
 */
package com.mirevio.byb.physician.business.message;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MessageReplyAdapter;
import com.mirevio.byb.physician.model.message.MessageSend;
import com.mirevio.byb.physician.util.AudioRecEnc;
import com.mirevio.byb.physician.util.UIUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoiceTouchListener implements View.OnTouchListener {

	/**
	 * data[1] is the duration in milliseconds, boxed from a long.
	 */
	public interface VoiceProcessComplete {
		/**
		 * 
		 * @param data
		 *            Object[](0:audio_path,1:time);
		 */
		void complete(Object[] data);
	}

	private Activity context;
	private int downY = 0;
	private int upY = 0;
	private Dialog voiceDialog;
	private LinearLayout upLayout, downLayout;

	private MediaRecorder mediaRecorder;
	private File recordFile;
	private String videoPath = "/byb_doctor/";
	/**
	 * Static, so it is shared by every instance.
	 */
	private static String filename;
	private static AudioRecEnc rec_enc = AudioRecEnc.getInstance();
	private String recPathRaw;
	private String recPathOutput;

	private MessageReplyAdapter messageReplyAdapter;
	private ListView lv_Message;
	private String id;
	private boolean isSended;
	/**
	 * The default of -1 is not 0, so sendDate appends the sent message to the list instead of
	 * finishing the Activity.
	 */
	private int type=-1;
	VoiceProcessComplete voiceProcessComplete;

	public VoiceTouchListener(Activity context) {
		init(context);
	}

	public void initListView(MessageReplyAdapter messageReplyAdapter, ListView lv_message) {
		this.messageReplyAdapter = messageReplyAdapter;
		this.lv_Message = lv_message;
	}

	public void setId(String id) {
		this.id = id;
	}

	public VoiceTouchListener(Activity context, MessageReplyAdapter messageReplyAdapter, ListView lv_message,int type) {
		init(context);
		this.type=type;
		initListView(messageReplyAdapter, lv_message);
	}

	public VoiceTouchListener(Activity context, VoiceProcessComplete voiceProcessComplete) {
		init(context);
		this.voiceProcessComplete = voiceProcessComplete;
	}

	/**
	 * Resets voiceProcessComplete to null, so a constructor that takes a callback must assign it
	 * after calling init, as the callback constructor does.
	 */
	private void init(Activity context) {
		this.context = context;
		View voiceView = LayoutInflater.from(context).inflate(R.layout.record_voiceview, null);
		upLayout = (LinearLayout) voiceView.findViewById(R.id.up);
		downLayout = (LinearLayout) voiceView.findViewById(R.id.down);
		upLayout.setVisibility(View.VISIBLE);
		downLayout.setVisibility(View.GONE);
		voiceDialog = new Dialog(context, R.style.MyDialogStyle);
		voiceDialog.setContentView(voiceView);
		voiceProcessComplete = null;
		// Every recording reuses this single raw temp file, and each new recording overwrites it.
		recPathRaw = context.getFilesDir().getAbsolutePath() + "/" + "rec_temp.raw";
	}

	long tempTime, time;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.btn_Recording) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!TextUtils.isEmpty(id)) {
					upLayout.setVisibility(View.VISIBLE);
					downLayout.setVisibility(View.GONE);
					downY = (int) event.getY();
					tempTime = System.currentTimeMillis();
					voiceDialog.show();
					try {
						// The name has seconds precision, so two presses within the same second
						// produce the same output path.
						filename = getSysTime("yyyyMMddHHmmss");
						recordFile = new File(context.getFilesDir().getAbsolutePath() + videoPath, filename + ".m4a");
						isSended = true;
						startRecording(recordFile);
					} catch (Exception e) {
						// Clearing isSended makes the release branch skip encoding and delivery
						// after a failed start.
						isSended = false;
						voiceDialog.cancel();
						e.printStackTrace();
					}
				}else {
					UIUtil.showToast(context, "请添加联系人");
				}

				break;

			case MotionEvent.ACTION_MOVE:
				int i = (int) event.getY();
				if (Math.abs(Math.abs(i) - Math.abs(downY)) > 50) {
					upLayout.setVisibility(View.GONE);
					downLayout.setVisibility(View.VISIBLE);

				} else {
					upLayout.setVisibility(View.VISIBLE);
					downLayout.setVisibility(View.GONE);
				}
				break;

			case MotionEvent.ACTION_UP:
				if (!TextUtils.isEmpty(id)) {
					upY = (int) event.getY();
					// Canceling still stops and encodes before deleting the output file, because
					// stopRecording always encodes.
					if (Math.abs(Math.abs(upY) - Math.abs(downY)) > 50) {
						stopRecording();
						if (recordFile.delete()) {
							UIUtil.showToast(context, "取消发送成功");
						} else {
							UIUtil.showToast(context, "取消发送失败");
						}
						voiceDialog.cancel();
						isSended = false;

					} else {
						if (isSended) {
							isSended = false;
							// Duration runs from press to release. Anything under 1000 ms is
							// rejected with a toast, and its encoded file is kept.
							time = System.currentTimeMillis() - tempTime;
							voiceDialog.cancel();
							stopRecording();
							if (time < 1000) {
								UIUtil.showToast(context, "录音时间太短，请重新录制。");
							} else {
								if (voiceProcessComplete != null) {
									voiceProcessComplete.complete(new Object[] { recPathOutput, time });
								} else {
									// Sent only when a list and adapter were supplied and an id is
									// set. With the callback constructor, the callback branch
									// above is used instead.
									if (messageReplyAdapter != null && lv_Message != null && !TextUtils.isEmpty(id)) {
										MessageSend m = new MessageSend("1", id, time + "", recPathOutput);
										MessageSendBusiess.sendDate(m, context, messageReplyAdapter, lv_Message, null,type);
									}
								}

							}
						}

					}
				}
				break;

			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	/**
	 * Only starts raw capture; the output path is saved for stopRecording to encode into.
	 */
	private void startRecording(File file) throws Exception {
		recPathOutput = file.getAbsolutePath();
		rec_enc.recordStart(recPathRaw);

	}

	private void stopRecording() {
		rec_enc.recordStop();
		// The byb_doctor directory is created before encoding, because the output file lives
		// there.
		File root = new File(context.getFilesDir().getAbsolutePath() + videoPath);
		if (!root.exists()) {
			root.mkdirs();
		}
		rec_enc.encodeAudio(recPathRaw, recPathOutput);
	}

	private String getSysTime(String timeStyle) {
		return new SimpleDateFormat(timeStyle).format(new Date());
	}

}
