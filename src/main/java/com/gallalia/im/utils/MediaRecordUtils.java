/*
 * Records microphone audio into an AMR narrowband file while holding a screen-dim wake lock, and
 * deletes the file if the take was too short. startRecord builds and starts a MediaRecorder;
 * stopRecord, onPause and onDestroy release the recorder and the lock, and stopRecord stores the
 * elapsed time that isEnough and getRecordTime read.
 */
package com.gallalia.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class MediaRecordUtils {
	private MediaRecorder mRecorder;
	private String fPath; // 语音文件保存路径
	private long startTime;
	private long time;
	/**
	 * Minimum duration in milliseconds; a take must last strictly longer to be kept.
	 */
	private long minLimit = 1 * 1000;
	private boolean recording = false;
	private PowerManager.WakeLock wakeLock;
	private boolean debug = false;

	public MediaRecordUtils(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "IMRecord");
	}

	public void setMinLimit(long limit) {
		this.minLimit = limit;
	}

	public void startRecord(String path) {
		if (!TextUtils.isEmpty(path)) {
			if (mRecorder != null) {
				// A recorder that is still running is stopped first, so the previous file is kept
				// or deleted by the length rule.
				stopRecord();
			}
			this.fPath = path;
			mRecorder = new MediaRecorder();
			// MediaRecorder needs source, format, output file and encoder set in this order before
			// prepare().
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(fPath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				mRecorder.prepare();
			} catch (IOException e) {
				LogUtils.showLog(debug, "-->" + e.getMessage());
				mRecorder.release();
				mRecorder = null;
				return;
			}
			mRecorder.start();
			startTime = System.currentTimeMillis();
			recording = true;
			// The lock is taken only after start succeeds, so a failed prepare leaves no lock
			// held.
			wakeLock.acquire();
			LogUtils.showLog(debug, "-->start record: save to " + fPath);
		}

	}

	public File stopRecord() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		File temp = null;
		if (mRecorder != null && recording) {
			try {
				mRecorder.setOnErrorListener(null);
				mRecorder.setOnInfoListener(null);
				mRecorder.setPreviewDisplay(null);
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when no valid audio was captured; ignored
			} catch (Exception e) {

			}
			// The duration is measured even when stop() threw.
			time = System.currentTimeMillis() - startTime;
			mRecorder.release();
			recording = false;
			mRecorder = null;
			LogUtils.showLog(debug, "-->stop record success");
			// With the default limit, a take of exactly 1000 ms fails isEnough and its file is
			// deleted.
			if (!isEnough()) {
				FileUtil.deleteFile(fPath);
				LogUtils.showLog(debug, "-->delete record success becasue time = " + time);
			} else {
				temp = new File(fPath);
			}
		}
		return temp;
	}

	public void onPause() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (mRecorder != null) {
			if (recording) {
				stopRecord();
			} else {
				mRecorder.release();
				recording = false;
				mRecorder = null;
			}
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public void onDestroy() {
		onPause();
	}

	public long getRecordTime() {
		return time;
	}

	public boolean isEnough() {
		return time > minLimit;
	}

}
