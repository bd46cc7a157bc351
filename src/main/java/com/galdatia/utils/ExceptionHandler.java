package com.galdatia.utils;

import android.content.Context;

/**
 * 未捕获异常的处理：把堆栈写入日志，再交给原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static ExceptionHandler m_handler = null;
	/**
	 * The handler that was the default when this one was made; a crash goes on to it.
	 */
	private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread
			.getDefaultUncaughtExceptionHandler();

	private ExceptionHandler() {
	}

	public static synchronized ExceptionHandler getInstance() {
		if (m_handler == null) {
			m_handler = new ExceptionHandler();
		}
		return m_handler;
	}

	/**
	 * 设为默认的未捕获异常处理器
	 */
	public void init(Context context) {
		// The handler kept as the fallback is the one current at getInstance time. A handler set
		// between getInstance and init is skipped.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		PubUtil.writeLog("程序异常退出:" + PubUtil.getErrorInfoFromException(ex));
		// With no earlier default, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
