/*
 * Static helpers for local file I/O: read a whole text file as UTF-8, write or append bytes, save
 * image bytes, and delete a tree. readTxtFile and writeFile catch IOException, print it and return
 * normally. saveImage throws IOException to its caller instead.
 */
package cn.gartenor.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡文件读写
 */
public class FileIOUtil {

	/**
	 * 读取文本文件（UTF-8），文件不存在或读取失败时返回空串
	 */
	public static String readTxtFile(String path) {
		File file = new File(path);
		// A directory or a missing path returns "" without trying to open anything.
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = fis.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			fis.close();
			// The whole file is buffered before decoding, so a multi-byte UTF-8 character split
			// across two reads still decodes correctly.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 写文件，目录不存在时先创建
	 * @param flag true 覆盖原文件，false 追加到文件末尾
	 */
	public static void writeFile(String dir, String fileName, byte[] data, boolean flag) {
		// FileLog调用本方法，失败只打印，不能再写日志
		try {
			File directory = new File(dir);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// FileOutputStream's second argument means append, hence the negation: flag true
			// truncates and overwrites, flag false appends.
			FileOutputStream fos = new FileOutputStream(new File(directory, fileName), !flag);
			// With null data the file is still created, or emptied when flag is true.
			if (data != null) {
				fos.write(data);
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片到path（覆盖），上级目录不存在时先创建
	 */
	public static void saveImage(byte[] data, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(data);
		fos.close();
	}

	/**
	 * 递归删除目录（或文件）
	 */
	public static void deleteFilesRecursion(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// listFiles gives null for a plain file or an unreadable directory, which ends the
		// recursion. Children are deleted first because a directory must be empty before it can be
		// deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
