/*
 * Static logger gated by three flags. e always formats a message and passes it to LogFileHelper,
 * also logging at error level when system output is on; t and tt run only when all logging is on,
 * writing to file and system log according to their flags. Messages from e and t carry a
 * main-thread flag, milliseconds since the previous e or t call, the caller's file, method and
 * line, and the joined arguments.
 */
package net.zenvotro.winbase.winlog;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.zenvotro.winbase.utils.UtilsThread;

public class WinLog {

	// default TAG
	private static final String		  TAG = WinLog.class.getSimpleName();

	// default flag
	private static boolean            mEnableAllLog = false;
	private static boolean            mFileEnable   = false;
	private static boolean            mSystemEnable = false;

	/**
	 * Time of the previous e or t call, starting at class load; both update it, so the ms field is
	 * the gap between consecutive calls of either.
	 */
	private static long               mMilliSec = System.currentTimeMillis();

	public static void enableAllLog(boolean flag){

		mEnableAllLog = flag;
	}

	public static boolean isEnableAllLog(){

		return mEnableAllLog;
	}

	public static void logToFile(boolean flag){

		mFileEnable = flag;
	}

	public static void logToSystem(boolean flag){

		mSystemEnable = flag;
	}

	public static boolean isLogToSystem(){

		return mSystemEnable;
	}

	public static void finishLog(){

		LogFileHelper.getInstance().finishLog();
	}

	/**
	 * Joins arguments with " : "; for example ("load", 5, null) gives "load : 5 : null", and no
	 * arguments give an empty string.
	 */
	private static String getArgsStr(Object... args) {

		boolean isFirst = true;

		String ret;

		if (args.length == 0) {

			ret = "";
		}
		else {

			StringBuilder sb = new StringBuilder(args.length * 8 + 8);

			for (Object obj : args) {

				if (isFirst) {

					isFirst = false;
				} else {

					sb.append(" : ");

				}

				sb.append(getString(obj));
			}

			ret = sb.toString();
		}

		return ret;
	}

	/**
	 * Exception is tested before Throwable, so exceptions give only their message, which may be
	 * null, while other Throwables such as Errors give a full stack trace.
	 */
	private static String getString(Object obj)	{

		String ret;

		if (obj == null) {
			ret = "null";
		} else if (obj instanceof Exception) {

			Exception e = (Exception) obj;
			ret = e.getMessage();

		} else if (obj instanceof Throwable) {

			Throwable tr = (Throwable) obj;
			StringWriter sw = new StringWriter(128);
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);

			ret = sw.toString();

		} else if (obj instanceof String) {

			ret = (String) obj;
		} else {

			ret = obj.toString();
		}

		return ret;

	}

	/**
	 * Not gated by mEnableAllLog or mFileEnable: the line always goes to LogFileHelper.
	 */
	public static void e(Object... args) {

		// milliseconds
		long ms = System.currentTimeMillis() - mMilliSec;
		mMilliSec = System.currentTimeMillis();

		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// The caller's frame: index 3 on Android (below VMStack and Thread frames), one less
		// on a JVM, whose trace can end there for a thread's run method.
		int at = Math.min(3, ste.length - 1);

		String msg = TAG + "--[isInMainThread:ms:file:method:line:args]-["
				+ (UtilsThread.isInMainThread() ? "yes" : "no")
				+ ":" + ms
				+ ":" + ste[at].getFileName()
				+ ":" + ste[at].getMethodName() 
				+ ":" + ste[at].getLineNumber()
				+ ":" + getArgsStr(args) + "]";

		// to file
		LogFileHelper.getInstance().LOGTOFILE(TAG, msg);

		// to system
		if (mSystemEnable)
			Log.e(TAG, msg);
	}

	/**
	 * Same format as e, but runs only when all logging is on, writes to file only when file output
	 * is on, and uses debug level for the system log.
	 */
	public static void t(Object... args) {

		if (mEnableAllLog) {
			// milliseconds
			long ms = System.currentTimeMillis() - mMilliSec;
			mMilliSec = System.currentTimeMillis();

			StackTraceElement[] ste = Thread.currentThread().getStackTrace();
			int at = Math.min(3, ste.length - 1);

			String msg = TAG + "--[isInMainThread:ms:file:method:line:args]-["
					+ (UtilsThread.isInMainThread() ? "yes" : "no")
					+ ":" + ms
					+ ":" + ste[at].getFileName()
					+ ":" + ste[at].getMethodName() 
					+ ":" + ste[at].getLineNumber()
					+ ":" + getArgsStr(args) + "]";

			// to file
			if (mFileEnable) {
				LogFileHelper.getInstance().LOGTOFILE(TAG, msg);
			}

			// to system
			if (mSystemEnable) {
				Log.d(TAG, msg);
			}
		}
	}

	/*
	 *
	 *	打印堆栈信息,支持指定个数
	 * 
	 */
	public static void tt(Integer... args) {

		// Prints one line per frame after the first three; only args[0] is read. With 10 frames,
		// no argument prints 7, tt(5) prints indices 3 to 7, tt(20) is clamped to 7, and a
		// negative count prints nothing.
		if (mEnableAllLog) {

			StackTraceElement[] ste = Thread.currentThread().getStackTrace();

			if (ste != null)
			{

				int nums = ste.length - 3;

				if ((args != null) && (args.length > 0)) {

					nums = args[0];
				}

				nums = Math.min(nums, ste.length - 3);

				String msg = TAG + "--[file:method:line]-";

				for (int i = 0; i < nums; i++) {

					msg += "[" + ste[i+3].getFileName()
							+ ":" + ste[i+3].getMethodName() + ":" + ste[i+3].getLineNumber() + "]\n"; 
				}

				// to file
				if (mFileEnable){

					LogFileHelper.getInstance().LOGTOFILE(TAG, msg);
				}

				// to system
				if (mSystemEnable){

					Log.e(TAG, msg);
				}
			}
		}
	}

}
