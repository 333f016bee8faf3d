/*
 * Catches uncaught exceptions for the whole process, writes a capped stack trace to a timestamped
 * crash file, zips it with log files, reports the zip path through WinStatUtils, and then ends the
 * process. One instance comes from getInstance. initCrashCapture must run first to install the
 * handler and set the directory, and enableCapture must be called, or a crash exits at once with
 * nothing saved. Handling runs on a new Looper thread, which either zips and exits directly or
 * starts logcat and lets a delayed LogHandler stop it, filter the log, zip and exit.
 */
package net.zenvotro.winbase.crashcapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsProcess;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

public class CrashCapture implements Thread.UncaughtExceptionHandler {

	public static final String TAG = CrashCapture.class.getSimpleName();
	
	public static final boolean DEBUG = true;
	
	private File mLogDir;
	private boolean mInited;
	private boolean mEnabled;
	
	public static final int STACK_DEEPTH = 100;
	private static final String LOGCAT = "logcat";
	private static final String PS = "ps";
	private static final int HANDLER_TIME = 1000;
	
	/**
	 * These names are static and shared. createFileName must run before the save, zip or filter
	 * steps, because each of those rebuilds its File objects from these names.
	 */
	private static String LOG_FILE;
	private static String CRASH_FILE;
	private static String CRASH_ZIP_LOG;
	private Process process;
	
	private Context mContext;
	
	private long mLogTimeStamp;
	
	private static CrashCapture sCrashCapture;
	
    @Override
    public void uncaughtException(Thread arg0, Throwable arg1) {
        handleCrash(arg1);
    }
	
	/**
	 * Creates the instance lazily under the class lock. Later calls ignore their Context argument
	 * and return the first instance.
	 */
	public static synchronized CrashCapture getInstance(Context c) {
		if (null == sCrashCapture) {
			sCrashCapture = new CrashCapture(c);
		}
		return sCrashCapture;
	}
	
    private CrashCapture(Context c) {
        mContext = c.getApplicationContext();
    	mInited = false;
    	mEnabled = false;
    }
    
    /**
     * Only the first call has any effect. A later call neither replaces the handler nor changes
     * mLogDir.
     */
    public void initCrashCapture(final File dir) {
    	if (!mInited) {
    	    Thread.setDefaultUncaughtExceptionHandler(this);
        	mLogDir = dir;
        	mInited = true;
    	}
    }
    
    public void enableCapture() {
    	mEnabled = true;
    }
    
    public void disableCapture() {
    	mEnabled = false;
    }
    
