/*
 * Reads and writes whole files as UTF-8 text, and deletes single files or directory trees.
 * Failures are printed and swallowed: readers return null, while writers and deleters just return,
 * so a caller can't tell a failed save from a good one. The File-based saveFile opens the stream
 * and closes it through close, while the OutputStream overload only writes and flushes and leaves
 * closing to its caller.
 */
package com.android.util.File;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写与删除（文本按 UTF-8）
 */
public class FileUtils {

	private static final String CHARSET = "UTF-8";

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 读取文件内容，失败时返回 null
	 */
	public static String readFileString(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return readInputStreamString(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and on failure; close skips null when the FileInputStream
			// constructor threw.
			close(in);
		}
	}

	/**
	 * 读取流到结尾，失败时返回 null
	 */
	public static String readInputStreamString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are decoded once, at the end, so a multi-byte UTF-8 character split across two
			// 4096-byte reads still decodes correctly.
			return out.toString(CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveFile(String path, String content) {
		saveFile(new File(path), content);
	}

	/**
	 * 写入文件（覆盖），必要时创建上级目录
	 */
	public static void saveFile(File file, String content) {
		File parent = file.getParentFile();
		// FileOutputStream fails when the parent folder is missing. The result of mkdirs is not
		// checked, so a failure shows up as the IOException caught below.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			saveFile(out, content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public static void saveFile(OutputStream out, String content) {
		try {
			// Null content writes nothing, and the file stays empty because opening the
			// FileOutputStream already truncated it.
			if (content != null) {
				out.write(content.getBytes(CHARSET));
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.isFile()) {
			file.delete();
		}
	}

	public static void deleteAllFiles(String path) {
		deleteAllFiles(new File(path));
	}

	/**
	 * 删除目录下的所有文件（含子目录中的文件），目录本身保留
	 */
	public static void deleteAllFiles(File dir) {
		// listFiles returns null when dir is not a directory or can't be listed; then nothing is
		// deleted.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Subfolders are emptied recursively but kept, so the folder structure survives and
			// only files go.
			if (f.isDirectory()) {
				deleteAllFiles(f);
			} else {
				f.delete();
			}
		}
	}

	/**
	 * 删除目录及其中的所有内容
	 */
	public static void deleteAllFilesAndDir(String path) {
		deleteDir(new File(path));
	}

	/**
	 * Works depth-first: children go before their folder, because a folder that still has entries
	 * can't be deleted. A plain file has a null listing and is deleted directly.
	 */
	private static void deleteDir(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		file.delete();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
