/*
 * File helpers that create any missing parent folders before writing, so callers can write into
 * new directory trees. read hands off to Util.readTxtFile. The write and copy methods call
 * mkParent first, then either write text through Util.writeTxtFile or copy bytes with java.nio
 * Files.
 */
package com.valrafen.sz.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 文件工具类: 写文件时先建好不存在的上级目录
 */
public class FileUtil {

	/**
	 * 读文本文件(GBK), 见 Util.readTxtFile
	 */
	public static String read(String path) {
		return Util.readTxtFile(path);
	}

	public static void writeByString(String path, String text) {
		mkParent(path);
		Util.writeTxtFile(path, text, false);
	}

	public static void writeByStream(String path, InputStream in) throws IOException {
		mkParent(path);
		Files.copy(in, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copy(String from, String to, boolean overwrite) throws IOException {
		mkParent(to);
		if (overwrite) {
			Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			// Without REPLACE_EXISTING, Files.copy throws FileAlreadyExistsException when the
			// target exists.
			Files.copy(new File(from).toPath(), new File(to).toPath());
		}
	}

	public static boolean unlink(String path) {
		return new File(path).delete();
	}

	private static void mkParent(String path) {
		// getAbsoluteFile makes a bare name such as "a.txt" still yield the working directory as
		// its parent, rather than null.
		File parent = new File(path).getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
