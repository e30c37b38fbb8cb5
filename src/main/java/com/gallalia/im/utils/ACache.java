/*
 * get creates the folder under the app cache directory and returns a new handle on every call. put
 * writes one value per key with Java serialization, getAsObject reads it back, remove deletes the
 * key's file, and clear passes the folder to FileUtil.deleteFile. Handles share nothing but the
 * folder on disk.
 */
package com.gallalia.im.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialized objects as files, one per key, in a folder of the app's cache directory.
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the folder is missing, the failure appears
			// later as the IOException caught in put.
			dir.mkdirs();
		}
		return new ACache(dir);
	}

	private File fileOf(String key) {
		// The file name is the key's hashCode, so two keys with the same hash share one file and
		// the later put replaces the earlier value: "Aa" and "BB" both give 2112. A null key
		// throws NullPointerException here.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, Serializable value) {
		ObjectOutputStream os = null;
		try {
			// Opening the stream truncates any earlier value for the key; failures are logged, not
			// thrown.
			os = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			os.writeObject(value);
		} catch (IOException e) {
			LogUtils.showLog(true, "-->ACache put " + key + " failed: " + e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null when nothing is kept under the key or it can't be read back.
	 */
	public Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(new FileInputStream(file));
			// The caller has to cast the result, and a value of an unexpected type fails at that
			// cast, not here.
			return is.readObject();
		} catch (IOException | ClassNotFoundException e) {
			LogUtils.showLog(true, "-->ACache read " + key + " failed: " + e.getMessage());
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean remove(String key) {
		// Returns false when no file exists for the key.
		return fileOf(key).delete();
	}

	public void clear() {
		FileUtil.deleteFile(cacheDir);
	}
}
