/*
 * Holds at most one MediaPlayer. palyMedia releases any earlier player before building a new one,
 * and stop releases it and sets the field to null so later calls find no player. Each play
 * replaces the listener, which is told once: on natural completion with the clip length, or with 0
 * when setup or start throws. onPause and onDestroy both release the player; onDestroy also drops
 * the listener.
 */
package com.gallalia.im.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice message at a time; starting another stops the one playing.
 */
public class MediaPlayerUtils {
	private Context mContext;
	private MediaPlayer mPlayer;
	private onIMVoiceComplete listener;
	private boolean debug = false;

	public MediaPlayerUtils(Context context) {
		this.mContext = context;
	}

	public void palyMedia(Uri uri, onIMVoiceComplete listener) {
		stop();
		this.listener = listener;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Read before stop releases mp, because a released player cannot report its
				// duration.
				long duration = mp.getDuration();
				stop();
				if (MediaPlayerUtils.this.listener != null) {
					MediaPlayerUtils.this.listener.complete(duration);
				}
			}
		});
		try {
			mPlayer.setDataSource(mContext, uri);
			mPlayer.prepare();
			mPlayer.start();
			LogUtils.showLog(debug, "-->start play " + uri);
		} catch (IOException | RuntimeException e) {
			LogUtils.showLog(debug, "-->play failed: " + e.getMessage());
			stop();
			if (listener != null) {
				listener.complete(0);
			}
		}
	}

	private void stop() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
			} catch (IllegalStateException e) {
				// not started yet
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void onPause() {
		stop();
	}

	public void onDestroy() {
		stop();
		listener = null;
	}

	/**
	 * Told when a voice message has played to its end (or couldn't be played), with its length in
	 * ms.
	 */
	public interface onIMVoiceComplete {
		void complete(long duration);
	}
}
