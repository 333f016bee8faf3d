/*
 * Static helpers used across the library: package and version lookups, checks of the running, top
 * or foreground task, copying and clearing the app's private data, hashing, free-space and memory
 * figures, and a repeating alarm that starts DownloadBoxService. The alarm pair and
 * is11398AbleGainBoxConn read WinBaseAppConfig, a properties file through getProperty, and the
 * download table through DownloadDBOperator. versionPast and versionCompare build on
 * convertApplicationVersion, which reduces each dot-separated part to its leading digits.
 */
package net.zenvotro.winbase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadBoxService;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Utility for application.
 */
public class UtilsApplication {

    private static final String TAG = UtilsApplication.class.getSimpleName();

    /**
     * Gathers every installed package name and then searches that list, so the result is true only
     * for an exact name match.
     */
    public static boolean existApp(Context context, String packagename) {

        List<PackageInfo> pinfo = null;
        List<String> pName = new ArrayList<String>();
        String pn = null;
        PackageManager pManager = context.getPackageManager();

        pinfo = pManager.getInstalledPackages(0);

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * Looks only at the single top task, and is true when that task's top activity belongs to this
     * app's own package.
     */
    public static boolean appIsRunning(Context ctx) {

        boolean isRun = false;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> topTaskinfo = am.getRunningTasks(1);
        if (!UtilsCollections.isEmpty(topTaskinfo)) {
            ActivityManager.RunningTaskInfo topTask = topTaskinfo.get(0);
            String runPackName = topTask.topActivity.getPackageName();
            if (TextUtils.equals(ctx.getPackageName(), runPackName)) {
                isRun = true;
            }
        }

        return isRun;
    }
    
    /**
     * Copies each database file, then the business resource folder, the internal files folder and
     * the shared_prefs folder into DEFAULT_JMDNSLOG_DIR. It shows a toast after the databases and
     * again at the end, and it skips the database and business copies when their sources are
     * empty.
     */
    public static void  copyFiles(Activity mActivity){
    	//copy db
    	String[] dbs =mActivity.databaseList();
    	if(dbs!=null&&dbs.length>0){
    		for(String db : dbs){
    			File path = mActivity.getDatabasePath(db);
    			FileHelper.copyFile(mActivity, path.getAbsolutePath(), DirConstants.DEFAULT_JMDNSLOG_DIR+db);
    		}
    		WinToast.show(mActivity, "copy dbs done!");
    	}
    	// copy business resource files
    	File dirs =new File(DirConstants.DEFAULT_BUSINESS_RES_DIR);
    	if(dirs.exists() && dirs.isDirectory()){
    		File files[] =dirs.listFiles();
    		if(files!=null&&files.length>0){
    			FileHelper.copyFolder(mActivity, dirs.getAbsolutePath(), DirConstants.DEFAULT_JMDNSLOG_DIR);
    		}
    	}
    	// copy other files
    	File innerFile = mActivity.getFilesDir();
    	if(innerFile.exists()){
    		FileHelper.copyFolder(mActivity, innerFile.getAbsolutePath(), DirConstants.DEFAULT_JMDNSLOG_DIR);
    	}
    	//copy shared_prefs files
    	String path = "/data/data/"+ mActivity.getPackageName() +"/shared_prefs/";
    	File sharedFolder = new File(path);
    	if(sharedFolder.exists()){
    		//先复制所有文件
    		FileHelper.copyFolder(mActivity, sharedFolder.getAbsolutePath(), DirConstants.DEFAULT_JMDNSLOG_DIR);
    	}
    	WinToast.show(mActivity, "copy files done!");

    }
    
	/**
	 * Loads the class named by the top task's top activity through this class's loader. It logs
	 * and returns null when that loader cannot find the class.
	 */
	public static Class<?> getRunningActivity(Context ctx) {  
	   
		Class<?> className = null;  
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningTaskInfo> topTaskinfo = am.getRunningTasks(1);  
		ActivityManager.RunningTaskInfo topTask = topTaskinfo.get(0);  
		String activityName = topTask.topActivity.getClassName(); 
		
		try {
			className = UtilsApplication.class.getClassLoader().loadClass(activityName);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
		}
		
		return className;  
	}  
    
    /** 
     * Get application version.
     * @param context The context.
     * @return version name of the application.
     */
    public static String getApplicationVersion(Context context) {
    	
        // This default is returned only when the package lookup throws; otherwise the method
        // returns whatever versionName the package info holds.
        String ver = "1.0.0";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	WinLog.e(e);
        }

        return ver;
    }
    
    
    /**
     * Reads the version name from an APK file on disk without installing it, and returns null when
     * the archive cannot be parsed.
     */
    public static String getApkVersion(Context context, String localApkPath) {
    	
    	String ver = null;
    	
    	PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(localApkPath, 0);;
    	
    	if(pi!=null)
    		ver = pi.versionName;
    	
    	return ver;
    }
    
