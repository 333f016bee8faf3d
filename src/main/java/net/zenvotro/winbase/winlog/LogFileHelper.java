/*
 * Writes log lines into two alternating files in one directory and zips logs, storing each zip's
 * path with an error event. initLogfileHelper must run first, since it sets the directory and the
 * writer that every later call uses. saveLogToFile either zips both in-app files at once or, when
 * system logging is on, captures logcat, keeps only this process's lines after one second and zips
 * those. The save methods set the file names and the timestamp that zipLog then reads.
 */
package net.zenvotro.winbase.winlog;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsZip;

public class LogFileHelper {

	private static final String TAG = LogFileHelper.class.getSimpleName();

	/**
	 * Milliseconds logcat runs before its output is filtered and zipped.
	 */
	private static final int HANDLER_TIME = 1 * 1000;

	private static LogFileHelper sInstance;

	private ArrayList<File>		mLogFileList;

	private BufferedWriter        mBufWriter;                 // log writer			

	/**
	 * Bytes written to the current file, counted in the default charset; reset on each switch.
	 */
	private long                mBufferedSize;

	private String              FRONT_FILE = "log_front.txt";
	private String              BACKGROUND_FILE = "log_background.txt";
	private File                mLogDir, mFrontFile, mBackFile;
	/**
	 * Threshold of 30720 bytes; the line that crosses it is still written, so a file can end
	 * slightly larger.
	 */
	private int                 FILE_LEN = 30 * 1024;
	private int                 mFileIndex;

	private String              mTmpZipFile;
	private String              mTmpLogFile;

	/**
	 * Key zipLog uses to find the error event that gets the zip path.
	 */
	private long                mLogTimeStamp = 0;

	private LogFileHelper(){}

	public static LogFileHelper getInstance(){

		if (sInstance == null){

			sInstance = new LogFileHelper();
		}

		return sInstance;
	}

	/*
	 *	init the log file with dir
	 *
	 */
	public void initLogfileHelper(File dir){

		mLogDir = dir;

		mLogFileList        = new ArrayList<File>();
		mFrontFile          = new File(mLogDir, FRONT_FILE);
		mBackFile           = new File(mLogDir, BACKGROUND_FILE);

		mLogFileList.add(mFrontFile);
		mLogFileList.add(mBackFile);
		mBufferedSize       = 0;

		// Old files are deleted so each session starts with empty logs, because the first writer
		// opens in append mode.
		if (mFrontFile.exists()){

			mFrontFile.delete();
		}

		if (mBackFile.exists()){

			mBackFile.delete();
		}

		try	{

			mBufWriter = new BufferedWriter(new FileWriter(mFrontFile, true));

			mFileIndex   = 0;
		}
		catch (Exception e){

			WinLog.e(e);
		}

	}

	/**
	 * Flushes without closing so logging can continue; zipLog(true) reads the files as they are on
	 * disk and does not flush by itself.
	 */
	protected void finishLog(){

		try {
			mBufWriter.flush();
		}
		catch (Exception e)	{

			WinLog.e(e);
		}
	}

	/**
	 * Writes "<timestamp>  <tag>  <msg>" ending in CRLF; any exception, such as one from a writer
	 * that was never opened, is caught and dropped.
	 */
	protected void LOGTOFILE(String tag, String msg){

		final String ts = UtilsDate.getTimeStamps();

		try	{

			String input = ts + "  " + tag + "  " + msg + "\r\n";

			mBufWriter.write(input);

			mBufferedSize   += input.getBytes().length;

			// Once a file passes FILE_LEN the writer moves to the other file. With two files,
			// writing goes front, back, front, and each reopen starts the file empty.
			if (mBufferedSize > FILE_LEN){

				mBufWriter.flush();

				mBufWriter.close();

				mBufWriter = null;

				switchToNextFile();
			}
		}
		catch (Exception e){


		}
	}

	/**
	 * Wraps the index, so two files go 0, 1, 0; opening with append off truncates the next file,
	 * so at most the current and the previous file hold log text.
	 */
	private void switchToNextFile(){

		mFileIndex++;
		if (mFileIndex > (mLogFileList.size() - 1))	{

			mFileIndex = 0;
		}

		// initialize the writer
		try	{

			mBufWriter = new BufferedWriter(new FileWriter(mLogFileList.get(mFileIndex), false));
		}
		catch (Exception e)	{

			WinLog.e(e);
		}

		mBufferedSize   = 0;
	}

