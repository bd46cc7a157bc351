/*
 * Gathers static helpers for external storage paths, folders, file writing, logging, stack traces,
 * network state and reading an XML encoding declaration. Both log methods go through appendLog.
 * appendLog builds scanner/log under the external storage root, makes sure that folder exists with
 * genFolder, then appends one time-stamped line with genFile. appendLog is static and
 * synchronized, so two log writes never run at the same time.
 */
package com.galdatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类：SD卡路径、目录与文件、日志、网络检测
 */
public class PubUtil {

	/**
	 * The encoding named in a declaration such as <?xml version="1.0" encoding="gb2312"?>.
	 */
	private static final Pattern CHARSET = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']+)[\"']");

	/**
	 * 得到SD卡根目录
	 */
	public static String getSDcardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 得到数据库所在的根目录，其下的scanner/database由ScannerApplication创建
	 */
	public static String getPHPath() {
		return getSDcardPath();
	}

	/**
	 * 创建目录，目录存在时返回true
	 */
	public static boolean genFolder(String path) {
		File folder = new File(path);
		// True if the directory already exists or was just made; false if a plain file is in the
		// way or creation fails.
		return folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * 把文本写入文件，bOverWrite为true时覆盖原文件，否则追加
	 */
	public static boolean genFile(String path, String text, boolean bOverWrite) {
		boolean bRet = false;
		try {
			// The second argument means append, so bOverWrite true truncates the file and false
			// adds to its end.
			FileOutputStream fs = new FileOutputStream(path, !bOverWrite);
			// getBytes uses the platform default charset.
			fs.write(text.getBytes());
			fs.close();
			bRet = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 写系统日志 scanner/log/log.txt
	 */
	public static void writeLog(String text) {
		appendLog("log.txt", text);
	}

	/**
	 * 写下载日志 scanner/log/downlog.txt
	 */
	public static void writeDownLog(String text) {
		appendLog("downlog.txt", text);
	}

	private static synchronized void appendLog(String fileName, String text) {
		String logPath = getSDcardPath() + "/scanner/log";
		// If the log folder cannot be made, the line is dropped without any error.
		if (genFolder(logPath)) {
			// Each entry is the timestamp, one space, the text and a CR LF line end.
			genFile(logPath + File.separator + fileName,
					DateHelper.getCurrentTimestampForString() + " " + text + "\r\n", false);
		}
	}

	/**
	 * 得到异常的堆栈信息
	 */
	public static String getErrorInfoFromException(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	/**
	 * 检查网络是否连接
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 得到文件声明的字符集，没有声明时返回""
	 */
	public static String getCharSet(String file) {
		// Stays empty if the file has no first line, if that line has no encoding attribute, or if
		// reading fails.
		String charSet = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			reader.close();
			if (line != null) {
				// Only the first line is searched. Example: a first line of <?xml version="1.0"
				// encoding="UTF-8"?> gives UTF-8; single quotes also match.
				Matcher matcher = CHARSET.matcher(line);
				if (matcher.find()) {
					charSet = matcher.group(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charSet;
	}

	/**
	 * 清空文件数组
	 */
	public static void resetArray(File[] files) {
		// Sets every slot to null but keeps the array and its length.
		Arrays.fill(files, null);
	}
}
