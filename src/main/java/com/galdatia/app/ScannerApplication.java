/*
 * Sets up process-wide state when the app starts: it records total device memory, builds the
 * scanner folder tree on external storage, saves each folder's path and the web service address
 * into shared preferences, and installs a crash handler. The static app field gives other code the
 * single instance, and a weakly held list of activities lets exit finish every live screen before
 * ending the process. Memory figures come from /proc/meminfo, parsed by getTotalMemory and
 * getNumber.
 */
package com.galdatia.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galdatia.utils.DateHelper;
import com.galdatia.utils.ExceptionHandler;
import com.galdatia.utils.PubSharedPreferences;
import com.galdatia.utils.PubUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScannerApplication extends Application {

	public static ScannerApplication app;
	public static final int COUNT_PAGE = 100;
	public static final int RAW_SIZE = 2487;

	boolean m_bKeyRight = true;

	/**
	 * Total memory divided by 1024, set once in onCreate; with a first meminfo line such as
	 * MemTotal: 2048000 kB this gives 2000.
	 */
	public static int memory = 0;

	private Intent SvrIntent;

	/**
	 * Web service address: filled from WebServices.txt when that file exists, otherwise its
	 * current value is what gets written into the new file.
	 */
	private static String URL = "";

	@Override
	public void onCreate() {
		// Must be set before initSystem, whose error path reaches the context through app.
		app = this;
		memory = getNumber(getTotalMemory()) / 1024;
		
		// initSystem runs before super.onCreate and before the crash handler is installed, so a
		// failure during folder setup is handled only by initSystem's own catch.
		this.initSystem();
		super.onCreate();
		initCrashHandler();
	}

	/**
	 * 处理未捕获崩掉的异常
	 */
	private void initCrashHandler() {
		ExceptionHandler crashHandler = ExceptionHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}

	/**
	 * 生成目录
	 * 
	 * @param strDir
	 * @return
	 */
	private boolean _GenSystemFolder(String strDir) {
		boolean bRet = false;
		File fileNew = new File(strDir);
		if (!fileNew.exists()) {
			bRet = fileNew.mkdirs();
		}
		return bRet;
	}

	/**
	 * 生成 WebServices URL地址
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean _GenWebServicesURL(String fileName) {
		// Returns true only when URL ends up non-empty; an I/O failure is printed and leaves URL
		// as it was, and the preference is then not written.
		boolean bRet = false;
		try {
			File sysfile = new File(fileName);
			if (sysfile.exists()) {
				long size = sysfile.length();
				// Reads the whole file with one read call into a buffer sized from its length,
				// then takes those bytes as the address text in the platform charset.
				byte[] bytesfile = new byte[(int) size];

				// 从配置文件读出webservice地址
				FileInputStream fi = new FileInputStream(fileName);
				fi.read(bytesfile);
				URL = new String(bytesfile);

				fi.close();
			} else {
				File file = new File(fileName);

				file.createNewFile(); // 创建文件

				FileOutputStream fs = new FileOutputStream(fileName);

				byte[] bytes = URL.getBytes();
				fs.write(bytes, 0, bytes.length);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				fs.close();
			}
			// Both branches store the resulting address under WEBSERVICEURL for code that reads it
			// from preferences.
			PubSharedPreferences.setValue(this, "WEBSERVICEURL", URL, "String");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (URL.length() > 0)
			bRet = true;
		return bRet;
	}

	/**
	 * 删除旧的日志文件
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean _GenLogFile(String fileName) {
		boolean bRet = false;
		String sURL = "";

		try {
			File sysfile = new File(fileName);
			if (sysfile.exists()) {
				// Removes any log.txt left by an earlier run; a missing file is simply skipped.
				sysfile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sURL.length() > 0)
			bRet = true;
		return bRet;
	}

	/**
	 * 系统的初始化检测
	 */
	private synchronized void initSystem() {
		try {

			// Every folder below hangs off this path. The log folder is created before the first
			// writeLog call so that log writes have a target.
			String sdPath = PubUtil.getSDcardPath();

			// 创建根目录
			PubUtil.genFolder(sdPath + "/scanner");

			PubUtil.genFolder(sdPath + "/scanner/log");

			// 删除旧的日志文件
			_GenLogFile(sdPath + "/scanner/log/log.txt");

			new Thread() {
				@Override
				public void run() {
					DateHelper.getCurrentTimestampForString().substring(0, 10);
				}
			}.start();

			// 读取WebServices配置信息文件
			_GenWebServicesURL(sdPath + "/scanner/WebServices.txt");
			PubUtil.writeLog("创建webservices地址配置文件:" + sdPath
					+ "/scanner/WebServices.txt");

			// 存放数据库文件的目录
			PubUtil.genFolder(sdPath + "/scanner/database");
			PubUtil.writeLog("创建数据库文件存储目录:" + sdPath
					+ "/scanner/database");

			// 存放图片资源文件的目录
			PubUtil.genFolder(sdPath + "/scanner/img");
			// Each folder path is saved under its own preference key, so other code can look it up
			// instead of rebuilding the path.
			PubSharedPreferences.setValue(getApplicationContext(), "IMG", sdPath
					+ "/scanner/img", "String");
			PubUtil.writeLog("创建图片文件目录:" + sdPath + "/scanner/img");

			// 存放上传数据的目录
			PubUtil.genFolder(sdPath + "/scanner/updata");
			// 配置上传数据时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "UPDATA",
					sdPath + "/scanner/updata", "String");
			PubUtil.writeLog("创建上传数据时的临时目录:" + sdPath + "/scanner/updata");

			// 存放上传附件的目录UPATTATCH
			PubUtil.genFolder(sdPath + "/scanner/upattatch");
			// 配置上传附件时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "UPATTATCH",
					sdPath + "/scanner/upattatch", "String");
			PubUtil.writeLog("创建上传附件时的临时目录:" + sdPath
					+ "/scanner/upattatch");

			// 存放下载的数据
			PubUtil.genFolder(sdPath + "/scanner/downdata");
			// 配置下载数据时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "DOWNDATA",
					sdPath + "/scanner/downdata", "String");
			PubUtil.writeLog("创建下载数据时的临时目录:" + sdPath
					+ "/scanner/downdata");

			// 存放下载的基础数据
			PubUtil.genFolder(sdPath + "/scanner/newdata");
			// 配置下载的基础数据时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "NEWDATA",
					sdPath + "/scanner/newdata", "String");
			PubUtil.writeLog("创建下载基础数据时的临时目录:" + sdPath
					+ "/scanner/newdata");

			// 存放数据的目录
			PubUtil.genFolder(sdPath + File.separator + "scanner"
					+ File.separator + "fdata");
			// 配置存放文本数据的目录
			PubSharedPreferences.setValue(getApplicationContext(), "FDATA",
					sdPath + File.separator + "scanner" + File.separator
							+ "fdata", "String");
			PubUtil.writeLog("创建存放文本数据的目录:" + sdPath + "/scanner/fdata");
			
			// 存放推送的数据
			PubUtil.genFolder(sdPath + "/scanner/pushdata");
			PubSharedPreferences.setValue(getApplicationContext(), "PUSHDATA",
					sdPath + "/scanner/pushdata", "String");
			PubUtil.writeLog("创建下载基础数据时的临时目录:" + sdPath + "/scanner/pushdata");
			
			// 存放下载的附件
			PubUtil.genFolder(sdPath + "/scanner/downattach");
			// 配置下载附件时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "DOWNATTACH",
					sdPath + "/scanner/downattach", "String");
			PubUtil.writeLog("创建下载附件时的临时目录:" + sdPath
					+ "/scanner/downattach");

			// 存放反馈文件的目录
			PubUtil.genFolder(sdPath + "/scanner/feedback");
			PubSharedPreferences.setValue(getApplicationContext(), "FEEDBACK",
					sdPath + "/scanner/feedback", "String");

			// 存放获取APN接入点信息的存储目录
			PubUtil.genFolder(sdPath + "/scanner/apn");
			PubSharedPreferences.setValue(getApplicationContext(), "APNXML",
					sdPath + "/scanner/apn", "String");
			PubUtil.writeLog("创建APN接入点信息保存目录:" + sdPath + "/scanner/apn");

			// 创建下载bms数据时的临时目录
			PubUtil.genFolder(sdPath + "/scanner/downbmsdata");
			// 配置下载的bms数据时的临时目录
			PubSharedPreferences.setValue(getApplicationContext(), "DOWNBMSDATA",
					sdPath + "/scanner/downbmsdata", "String");

		} catch (Exception e) {
			// Any failure while creating folders or saving their paths shows a toast, logs the
			// stack trace text and ends the process, so the app does not go on with a partial
			// folder set.
			Toast.makeText(app.getApplicationContext(), "创建目录失败，请保证SD卡读写正常",
					Toast.LENGTH_SHORT).show();
			PubUtil.writeLog("创建目录失败，请保证SD卡读写正常:");
			PubUtil.writeLog(PubUtil.getErrorInfoFromException(e));
			System.exit(0);
			e.printStackTrace();
		}

		// 获取IMSI号
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Reached only after folder setup succeeded; the subscriber id, which may be null, is
		// stored under IMSI.
		String imsi = mTelephonyMgr.getSubscriberId();
		PubSharedPreferences.setValue(getApplicationContext(), "IMSI", imsi,
				"String");
		PubUtil.writeLog("获取手机的IMSI号");
	}

	/**
	 * Returns available memory in bytes as reported by ActivityManager, and logs it under the tag
	 * test.
	 */
	public long getAvailMemory() {// 获取android当前可用内存大小

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		Log.d("test", "可用内存：" + mi.availMem);
		return mi.availMem;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	// Held weakly, so that a destroyed activity can be collected.
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Compares by identity, so one activity is added at most once; references that are already
		// cleared stay in the list.
		for (WeakReference<Activity> ref : activityList) {
			if (ref.get() == activity) {
				return;
			}
		}
		activityList.add(new WeakReference<Activity>(activity));
	}

	// 遍历所有Activity并finish
	public void exit() {
		// Cleared references are skipped; after the live activities are finished, the whole
		// process is terminated.
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if (activity != null) {
				activity.finish();
			}
		}
		System.exit(0);
	}

	/**
	 * 获取内存中的信息
	 * @return
	 */
	public String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件

		ArrayList<String> arr = new ArrayList<String>();
		try {

			FileReader reader = new FileReader(memInfoPath);
			BufferedReader buf = new BufferedReader(reader, 1024);

			// Each pass calls read() to test for end of stream, which consumes the first character
			// of the line, and readLine then takes the rest; MemTotal: 2048000 kB is stored as
			// emTotal: 2048000 kB, which still keeps its digits.
			for (int i = 0; buf.read() != -1; i++) {
				String line = buf.readLine();
				arr.add(line);
			}
			buf.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the first line is returned; if the file could not be read, the list is empty and
		// get(0) throws.
		return arr.get(0);
	}

	/**
	 * 提取字符串中的数字
	 * 
	 * @return
	 */
	public int getNumber(String text) {
		// Joins every decimal digit in order and ignores all other characters, so emTotal: 2048000
		// kB gives 2048000 and text with no digits gives 0.
		int result = 0;
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			switch (text.charAt(i)) {
			case '0':
				digits.append('0');
				break;
			case '1':
				digits.append('1');
				break;
			case '2':
				digits.append('2');
				break;
			case '3':
				digits.append('3');
				break;
			case '4':
				digits.append('4');
				break;
			case '5':
				digits.append('5');
				break;
			case '6':
				digits.append('6');
				break;
			case '7':
				digits.append('7');
				break;
			case '8':
				digits.append('8');
				break;
			case '9':
				digits.append('9');
				break;
			default:
				break;
			}
		}
		if (!"".equals(digits.toString()) && digits.toString() != null) {
			// Integer.valueOf throws NumberFormatException when the joined digits exceed the int
			// range, such as eleven or more digits.
			result = Integer.valueOf(digits.toString()).intValue();
		}
		return result;
	}

}
