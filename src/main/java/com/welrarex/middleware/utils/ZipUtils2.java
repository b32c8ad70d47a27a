/*
 * Extracts zip archives into a directory and checks archives for an entry name, creating files and
 * parent directories as needed. unzip walks every entry, refuses any whose resolved path leaves
 * the target directory, then uses ensureDirectory or ensureFile before copying data. On API 24 and
 * later, entry names are decoded as GBK; earlier versions use the ZipFile default. Each failure
 * inside unzip returns null and stops, leaving files already written in place.
 */
package com.welrarex.middleware.utils;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils2 {

	/**
	 * 解压缩
	 */
	public static List<File> unzip(File file, File targetDir) throws IOException {
		if(file == null || targetDir == null){
			return null;
		}

		List<File> unzippedFiles = new ArrayList<>();

		ZipFile zipFile;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			zipFile = new ZipFile(file, Charset.forName("GBK"));
		}else {
			zipFile = new ZipFile(file);
		}

		try {
		Enumeration<? extends ZipEntry> entries = zipFile.entries();

		while (entries.hasMoreElements()) {

			ZipEntry zipEntry = entries.nextElement();

			String zipEntryName = zipEntry.getName();

			InputStream in=null;
			OutputStream out=null;

			File targetFile = new File(targetDir + File.separator + zipEntryName);

			// 防止条目名称跳出目标目录
			String targetDirPath = targetDir.getCanonicalPath();
			String targetFilePath = targetFile.getCanonicalPath();
			// Canonical paths resolve ".." and links, so an entry "../x" under /data/out resolves
			// to /data/x and is refused; appending the separator stops a sibling such as
			// /data/outer from passing the prefix test.
			if (!targetFilePath.equals(targetDirPath) && !targetFilePath.startsWith(targetDirPath + File.separator)) {
				// Returning null abandons the whole extraction; entries already written stay on
				// disk, and the outer finally still closes the archive.
				return null;
			}

			// Directories are listed too, so the result holds every created path, not only files.
			unzippedFiles.add(targetFile);

			if (zipEntry.isDirectory()) {
				if (!ensureDirectory(targetFile)) {
					return null;
				}
			} else  {
				// An existing regular file is accepted, and its contents are then replaced by the
				// FileOutputStream.
				if (!ensureFile(targetFile)) {
					return null;
				}

				try {
					in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
					out = new BufferedOutputStream(new FileOutputStream(targetFile));
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				}finally {
					// Nested finally blocks close the output stream even when closing the input
					// throws.
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
			}
		}

		return unzippedFiles;
		} finally {
			zipFile.close();
		}
	}


	/**
	 * 确保文件存在
	 */
	public static boolean ensureFile(File file){
		if (file == null){
			return  false;
		}

		// An existing path counts only if it is a regular file; a directory with that name makes
		// this false.
		if (file.exists()){
			if (file.isFile()){
				return  true;
			}else{
				return  false;
			}
		}

		// Creates missing parent directories first; createNewFile returns false if the file
		// appeared in the meantime.
		if (!ensureDirectory(file.getParentFile())) {
			return false;
		}

		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 确保目录存在
	 */
	public static boolean ensureDirectory(File dir){
		if (dir != null){
			if (dir.exists()){
				if (dir.isDirectory()){
					return  true;
				} else {
					return  false;
				}
			}else{
				// mkdirs creates every missing ancestor; a null dir, such as the parent of a bare
				// file name, gives false.
				return  dir.mkdirs();
			}
		}

		return false;
	}

	/**
	 * 判断zip包是否包含xxx的entry
	 */
	public static boolean zipContainsEntry(File zip, String entityName) {
		if (zip == null) {
			return false;
		}
		String fileName = zip.getName();
		// Only names containing ".zip" anywhere are opened, so "a.zip.bak" passes and "a.jar" does
		// not.
		if (!fileName.contains(".zip")) {
			return false;
		}
		ZipFile zipFile;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				zipFile = new ZipFile(zip, Charset.forName("GBK"));
			}else {
				zipFile = new ZipFile(zip);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return  false;
		}

		try {
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while ( entries.hasMoreElements()) {
			String name = entries.nextElement().getName();

			// Substring match: asking for "a.so" also matches "lib/a.so" or "data.so".
			if (name.contains(entityName)) {
				return  true;
			}
		}

		return  false;
		} finally {
			try {
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
