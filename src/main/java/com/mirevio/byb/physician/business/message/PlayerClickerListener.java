/*
 * Plays a voice message when its bubble view is clicked. Any running playback animation is stopped
 * first, and the clicked view is recorded as the current "from" or "to" view. If the audio file is
 * missing from the app's files dir under byb_doctor/, it is downloaded. The view's background
 * animation is then started and the file is played on the MediaPlayer passed in. The animation and
 * the two current views are static, so every instance shares one playing state. Clicking the view
 * that is currently playing stops it instead of restarting it.
 */
package com.mirevio.byb.physician.business.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

public class PlayerClickerListener implements View.OnClickListener {
	private Context context;
	/**
	 * Overwritten from the view's tag on every click; closeAnnimation also reads it to pick which
	 * background to restore.
	 */
	private boolean isFrom;
	private MediaPlayer player = null;
	String filePath = "";
	/**
	 * Static, so a click on any bubble can stop the animation started by another.
	 */
	private static AnimationDrawable leftAnnimationDrawable;
	static View playingFromView;
	static View playingToView;

	public PlayerClickerListener(Context context, String filePath, boolean isFrom, MediaPlayer player) {
		this.context = context;
		this.filePath = filePath;
		this.isFrom = isFrom;
		this.player = player;
	}

	public void stopPlayer() {
		try {
			player.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onClick(final View v) {

		// A tag equal to "from" selects the send_from resources; any other tag, including none,
		// selects send_to.
		isFrom = "from".equals(v.getTag(R.id.tagged_isplaying));
		// The background restored here is the one for the clicked view's side, which may differ
		// from the side that was playing.
		if (leftAnnimationDrawable != null && leftAnnimationDrawable.isRunning()) {
			leftAnnimationDrawable.stop();
			leftAnnimationDrawable.selectDrawable(0);
			if (isFrom) {
				if (playingFromView != null) {
					playingFromView.setBackgroundResource(R.drawable.send_from);
				}

			} else {
				if (playingToView != null) {
					playingToView.setBackgroundResource(R.drawable.send_to);
				}
			}
			if (player.isPlaying()) {
				player.stop();
				// Acts as a toggle: a second click on the view being played stops playback and
				// returns without restarting it.
				if (playingToView == v || playingFromView == v) {
					return;
				}
			}

		}

		// 播放动画
		if (isFrom) {
			playingFromView = v;
			// Setting the background here provides the drawable that is later cast to
			// AnimationDrawable, so these resources must be animation drawables.
			v.setBackgroundResource(R.drawable.send_from);

		} else {
			v.setBackgroundResource(R.drawable.send_to);
			playingToView = v;
		}

		final String fileName = FileUtil.getFileName(filePath);
		File f = new File(context.getFilesDir().getAbsolutePath() + "/byb_doctor/" + fileName);
		if (!f.exists()) {
			// The callback treats a result of 1 as a successful download into the same path that
			// playVideo reads. Any other value only shows a toast.
			NetWorkBusiness.getDataSync(context, NetWorkBusiness.message_download_video, new OnProcessComplete<Integer>() {
				public void complete(Integer result) {
					if (result == 1) {
						leftAnnimationDrawable = (AnimationDrawable) v.getBackground();
						leftAnnimationDrawable.start();
						playVideo(fileName);
					} else {
						Toast.makeText(context, "语音下载不成功,请重试..", Toast.LENGTH_SHORT).show();
					}
				}
			}, filePath, fileName);
		} else {
			leftAnnimationDrawable = (AnimationDrawable) v.getBackground();
			leftAnnimationDrawable.start();
			playVideo(fileName);
		}

	}

	/**
	 * Ignores a null or empty name; otherwise it builds the same byb_doctor/ path used for the
	 * existence check.
	 */
	public void playVideo(String voiceName) {
		if (voiceName != null && voiceName.length() > 0) {
			String filePlayPath = context.getFilesDir().getAbsolutePath() + "/byb_doctor/" + voiceName;
			player(filePlayPath);
		}
	}

	public void player(String filePlayPath) {
		try {
			// Stops any earlier playback first; an exception from stop in the player's current
			// state is ignored.
			player.stop();
		} catch (Exception ex) {
		}

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				closeAnnimation();
			}
		});
		FileInputStream fis = null;
		try {
			File file = new File(filePlayPath);
			fis = new FileInputStream(file);
			// reset clears the previous data source so that setDataSource can be called again on
			// the shared player.
			player.reset();
			player.setDataSource(fis.getFD());
			player.prepare();
			player.start();
		} catch (Exception e) {
			// On any load or prepare failure, the animation and background are reset just as they
			// are on normal completion.
			closeAnnimation();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * The animation is reset to frame 0 before stopping, so the bubble rests on its first frame.
	 */
	private void closeAnnimation() {
		try {
			if (leftAnnimationDrawable != null && leftAnnimationDrawable.isRunning()) {
				leftAnnimationDrawable.selectDrawable(0);
				leftAnnimationDrawable.stop();

				if (isFrom) {
					if (playingFromView != null) {
						playingFromView.setBackgroundResource(R.drawable.send_from);
					}

				} else {
					if (playingToView != null) {
						playingToView.setBackgroundResource(R.drawable.send_to);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