    /**
     * The new thread calls Looper.prepare so that the LogHandler built in saveLogToFile attaches
     * to its queue. Looper.loop then blocks until that handler exits the process. The other branch
     * exits before the loop is reached.
     */
    public void handleCrash(final Throwable ex) {
        if (null == ex) {
            return;
        }
        // With capture disabled, the process exits with status 0 and no file is written.
        if (!mEnabled) {
            System.exit(0);
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                if (WinLog.isLogToSystem()) {
                	createFileName();
                	saveCrashToFile(mLogDir, ex);
                	saveLogToFile(mLogDir);
                } else {
                	
                	createFileName();
                	saveCrashToFile(mLogDir, ex);
                	
                    WinLog.finishLog();
                    zipCrashLog(true);
                    
                    System.exit(0);
                }
                Looper.loop();
            }
        }.start();
    }
    
	/**
	 * Output is capped at STACK_DEEPTH frames, so a 250-frame trace prints frames 0 to 99. Frame 0
	 * prints a header plus ex.toString(), and the other frames print as class.method(file:line).
	 */
	private String printException(Throwable ex) {
        StackTraceElement[] stackElements = ex.getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        int deepth = stackElements.length;
        if(deepth > STACK_DEEPTH)
        	deepth = STACK_DEEPTH;
        
        stringBuilder.append("Crash Begin: \r\n");
        if (stackElements != null) {
        	
            for (int i = 0; i < deepth; i++) {
            	
            	if(i == 0)
            	{
            		stringBuilder.append("Exception in " + stackElements[i].getClassName()
                            + " in " + stackElements[i].getMethodName() + "\r\n");
            		
                    stringBuilder.append(ex.toString());
                    
					// Each run of brace groups in the message is written to the shared key
					// crashclass, so the last run wins. For "x {a}{b} y {c}", group(1) is "{b}"
					// and then "{c}", leaving "{c}" stored.
					Pattern p = Pattern.compile("(\\{[^{}]*\\})+");
					Matcher m = p.matcher(ex.toString());
					while (m.find()) {
						WinBaseShared.setShared(mContext, "crashclass",m.group(1));
					}
            		
            	}else
            	{
            		stringBuilder.append("  at:" + stackElements[i].getClassName()
                            + "." + stackElements[i].getMethodName() + "("+stackElements[i].getFileName()+":"+
            				        stackElements[i].getLineNumber()+")");
            	}
            	
            	stringBuilder.append("\r\n");
            }
        }
        stringBuilder.append("Crash End. \r\n");
        
        return stringBuilder.toString();
    }
    
    public void saveLogToFile(File dir) {
    	ArrayList<String> cmdLine = new ArrayList<String>();
        cmdLine.add(LOGCAT);
        cmdLine.add("-f");
        cmdLine.add(LOG_FILE);
        cmdLine.add("-v");
        cmdLine.add("time");
        try {
        	// LOG_FILE is a relative name, so logcat resolves it against dir, which is passed here
        	// as the working directory.
        	process = Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]),null, dir);
        	// Gives logcat HANDLER_TIME, 1000 ms, to write out its buffer before the handler stops
        	// it. The process exit on this branch happens only through this message.
        	new LogHandler(mContext, this, process).sendEmptyMessageDelayed(0, HANDLER_TIME);
        } catch (IOException e) {
        	WinLog.e(e);
        }
    }
    
    private static class LogHandler extends Handler {
        private Context ct;
    	/**
    	 * The handler holds the process and the capture object only weakly. If either has been
    	 * collected, its step is skipped, and the exit happens only while the CrashCapture is
    	 * still reachable.
    	 */
    	private WeakReference<CrashCapture> mRef;
    	private WeakReference<Process> mRefPc;
    	
    	public LogHandler(Context context, CrashCapture cc, Process pc) {
    	    ct = context;
    		mRef = new WeakReference<CrashCapture>(cc);
    		mRefPc = new WeakReference<Process>(pc);
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		CrashCapture cc = mRef.get();
    		Process pc = mRefPc.get();
    		if (pc != null) {
    			pc.destroy();
                UtilsProcess.getInstance(ct).killLogcatAndPsProcess(LOGCAT, PS);
    		}
    		if (cc != null) {
    			cc.clearLogFireByPid();
    			cc.zipCrashLog(false);
    			System.exit(0);
    		}
    	}
    }
    
    /**
     * With false, it zips the crash file and the logcat dump and deletes both. With true, it zips
     * the crash file with log_front.txt and log_background.txt and deletes only the crash file. If
     * zipping fails, the error is logged and the zip path is still reported.
     */
    public void zipCrashLog(boolean islogtofile) {
		File zipFile = null;
    	if(!islogtofile)
        {
            zipFile = new File(mLogDir, CRASH_ZIP_LOG);
    		File crashFile = new File(mLogDir, CRASH_FILE);
    		File logFile = new File(mLogDir, LOG_FILE);
    		try {
    			UtilsZip.zipFiles(zipFile, null, crashFile, logFile);
    			crashFile.delete();
    			logFile.delete();
    		} catch (Exception e) {
    			WinLog.e(e);
    		}
        }else
        {
            zipFile = new File(mLogDir, CRASH_ZIP_LOG);
            File crashFile = new File(mLogDir, CRASH_FILE);
        	File logFileFront = new File(mLogDir, "log_front.txt");
    		File logFileBack = new File(mLogDir, "log_background.txt");
            try {
    			UtilsZip.zipFiles(zipFile, null, crashFile, logFileFront, logFileBack);
    			crashFile.delete();
    		} catch (Exception e) {
    			WinLog.e(e);
    		}
    		
        }
		synchronized (this) {
			WinStatUtils.AddCrashEvent(mContext, zipFile.getAbsolutePath(), mLogTimeStamp);
		}
	}
    
    public void saveCrashToFile(File dir, Throwable ex) {
    	File crashFile = new File(dir, CRASH_FILE);
    	String crashString = printException(ex);
    	WinLog.t(TAG, crashString);
        try {	
        	// The file is opened in append mode, so a second trace under the same name is added
        	// after the first. Write errors are logged and swallowed.
        	BufferedWriter buffWriter = new BufferedWriter(new FileWriter(crashFile, true));
        	buffWriter.write(crashString);
        	buffWriter.flush();
        	buffWriter.close();
        } catch (Exception e) {
        	WinLog.e(e);
        }	
    }
    
    /**
     * All three names share one formatted time, which ties together the crash, log and zip files
     * of a single crash.
     */
    public synchronized void createFileName() {
        mLogTimeStamp = System.currentTimeMillis();
        String time = UtilsDate.getyyyyMMddHHmmss_f1(mLogTimeStamp);
        LOG_FILE = "LOG" + time + ".txt";
        CRASH_FILE = "crash" + time + ".txt";
        CRASH_ZIP_LOG = "zip" + time + ".zip";
    }
    
    // Keeps only the logcat lines that belong to this process.
    private void clearLogFireByPid() {
    	
    	WinLog.t("begin clear the LOG file");
    	
    	int pid = android.os.Process.myPid();
    	File logFile = new File(mLogDir, LOG_FILE);
    	if (!logFile.exists()) {
    		return;
    	}
    	
    	// Integer division rounds down, so a 2047-byte file reports 1KB.
    	WinLog.t("LOG file size before reduce: " + logFile.length()/1024 + "KB");
    	
    	File tmpFile = new File(mLogDir, LOG_FILE + ".tmp");
    	try {
    		BufferedReader bufferReader = new BufferedReader(new FileReader(logFile));
    		BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(tmpFile, true));
    		String line = bufferReader.readLine();
    		while (null != line) {
    			// This is a plain substring test, so a line is kept whenever the pid digits appear
    			// anywhere in it, including inside another number or a timestamp.
    			if (line.contains(String.valueOf(pid))) {
    				bufferWriter.write(line);
    				bufferWriter.write("\r\n");
    				bufferWriter.flush();
    			}
    			line = bufferReader.readLine();
    		}
    		bufferWriter.close();
    		bufferReader.close();
    	} catch (Exception e) {
    		WinLog.e(e);
    	}
    	// The original is deleted first so the filtered copy can take its name. This also runs
    	// after a read failure and keeps whatever the temp file holds.
    	logFile.delete();
    	tmpFile.renameTo(logFile);
    }
}
