/*
 * Plays one voice clip at a time through a single MediaPlayer owned by a lazily created singleton.
 * Each play call first releases any existing player, then builds a new one, prepares it
 * asynchronously and starts it once ready. Normal completion, a failure to start and playback
 * errors all lead to release followed by one listener call, so no player is held after either
 * callback. The tag and listener belong to the singleton and release does not clear them, so they
 * carry over between clips until replaced.
 */
package com.alnedex.common.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One voice player for the whole app: playing a new voice stops the one before. The tag holds the
 * message that is playing, and the listener hears when it ends or fails.
 */
public class MediaPlayerUtility implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Created by the first getInstance call and then kept. getInstance is synchronized so two
     * threads cannot each create one.
     */
    private static MediaPlayerUtility sInstance;

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private OnVoiceFinishedListener mOnVoiceFinishedListener;
    private Object mTag;

    public interface OnVoiceFinishedListener {
        void onVoiceFinished();

        void onVoiceError(Context context);
    }

    private MediaPlayerUtility(Context context) {
        // Keeps the application context, so the long-lived singleton holds no reference to
        // whichever screen first asked for it. This is also the context passed to onVoiceError.
        mContext = context.getApplicationContext();
    }

    public static synchronized MediaPlayerUtility getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaPlayerUtility(context);
        }
        return sInstance;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void setOnVoiceFinishedListener(OnVoiceFinishedListener listener) {
        mOnVoiceFinishedListener = listener;
    }

    public boolean isPlaying() {
        try {
            // isPlaying can throw IllegalStateException on a player in a bad state, and that case
            // is reported as not playing.
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Plays a local file or an address; a failure to start is reported as onVoiceError. */
    public void play(String path) {
        // Releasing first is what makes a new clip cut off the one before it.
        release();
        if (CommonUtility.Utility.isNull(path)) {
            // An empty path is reported through onError with a null player and zero codes. onError
            // ignores its arguments, so this still reaches onVoiceError.
            onError(null, 0, 0);
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Returns at once. Playback starts in onPrepared, and later failures arrive through
            // onError rather than the catch below.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            CommonUtility.DebugLog.e("MediaPlayerUtility", e.toString());
            onError(mMediaPlayer, 0, 0);
        }
    }

    public void stop() {
        release();
    }

    private void release() {
        // stop throws IllegalStateException on a player that is still preparing or was never
        // prepared. The catch lets release and the null-out go ahead anyway.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        if (mOnVoiceFinishedListener != null) {
            mOnVoiceFinishedListener.onVoiceFinished();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (mOnVoiceFinishedListener != null) {
            mOnVoiceFinishedListener.onVoiceError(mContext);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }
}
