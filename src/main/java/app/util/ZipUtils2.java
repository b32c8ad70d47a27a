package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils2 {
	public static final String TAG = "ZipUtils";
	public static final int BUFFER_SIZE = 2048;

	/**
	 * 递归压缩文件夹
	 * @param srcRootDir 要压缩的文件夹路径
	 * @param out 压缩文件存储对象
	 * @param KeepDirStructure 是否保留原来的目录结构,true:保留目录结构;
	 * false:所有文件跑到压缩包根目录下(注意：不保留目录结构可能会出现同名文件,会压缩失败)
	 * @throws RuntimeException 压缩失败会抛出运行时异常
	 */
	public static void zipDirectory(String srcRootDir, OutputStream out, boolean KeepDirStructure)
			throws RuntimeException {

		// Entry names start with the source directory's own name, e.g. "logs" holding a.txt gives
		// "logs/a.txt". Closing the zip stream also closes the caller's out.
		ZipOutputStream zos = null;
		long start = System.currentTimeMillis();

		try {
			zos = new ZipOutputStream(out);
			File sourceFile = new File(srcRootDir);
			zipFileRecursive(sourceFile, zos, sourceFile.getName(), KeepDirStructure);
			long end = System.currentTimeMillis();
			System.out.println("压缩完成，耗时：" + (end - start) +" ms");
		} catch (Exception e) {
			throw new RuntimeException("zip error from ZipUtils", e);
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 压缩文件
	 * @param srcFiles 需要压缩的文件列表
	 * @param out 压缩文件存储对象
	 * @throws RuntimeException 压缩失败会抛出运行时异常
	 */
	public static void zipFiles(List<File> srcFiles, OutputStream out) throws RuntimeException {
		// Entries carry only file names, so two files with the same name in different folders make
		// putNextEntry throw on the second one. This ends in a RuntimeException after the earlier
		// entries were already written.
		long start = System.currentTimeMillis();
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(out);
			for (File srcFile : srcFiles) {
				byte[] buf = new byte[BUFFER_SIZE];
				zos.putNextEntry(new ZipEntry(srcFile.getName()));
				int len;
				FileInputStream in = new FileInputStream(srcFile);
				while ((len = in.read(buf)) != -1) {
					zos.write(buf, 0, len);
				}
				zos.closeEntry();
				in.close();
			}
			long end = System.currentTimeMillis();
			System.out.println("压缩完成，耗时：" + (end - start) +" ms");
		} catch (Exception e) {
			throw new RuntimeException("zip error from ZipUtils", e);
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 递归压缩文件夹
	 * @param sourceFile 源文件
	 * @param zos 压缩文件存储对象
	 * @param zipFileName 压缩包中的条目名
	 * @param KeepDirStructure 是否保留原来的目录结构,true:保留目录结构;
	 *  false:所有文件跑到压缩包根目录下(注意：不保留目录结构可能会出现同名文件,会压缩失败)
	 * @throws Exception
	 */
	public static void zipFileRecursive(File sourceFile, ZipOutputStream zos, String zipFileName, boolean KeepDirStructure)
			throws Exception {
		// With KeepDirStructure false, entry names lose their folders and empty directories
		// produce no entry.
		byte[] buf = new byte[BUFFER_SIZE];
		if (sourceFile.isFile()) {
			// 压缩单个文件
			zos.putNextEntry(new ZipEntry(zipFileName));
			int len;
			FileInputStream in = new FileInputStream(sourceFile);
			while ((len = in.read(buf)) != -1){
				zos.write(buf, 0, len);
			}
			zos.closeEntry();
			in.close();
		} else {
			File[] listFiles = sourceFile.listFiles();
			// listFiles is null when the directory cannot be read, so such a directory is treated
			// like an empty one.
			if (listFiles == null || listFiles.length == 0) {
				// 保留目录结构时，空文件夹也要写入压缩包
				if (KeepDirStructure) {
					// 空文件夹的处理
					zos.putNextEntry(new ZipEntry(zipFileName + "/"));
					// 没有文件，不需要文件的copy
					zos.closeEntry();
				}

			} else {
				for (File file : listFiles) {
					// 判断是否需要保留原来的文件结构
					if (KeepDirStructure) {
						// 注意：file.getName()前面需要带上父文件夹的名字加一斜杠,
						// 不然最后压缩包中就只能看到一个全是文件的文件夹
						zipFileRecursive(file, zos, zipFileName + "/" + file.getName(), KeepDirStructure);
					} else {
						zipFileRecursive(file, zos, file.getName(), KeepDirStructure);
					}
				}
			}
		}
	}

	/**
	 * 解压缩ZIP文件，将ZIP文件里的内容解压到ZipFile同目录下
	 * @param zipFileString ZIP的名字
	 * @throws Exception 解压失败会抛出异常
	 */
	public static void unzipToParent(String zipFileString) throws Exception {
	    // The path needs a parent component. A bare file name has none, so getParentFile returns
	    // null.
	    File file = new File(zipFileString);
		String outPathString = file.getParentFile().getAbsolutePath();
	    unzipFile(zipFileString, outPathString);
	}
	
	/**
	 * 解压缩ZIP文件，将ZIP文件里的内容解压到outPathString目录下
	 * @param zipFileString ZIP的名称
	 * @param outPathString 要解压缩路径
	 * @throws Exception 失败会抛出异常
	 */
	public static void unzipFile(String zipFileString, String outPathString) throws Exception {
		ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFileString));
		try {
			ZipEntry zipEntry;
			// The trailing separator keeps a sibling like "out2" from passing the prefix test for
			// "out".
			String outDirPath = new File(outPathString).getCanonicalPath() + File.separator;
			while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				String szName = zipEntry.getName();
				// 跳过会写到目标目录之外的条目
				if (!new File(outPathString + File.separator + szName).getCanonicalPath().startsWith(outDirPath)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					// 获取部件的文件夹名
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(outPathString + File.separator + szName);
					folder.mkdirs();
				} else {
				    Log.e(TAG, outPathString + File.separator + szName);
					// An existing file is truncated and overwritten by the entry's bytes.
					File file = new File(outPathString + File.separator + szName);
					if (!file.exists()) {
						Log.e(TAG, "Create the file:" + outPathString + File.separator + szName );
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					// 获取文件的输出流
					FileOutputStream out = new FileOutputStream(file);
					int len;
					byte[] buffer = new byte[1024];
					// 读取（字节）字节到缓冲区
					try {
						// read stops at the end of the current entry, so each loop copies exactly
						// one entry.
						while ((len = zipInputStream.read(buffer)) != -1) {
							// 从缓冲区（0）位置写入（字节）字节
							out.write(buffer, 0, len);
							out.flush();
						}
					}finally {
						try {
							out.close();
						}catch (Exception e){
							//no op
						}
					}

				}
			}
		} finally {
			try {
				zipInputStream.close();
			} catch (Exception e){
				//no op
			}
		}
	}
}