    /**
     * True when appver is older than the fixed 1.4.1, compared part by part as versionCompare
     * does; for example 1.3.9 is older and 2.0 is not.
     */
    public static boolean versionPast(String appver) {
    	
    	String curVersion = "1.4.1";
    	
    	return versionCompare(appver, curVersion);
    }
    
    /**
     * className is the resource type, such as drawable or string; getIdentifier returns 0 when no
     * resource matches.
     */
    public static int getIdByName(Context ctx, String resName, String className, String packageName) {
        return ctx.getResources().getIdentifier(resName, className, packageName);
    }
    
    /**
     * Parses the first line of /proc/meminfo, which normally looks like MemTotal: 3882456 kB.
     * Splitting on whitespace puts the number at index 1, and integer division by 1024 turns
     * 3882456 kB into 3791 MB. Any read or parse failure leaves the result at 0.
     */
    public static int getTotalMemMB(){
    	
    	String path = "/proc/meminfo"; // system memory information file
    	
    	int ret = 0;
    	
    	String firstLine = ""; // get first line 
    	
    	try{
    		FileReader fr = new FileReader(path);
    		BufferedReader br = new BufferedReader(fr);
    		firstLine = br.readLine();
    		// 1. close BufferedReader
    		br.close();
    		// 2. close FileReader
    		fr.close();
    		if (firstLine != null) {
    			ret =  ( Integer.valueOf( (firstLine.split("\\s+"))[1] ) / ( 1024 ) );
    		}
    	}catch (Exception e){
    		WinLog.e(e);
    	}

    	return ret;
    }
    
    /**
     * Weights each part by its position: a part i that is not last is multiplied by 10 to the
     * power of size minus i, and the last part by 1. So 1.4.1 gives 1000 + 400 + 1 = 1401, and 2.0
     * gives 200. A part that is not all digits counts as its leading digits, or as 0 if it has
     * none, so 1.4b.x gives 1400. A single part, which is what versionCompare passes, comes back
     * as its own number. A digit run too large for int throws NumberFormatException.
     */
    public static int convertApplicationVersion(String version)
    {
    	int result = 0;
    	
    	if (!TextUtils.isEmpty(version))
    	{
    		String[] strs = version.split("\\.");
    		if (strs != null)
    		{
    			int size = strs.length;
    			int i = 0;
    			for(String str : strs)
    			{
    				// 1. all are digits, should pass
    				// 2. mix of letter & digits, should transfer to leading digits
    				// 3. no leading digits, should count as 0
    				if (!TextUtils.isDigitsOnly(str))
    				{
    					int m = 0;
    					int len = str.length();
    					for(; m < len; m++)
    					{
    						if (!Character.isDigit(str.charAt(m)))
    							break;
    					}
    					
    					if (0 == m)
    						str = "0";
    					else
    						str = str.substring(0, m);
    				}
    				
    				if(i == size-1)
    					result += (Integer.valueOf(str)) * Math.pow(10, size - i - 1);
    				else
    					result += (Integer.valueOf(str)) * Math.pow(10, size - i);
    				i++;
    			}
    		}
    	}
    	return result;
    }