	/**
	 * Records the timestamp for zipLog, then either captures logcat or zips the two in-app files
	 * at once.
	 */
	public void saveLogToFile(long timestamp){

		mLogTimeStamp = timestamp;

		if (WinLog.isLogToSystem()){
			saveLogcatToFile(timestamp);
		}
		else{

			String time = UtilsDate.getyyyyMMddHHmmss_f1(timestamp);

			mTmpZipFile = "zip" + time + ".zip";

			zipLog(true);
		}
	}

	/**
	 * Runs logcat with mLogDir as working directory so the relative file name lands there. Logcat
	 * keeps streaming, so a Handler on the calling thread's Looper waits HANDLER_TIME, then
	 * filters, zips and destroys the process; that thread needs a Looper.
	 */
	public void saveLogcatToFile(long timestamp){

		final String time = UtilsDate.getyyyyMMddHHmmss_f1(timestamp);

		mTmpLogFile = "log" + time + ".txt";
		mTmpZipFile = "zip" + time + ".zip";

		ArrayList<String> commandLine = new ArrayList<String>();
		commandLine.add("logcat");
		commandLine.add("-f");
		commandLine.add(mTmpLogFile);
		commandLine.add("-v");
		commandLine.add("time");

		try	{

			final Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]), null, mLogDir);

			// Handler handle callback
			Handler myHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					super.handleMessage(msg);

					// clear the log file by the pid
					clearLogFireByPid();

					// zip log file 
					zipLog(false);

					process.destroy();
				}
			};

			myHandler.sendEmptyMessageDelayed(0, HANDLER_TIME);
		}
		catch (IOException e){
			WinLog.e(e); 
		}
	}

	/*
	 *
	 *	zip the log files and record the zip path
	 * 
	 */
	public void zipLog(boolean islogtofile){

		// False zips the logcat file and deletes it only if zipping did not throw; true zips the
		// front and background files. Both need mTmpZipFile set by a save method first.
		File zipFile = null;

		if (!islogtofile) 
		{
			zipFile = new File(mLogDir, mTmpZipFile);
			File logFile = new File(mLogDir, mTmpLogFile);

			try 
			{
				UtilsZip.zipFiles(zipFile, null, logFile);
				logFile.delete();
			}
			catch (Exception e) 
			{
				WinLog.e(e);
			}
		}
		else 
		{
			zipFile = new File(mLogDir, mTmpZipFile);
			File logFileFront = new File(mLogDir, LogFileHelper.getInstance().FRONT_FILE);
			File logFileBack = new File(mLogDir, LogFileHelper.getInstance().BACKGROUND_FILE);

			try 
			{
				UtilsZip.zipFiles(zipFile, null, logFileFront, logFileBack);
			}
			catch (Exception e) 
			{
				WinLog.e(e);
			}
		}

		if (WinStatDBOperator.getInstance(null) != null)
		{
			WinStatDBOperator.getInstance(null).updateErrorEventWithLogFile(mLogTimeStamp, zipFile.getAbsolutePath());
		}
	}

	/**
	 * Keeps lines containing the pid as a substring, so with pid 123 lines from pid 1234 are kept
	 * too.
	 */
	private void clearLogFireByPid(){

		WinLog.t("begin clear the log file");

		int             pid     = android.os.Process.myPid();
		File logFile            = new File(mLogDir, mTmpLogFile);

		String          line;

		if (logFile.exists()){

			WinLog.t("log file size before reduce: " + logFile.length() / 1024 + "KB");
			// create a new tmp log file
			File tmpFile                    = new File(mLogDir, mTmpLogFile + ".tmp");

			try	{

				BufferedReader bufferReader = new BufferedReader(new FileReader(logFile));
				BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(tmpFile, true));

				line = bufferReader.readLine();

				while (line != null){

					if (line.contains(String.valueOf(pid))){

						bufferWriter.write(line);
						bufferWriter.write("\r\n");
						bufferWriter.flush();
					}

					line = bufferReader.readLine();
				}

				bufferWriter.close();
				bufferReader.close();
			}
			catch (Exception e) {

				WinLog.e(e);
			}

			// Runs even if copying failed partway, then the temp file takes the original's name.
			logFile.delete();
			tmpFile.renameTo(logFile);
		}
	}

}
