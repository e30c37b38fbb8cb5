/*
 * Stores one object per file with Java serialization and reads it back, either from a bare
 * filename resolved under the app's internal files directory or from a given File. The filename
 * overloads depend on init having stored a Context first. All four entry points are static
 * synchronized, so they share one class lock and never run at the same time.
 */
package com.obrenia.taoquanzi.framework.util.digest;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 使用Java序列化文件存取对象
 *
 */
public class SerializeFileUtils {
	private static Context mContext;

	/**
	 * 初始化Context
	 *
	 * @param c
	 *            Context
	 */
	public static void init(Context c) {
		mContext = c;
	}

	/**
	 * SDCard是否存在
	 */
	public static boolean isMountedSDCard() {
		String ext = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(ext);
	}

	/**
	 * 序列化对象(内部存储)
	 */
	public static synchronized <T> boolean serializeObject(T obj, String filename) {
		boolean temp = false;
		// Without init, the filename overload writes nothing and returns false.
		if (mContext != null) {
			File file = new File(mContext.getFilesDir(), filename);
			temp = serializeObject(obj, file);
		}
		return temp;
	}

	/**
	 * 序列化对象(绝对路径)
	 */
	public static synchronized <T> boolean serializeObject(T obj, File dataFile) {
		boolean temp = false;
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// The object is serialized fully into memory before the file is opened, so a
			// writeObject failure leaves an existing file's content untouched.
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteArray);
			out.writeObject(obj);
			byte[] bytes = byteArray.toByteArray();

			OutputStream writer = new FileOutputStream(dataFile);
			writer.write(bytes);
			writer.flush();
			writer.close();

			temp = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * 反序列化对象(内部存储)
	 */
	public static synchronized <T> T deserializeObject(String filename) {
		File dataFile = new File(mContext.getFilesDir(), filename);
		return deserializeObject(dataFile);
	}

	/**
	 * 反序列化对象(绝对路径)
	 */
	public static synchronized <T> T deserializeObject(File dataFile) {
		T obj = null;
		// A missing file yields null rather than an exception.
		if (!dataFile.exists()) {
			return obj;
		}

		try {
			FileInputStream fis = new FileInputStream(dataFile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Each pass reads one object while the file stream still reports bytes, and the last
			// one read is returned. A failure mid-read returns whatever was read before it, or
			// null.
			while (fis.available() > 0) {
				obj = (T) ois.readObject();
			}
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}
}