    /**
     * Uses the application held by WinBase, not a passed context, and returns null when the
     * package declares no launcher activity.
     */
    public static Intent getAppIntent() {
        String packageName = WinBase.getApplication().getPackageName();
        Intent intent = WinBase.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        return intent;
    }

    /**
     * The GET_UNINSTALLED_PACKAGES flag also finds apps that were removed but kept their data. A
     * null or empty name returns false without asking PackageManager, and a missing package is
     * logged before false is returned.
     */
    public static boolean checkAppExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        	WinLog.e(e);
            return false;
        }
    }
    
    /**
     * cmdName is compared with ComponentName.toString() of the first task's top activity. It must
     * therefore use that form, ComponentInfo{package/class}, and not a bare class name.
     */
    public static boolean isTopActivy(String cmdName, Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
                .getRunningTasks(Integer.MAX_VALUE);

        String cmdNameTemp = null;
        if (runningTaskInfos != null) {
            cmdNameTemp = (runningTaskInfos.get(0).topActivity).toString();
        }
        if (cmdNameTemp == null) {
            return false;
        }
        return cmdNameTemp.equals(cmdName);
    }
    
    /**
     * True when the first recent task's base intent, as a string, contains this package name; this
     * substring test also matches any longer package name that contains it.
     */
    public static boolean isAppOnForeground(Context context) {
    	// 1.get ActivityManager
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
    	// 2. get current package name
    	String packageName = context.getPackageName();
    	// 3. get Activity on the top.
    	@SuppressLint("NewApi")
		List<ActivityManager.RecentTaskInfo> appTask = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
    	if( appTask == null){
    		return false;
    	}
        return appTask.get(0).baseIntent.toString().contains(packageName);
    }
    
    /**
     * Lists the packages of all activities that answer the home intent. It returns null instead of
     * an empty list when none match, and a package appears once for each matching activity.
     */
    private static List<String> getAllTheLauncher(Context context){
  
      List<String> names=null;

      PackageManager pkgMgt = context.getPackageManager();  
      Intent it = new Intent(Intent.ACTION_MAIN);  
      it.addCategory(Intent.CATEGORY_HOME);  
      List<ResolveInfo> ra = pkgMgt.queryIntentActivities(it, 0);  
      if(ra.size() != 0)  
      {  
          names=new ArrayList<String>();
      }  
      for(int i = 0; i < ra.size(); i++)  
      {  
          String packageName = ra.get(i).activityInfo.packageName;  
         
          names.add(packageName);
      }  
      return names;
    }

    /**
     * True when any foreground process name equals the package name of a home app, which depends
     * on each process being named after its package.
     */
    public static boolean isLauncherRunnig(Context context){
    	boolean result=false;
    	List<String> names=getAllTheLauncher(context);
    	ActivityManager mActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
    	List<ActivityManager.RunningAppProcessInfo> appList=mActivityManager.getRunningAppProcesses();
    	for(ActivityManager.RunningAppProcessInfo running:appList){
    		if(running.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                for(int i=0;i<names.size();i++){
                	if(names.get(i).equals(running.processName)){
                		result=true;
                		break;
                	}
                }
    		}
    	}
    	return result;
    } 
    
    public static void detectWatcherApp(Context context) {
        if (!checkAppExist(context, Constant.WATCHER_PACKAGENAME)) {
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and hex-encodes the 16-byte digest
     * through UtilsStringHex. Any exception, such as one from a null input, is logged and null is
     * returned.
     */
    public static String md5(String stringValue) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(stringValue.getBytes());
            byte[] m = digest.digest();
            md5 = UtilsStringHex.bytesToHex(m);
        } catch (Exception e) {
        	WinLog.e(e);
        } 
        return md5;
    }
    
    /** 
    * 删除缓存内容，相当于删除/data/data/cache文件夹 
    *  
    * @param context 
    */  
   public static void cleanInternalCache(Context context) {  
       UtilsDir.deleteDir(context.getCacheDir());  
   } 
   
   /**
    * Deletes the shared_prefs folder at a path built under /data/data from the package name.
    */
   public static void cleanSharedPreference(Context context) {
       UtilsDir.deleteDir(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
   }

   public static void cleanFiles(Context context) {
       UtilsDir.deleteDir(context.getFilesDir());
   }

   
   /** 
    * 删除SD卡中的缓存 <br/> 
   * 需在 manifest.xml中添加写SD卡的权限 &lt;uses-permission 
    * android:name="android.permission.WRITE_EXTERNAL_STORAGE" /&gt; 
    *  
    * @param context 
    */  
   public static void cleanExternalCache(Context context) {  
       if (Environment.getExternalStorageState().equals(  
               Environment.MEDIA_MOUNTED)) {  
           UtilsDir.deleteDir(context.getExternalCacheDir());  
       }  
   }  
   

   
   /** 
    * 清除应用程序的数据 
    *  
    * @param context 
    */  
   public static void cleanApplicationData(Context context) {
       // Clears the internal cache, the external cache when storage is mounted, the shared
       // preferences and then the files folder; the result of each deletion is ignored.
       cleanInternalCache(context); 
       cleanExternalCache(context);
       cleanSharedPreference(context);
       cleanFiles(context);
   }  
   

   /**
    * Compares dot-separated parts numerically by their leading digits, so "1.9" sorts before
    * "1.10"; when all parts match, falls back to a plain string comparison ignoring case.
    */
   public static boolean versionCompare( String dstVer, String curVer)
   {
   	String[] dstParts = dstVer.split("\\.");
   	String[] curParts = curVer.split("\\.");
   	// For 1.3.9 against 1.4.1, the second parts give 3 < 4, so the result is true. For 2.0, the
   	// first parts give 2 > 1, so it is false. Missing parts count as 0, so 1.4 and 1.4.0 tie on
   	// numbers, and the string fallback then makes 1.4 older because it is a prefix. Equal strings
   	// give false.
   	for (int i = 0; i < Math.max(dstParts.length, curParts.length); i++) {
   		int d = i < dstParts.length ? convertApplicationVersion(dstParts[i]) : 0;
   		int c = i < curParts.length ? convertApplicationVersion(curParts[i]) : 0;
   		if (d != c)
   			return d < c;
   	}
   	return dstVer.compareToIgnoreCase(curVer) < 0;
   }

   /**
    * Returns the per-app heap limit in megabytes, as ActivityManager reports it.
    */
   public static int getMemoryClass(Context context) {
       return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() ;
   }

   /**
    * Returns usable bytes. Before Gingerbread it multiplies the StatFs block size by the number of
    * available blocks, casting both to long first so that large volumes do not overflow int.
    */
   @SuppressLint("NewApi")
   public static long getUsableSpace(File path) {
	   long usable = 0;
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	       usable = path.getUsableSpace();
	   } else {
	       final StatFs stats = new StatFs(path.getPath());
	       usable = (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
	   }
	   return usable;
   }

   /**
    * When WinBaseAppConfig allows it, reads cycleTime in seconds from the CYCLEPATH properties
    * file; the default is 10, which getProperty also writes back. It then sets a wake-up alarm
    * that starts DownloadBoxService first after cycleTime seconds and then every cycleTime
    * seconds, so 10 gives 10000 ms. A value that is not a number throws NumberFormatException
    * here, uncaught.
    */
   public static void startCycleReq11398(){
       if (WinBaseAppConfig.isStart11398Alarm()) {
           AlarmManager aManager = (AlarmManager) WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);
           int cycleTime = Integer.parseInt(UtilsApplication.getProperty(WinBaseAppConfig.CYCLEPATH, "cycleTime_box11398", String.valueOf(10)));
           Intent i = new Intent(WinBase.getApplication(), DownloadBoxService.class);
           // Request code 0 and the same service intent make this PendingIntent match the one that
           // closeCycleReq11398 cancels. AlarmManager replaces an earlier alarm that has a
           // matching PendingIntent, so repeated starts leave one alarm.
           PendingIntent pi = PendingIntent.getService(WinBase.getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
           aManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (cycleTime * 1000), (cycleTime * 1000), pi);
           UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":Box_11398_alarm----start---->>>,cycleTime@===" + cycleTime + "\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
       }
   }

   /**
    * Cancels only while the config flag is on, so an alarm started under the flag stays set if the
    * flag is later turned off.
    */
   public static void closeCycleReq11398(){
       if (WinBaseAppConfig.isStart11398Alarm()) {
           try {
               AlarmManager aManager = (AlarmManager) WinBase.getApplication().getSystemService(Context.ALARM_SERVICE);
               Intent i = new Intent(WinBase.getApplication(), DownloadBoxService.class);
               PendingIntent pi = PendingIntent.getService(WinBase.getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
               aManager.cancel(pi);
               UtilsFile.writeToSDCardAsc(UtilsDate.getyyyyMMddHHmmss(System.currentTimeMillis()) + ":Box_11398_alarm----end----<<<\r\n", DirConstants.DEFAULT_DIR, "log.txt", true);
           } catch (Exception e) {
        	   WinLog.e(e);
           }
       }
   }

   /**
    * Creates the file when it is missing, then loads it. When the key is absent or empty, it
    * stores defaultValue under that key, rewrites the file with every loaded key plus a comment
    * header, and returns defaultValue. Any exception is logged and defaultValue returned, and both
    * streams are closed in finally.
    */
   public static String getProperty(String filePath, String key,
                                    String defaultValue) {
       InputStream inputStream = null;
       OutputStream outputStream = null;
       try {
           String value; // 值  
           Properties properties = new Properties();
           if (!UtilsFile.isExist(filePath)) {
               FileHelper.createFile(filePath);
           }
           inputStream = new FileInputStream(filePath);
           properties.load(inputStream);
           value = properties.getProperty(key, null);
           if (TextUtils.isEmpty(value)) {
               outputStream = new FileOutputStream(filePath);
               properties.setProperty(key, defaultValue);
               properties.store(outputStream, "Update '" + key
                       + "' value");
               return defaultValue;
           }
           return value;
       } catch (Exception e) {
           WinLog.e(e);
       } finally {
           UtilsClose.close(inputStream);
           UtilsClose.close(outputStream);
       }
       return defaultValue;
   }

   /**
    * Checks download rows whose res_type is not 2: any such row with progress other than 100 gives
    * false. If there are none, the result is true when there are no finished rows or when any
    * finished row's res_dst file is missing, and false otherwise. Exceptions give false, and
    * finally closes both cursors, even after an early return.
    */
   public static boolean is11398AbleGainBoxConn() {
       String selection = "res_type!=? AND res_progress!=100";
        String selection_100 = "res_type!=? AND res_progress==100";
        String[] args = new String[]{String.valueOf(2)};
        Cursor c = null;
        Cursor c_100 = null;
        try {
            c = DownloadDBOperator.getDownloadDBOperator(WinBase.getApplication())
                    .getDownloadBySelection(selection, args);
            if (c == null || c.getCount() == 0) {
                c_100 = DownloadDBOperator.getDownloadDBOperator(WinBase.getApplication())
                        .getDownloadBySelection(selection_100, args);

                if (c_100 == null || c_100.getCount() == 0) {
                    return true;
                } else {
                    if (c_100.getCount() > 0) {
                        c_100.moveToFirst();
                        while (!c_100.isAfterLast()) {
                            int index = c_100.getColumnIndex("res_dst");
                            // Rows that have no res_dst column are skipped instead of being
                            // counted as missing.
                            if (-1 != index) {
                                String res_path = c_100.getString(index);
                                if (!UtilsFile.isExist(res_path)) {
                                    return true;
                                }
                            }
                            c_100.moveToNext();
                        }
                    }
                    return false;
                }
            } else {
                if (c.getCount() > 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            UtilsClose.close(c);
            UtilsClose.close(c_100);
        }
        return false;
    }
}
