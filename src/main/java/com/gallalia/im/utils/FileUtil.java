/*
 * Static file and stream helpers: recursive deletion, creating the parent folders of a path,
 * renaming, copying, whole-file reads as bytes or text, stream-to-stream copying and Base64
 * data-URI output. copyFile and wirteStringToFile both go through writeToOutputStream, which moves
 * data in 4096-byte chunks; the callers open the streams and close them afterwards. Checked I/O
 * failures are printed and swallowed, and show up as false or null where a method returns a value.
 */
package com.gallalia.im.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class FileUtil {
	public static final String FILE_TYPE_PNG = "png";
	public static final String FILE_TYPE_JPG = "jpg";

	/**
	 * Chunk size shared by the byte and char read loops.
	 */
	private static final int CACHE_SIZE = 4096;

	/**
	 * Recurses into directories and deletes the regular files it finds. A null or missing file
	 * returns at once.
	 */
	public static void deleteFile(File f) {
		if (f == null || !f.exists())
			return;

		if (f.isDirectory()) {
			File[] files = f.listFiles();
			for (File file : files) {
				deleteFile(file);
			}
		} else if (f.isFile()) {
			f.delete();
		}
	}

	/**
	 * Null or empty paths are ignored, as TextUtils.isEmpty checks both.
	 */
	public static void deleteFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			deleteFile(f);
		}
	}

	/**
	 * Creates the missing parents of filePath, not filePath itself, so "/a/b/c.txt" creates
	 * "/a/b".
	 */
	public static void makeDirs(String filePath) {
		String folderName = getFolderName(filePath);

		File folder = new File(folderName);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	private static String getFolderName(String filePath) {
		// Takes the text before the last '/', so "/a/b/c.txt" gives "/a/b". A path with no '/'
		// gives an empty string.
		int indexDivider = filePath.lastIndexOf('/');
		if (indexDivider < 0)
			return "";
		return filePath.substring(0, indexDivider);
	}

	public static void renameFile(File f, String newName) {
		// newName is used as a full path, not as a name inside f's folder.
		File newFile = new File(newName);
		f.renameTo(newFile);
	}

	public static void renameFile(String path, String newName) {
		File oldFile = new File(path);
		renameFile(oldFile, newName);
	}

	public static boolean copyFile(File srcFile, File desFile) {
		boolean result = false;
		// Returns false without touching desFile when either file is null or the source length is
		// 0. A missing source also has length 0. Otherwise desFile is deleted first, so an
		// existing destination is replaced, and the result is writeToOutputStream's.
		if (srcFile != null && srcFile.length() != 0 && desFile != null) {
			deleteFile(desFile);
			FileInputStream is = null;
			FileOutputStream os = null;
			try {
				is = new FileInputStream(srcFile);
				os = new FileOutputStream(desFile);
				result = writeToOutputStream(os, is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = false;
			} finally {
				// Both streams are closed here because writeToOutputStream leaves them open.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	public static byte[] readFileData(File f) {
		byte[] data = null;
		// Sizes the buffer from f.length() cast to int and fills it with a single read call. The
		// result is null for a null, empty or missing file, or on an I/O error.
		if (f != null && 0 < f.length()) {
			data = new byte[(int) f.length()];
			FileInputStream is = null;
			try {
				is = new FileInputStream(f);
				is.read(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				data = null;
			} catch (IOException e) {
				e.printStackTrace();
				data = null;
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
		return data;
	}

	public static String readFileString(File f) {
		String result = null;

		// Reads characters through FileReader in the default charset, 4096 at a time, into one
		// String. Returns null when the file can't be opened or read.
		int len = 0;
		StringBuffer sb = new StringBuffer();
		try {

			char[] buffer = new char[CACHE_SIZE];
			FileReader reader = new FileReader(f);
			while ((len = reader.read(buffer, 0, buffer.length)) != -1) {
				sb.append(buffer, 0, len);
			}
			reader.close();
			result = new String(sb);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * All bytes are collected first and decoded once at the end with the default charset. The
	 * stream is not closed here.
	 */
	public static String readInputStreamString(InputStream is) {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] buffer = new byte[CACHE_SIZE];
		int bufferLen = 0;
		try {
			while ((bufferLen = is.read(buffer, 0, buffer.length)) != -1) {
				sb.write(buffer, 0, bufferLen);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return new String(sb.toByteArray());
	}

	public static boolean writeToOutputStream(OutputStream os, InputStream is) {
		// Copies is into os until the end of the stream, then flushes; neither stream is closed
		// here. Returns false when either stream is null or an IOException occurs, and true
		// otherwise.
		boolean result = false;
		if (os != null && is != null) {
			result = true;
			byte[] buffer = new byte[CACHE_SIZE];
			int len = 0;
			try {
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
			} catch (IOException e) {
				e.printStackTrace();
				result = false;
			}
		}
		return result;
	}

	public static void wirteStringToFile(File f, String str, String charset) {
		// The file is opened before str is encoded, so an unknown charset still leaves f emptied.
		// Errors are printed, and nothing is returned.
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(f);
			ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes(charset));
			writeToOutputStream(os, bais);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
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

	public static String fileToBase64(File f) {
		// Null for a null, empty or unreadable file, since readFileData returns null in those
		// cases; otherwise the bytes go to Base64.encode.
		String result = null;

		if (f != null) {
			byte[] data = readFileData(f);
			if (data != null) {
				result = Base64.encode(data);
			}
		}

		return result;
	}

	public static String imageFileToBase64(File f, String fileType) {
		// data:image/<type>;base64,
		String imageHead = "data:image/" + fileType + ";base64,";
		String base64Data = fileToBase64(f);
		if (base64Data != null) {
			base64Data = imageHead + base64Data;
		}
		return base64Data;
	}

	public static String pngFileToBase64(File f) {
		// Shorthands that fix the type to png, or to jpg below.
		return imageFileToBase64(f, FILE_TYPE_PNG);
	}

	public static String jpgFileToBase64(File f) {
		return imageFileToBase64(f, FILE_TYPE_JPG);
	}

}
