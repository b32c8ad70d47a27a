/*
 * Installs itself as the process-wide uncaught-exception handler, so a crash shows a toast,
 * appends device details and the stack trace to a per-day log file, then finishes all activities
 * and kills the process. init must run first, because it stores the context used for the toast and
 * the package lookup and keeps the previously installed handler. On a crash, uncaughtException
 * calls handleException, which starts the toast thread, fills the shared info map through
 * collectDeviceInfo and writes that map through saveCrashInfo2File.
 */
package com.obberia.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import java.lang.Thread.UncaughtExceptionHandler;

import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ActivityUtils;
import com.obberia.sntp.SntpTimeManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 程序的Context对象
	private Context mContext;
	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;
	// 用来存储设备信息
	private Map infos = new HashMap();

	/**
	 * formatter names the log file by day, so every crash on the same day appends to one file;
	 * formatter2 stamps each entry to the second.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	private DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	//单例模式
	private static final CrashHandler INSTANCE = new CrashHandler();
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		mContext = context;
		//获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, and only then, with a saved
		// previous handler, is the crash passed on; every other case ends in the pause, activity
		// cleanup and process kill below.
		if (!handleException(ex) && mDefaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The two-second pause gives the toast thread time to show its message before the
				// process is killed.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ActivityUtils.finishAllActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 自定义错误处理,收集错误信息.
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		ex.printStackTrace();
		//使用Toast来显示异常信息
		new Thread() {
			// The toast runs on a new thread that prepares its own looper, since the crashing
			// thread may have none; Looper.loop keeps that thread alive until the process is
			// killed.
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉, 程序出现异常, 正在收集日志，即将退出", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
		//收集设备参数信息
		collectDeviceInfo(mContext);
		//保存日志文件
		saveCrashInfo2File(ex);
		return true;
	}

	/**
	 * 收集设备参数信息
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			// If the package is not found, only the Build fields are recorded.
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? null : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put(versionName, versionName);
				infos.put(versionCode, versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Build's fields are static, so get(null) reads them; any field whose read or toString
		// throws, such as one holding null, is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 保存错误信息到文件中
	 * @param ex
	 */
	public void saveCrashInfo2File(Throwable ex) {
		LogUtil.D("----开始收集崩溃日志信息---");
		StringBuffer sb = new StringBuffer();
		for (Object o : infos.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + " = " + value);
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		long timestamp = SntpTimeManager.getInstance().getSystemTime();
		// The SNTP time is used for both the file name and the entry header, so a crash is filed
		// under that day's yyyy-MM-dd.log.
		String fileName = formatter.format(new Date(timestamp)) + ".log";
		String fullPath = GlobalPathConfig.getCrashDir() + "/" + fileName;
		File fileFullPath = new File(fullPath);
		if(!fileFullPath.getParentFile().exists()) {
			fileFullPath.getParentFile().mkdirs();
		}
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(fileFullPath, "rw");
			// Seeking to the current length appends to an existing day's file instead of
			// overwriting it; a new file has length zero, so writing starts at the beginning.
			raf.seek(raf.length());
			raf.write("---------------begin---------------\n".getBytes());
			raf.write(("时间：" + formatter2.format(new Date(timestamp)) + "\n\n").getBytes());
			raf.write(sb.toString().getBytes());
			raf.write("---------------end---------------\n\n\n".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.w("写入文件异常", e);
		} finally {
			try {
				if(raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtil.D("----结束收集崩溃日志信息---");
	}
}
