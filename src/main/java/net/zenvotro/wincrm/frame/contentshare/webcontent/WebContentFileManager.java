/*
 * Keeps one folder per zip under DEFAULT_WEB_DIR, named after the zip's file name up to its first
 * dot, and extracts the zip into it only when the folder's contents don't match the zip. openFile
 * compares the folder's top-level entry names with a name-to-size list of the zip's entries. That
 * list is cached in shared preferences under the zip's path, and it is built from the zip and
 * saved when none is stored. Extraction runs on a single background thread, and the caller learns
 * the folder through IOpsListener.
 */
package net.zenvotro.wincrm.frame.contentshare.webcontent;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebContentFileManager {
	private static WebContentFileManager sFileManager = null;
	/**
	 * With one worker thread, two openFile calls that both need extraction unzip one after the
	 * other, in submission order, never in parallel.
	 */
	private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
	private final String TAG = WebContentFileManager.class.getSimpleName();
	private Context mContext;
	
	private WebContentFileManager(Context context) {
		File webDir = new File(DirConstants.DEFAULT_WEB_DIR);
		if (!webDir.exists()) {
			webDir.mkdirs();
		}
		// The application context is kept rather than the caller's, so the shared instance does
		// not hold an Activity; a context passed to later getInstance calls is ignored.
		mContext = context.getApplicationContext();
	}
	
	public static synchronized  WebContentFileManager getInstance(Context context)
	{	
		if (null == sFileManager)
		{
			sFileManager = new WebContentFileManager(context);
		}
		return sFileManager;
	}
	
	public interface IOpsListener {
		public void onSuccess(String filePath, String dstDir);
		public void onFail(String filePath);
	}
	
	/**
	 * Gives the same folder path openFile uses, without touching the disk, and returns null for
	 * any type code other than 12. Example: "/sdcard/a/news.zip" gives the absolute form of
	 * DEFAULT_WEB_DIR + "news", with a separator appended.
	 */
	public String getFileDstPath(String filePath) {
		String dstDir = null;
		// 简单的判断文件类型方式，根据后缀名（12为zip）
		int fileSuffixType = FileHelper.getFileType(mContext, filePath);
		if (12 == fileSuffixType) {
			// 获取文件存放的路径
			File zipfolder = new File(DirConstants.DEFAULT_WEB_DIR + getFileNameWithoutsuffix(filePath));
			dstDir = zipfolder.getAbsolutePath();
			if (!dstDir.endsWith(File.separator)) {
				dstDir += File.separator;
			}
		}
		return dstDir;
	}
	
	/**
	 * 打开文件，首先判断解压目录是否存在以及其中的子文件是否与zip包内文件一致
	 * @param filePath
	 * @param opsListener
	 */
	public void openFile(String filePath, IOpsListener opsListener) {
		boolean needUnzip = true;
		// 简单的判断文件类型方式，根据后缀名（12为zip）
		int fileSuffixType = FileHelper.getFileType(mContext, filePath);
		// For any other type code nothing happens and the listener is never called.
		if (12 == fileSuffixType) {
			// 获取文件存放的路径
			File zipfolder = new File(DirConstants.DEFAULT_WEB_DIR + getFileNameWithoutsuffix(filePath));
			if (!zipfolder.exists()) {
				zipfolder.mkdirs();
			} else {
				
				File[] files = zipfolder.listFiles();
				if (files != null && files.length > 0) {
					// The cached entry list for this zip path, or null if none was stored.
					Map<String, Long> zipFilesMap = loadZipFiles(filePath);
					// 为空重新赋值，保证上一次异常操作的影响
					if (zipFilesMap == null || zipFilesMap.isEmpty()) {
						zipFilesMap = UtilsZip.getZipFiles(mContext, filePath);
						JSONFileArrayDecs jsonFileArrayDesc = new JSONFileArrayDecs(zipFilesMap, filePath);
						saveZipFiles(jsonFileArrayDesc);
					}
					
					// Only entry names and their count are compared; the stored sizes are not
					// checked. Example: the folder holds index.html and img, and the cache lists
					// the same two names, so both are removed, the map ends empty and extraction
					// is skipped. A count mismatch or any unmatched name keeps needUnzip true.
					if (files.length == zipFilesMap.size()) {
						for (File childfile : files) {
							if (zipFilesMap.containsKey(childfile.getName())) {
								zipFilesMap.remove(childfile.getName());
							}
						}
						
						if (zipFilesMap.size() == 0) {
							needUnzip = false;
						}
					}
				}
			}
			String dstDir = zipfolder.getAbsolutePath();
			if (!dstDir.endsWith(File.separator)) {
				dstDir += File.separator;
			}
			
			if (needUnzip) {
				mExecutorService.execute(new ZipFileRunable(filePath, dstDir, opsListener));
			} else {
				if (opsListener != null) {
					// Without extraction the listener runs on the caller's thread; after
					// extraction it runs on the worker thread.
					opsListener.onSuccess(filePath, dstDir);
				}
			}
		}
	}

	/**
	 * Takes the text after the last '/', trims it, and cuts it at its first dot: "/x/site.v2.zip"
	 * gives "site", and "/x/readme" gives "readme".
	 */
	public String getFileNameWithoutsuffix(String path) {
		String fullname = path.substring(path.lastIndexOf("/") + 1, path.length()).trim();
		if (fullname.contains(".")) {
			return fullname.split("\\.")[0];
		}
		
		return fullname;
	}

	/**
	 * Zip文件保存时，记录包含的子文件及文件大小
	 * @param jsonarray
	 */
	public void saveZipFiles(JSONFileArrayDecs jsonarray) {
		// Saved under the zip's full path as a JSON array of {name, size} objects; loadZipFiles
		// reads the same key.
		UtilsSharedPreference.setStringValue(mContext, jsonarray.mFilePath, jsonarray.mJSONArrayObj.toString());
	}
	
	
	/**
	 * 加载zip包文件信息
	 * @param filePath  zip包文件路径
	 * @return 返回zip包内的包含的文件信息及文件大小
	 */
	public Map<String, Long> loadZipFiles(String filePath) {
		String jsonString = UtilsSharedPreference.getStringValue(mContext, filePath);
		if (jsonString == null) {
			return null;
		}
		
		JSONFileArrayDecs jsonFileArrayDesc = new JSONFileArrayDecs(jsonString, filePath);
		return jsonFileArrayDesc.getZipFiles();
	}

	public class JSONFileArrayDecs {
		private JSONArray mJSONArrayObj = null;
		private String mFilePath;
		
		public JSONFileArrayDecs(String jsonarraystring, String filePath) {
			try {
				mJSONArrayObj = new JSONArray(jsonarraystring);
				mFilePath = filePath;
			} catch (Exception e) {
				WinLog.e(e);
			}
		}
		
		public JSONFileArrayDecs(Map<String, Long> map, String filePath) {
			mJSONArrayObj = new JSONArray();
			mFilePath = filePath;
			if (!map.isEmpty()) {
				for (String name : map.keySet()) {
					long size = map.get(name);
					JSONFileDecs fileDesc = new JSONFileDecs(name, size);
					mJSONArrayObj.put(fileDesc.getJsonObject());
				}
			}
		}
		
		public JSONObject getJsonObject(int index) {
			JSONObject jsonObject = null;
			try {
				jsonObject = mJSONArrayObj.getJSONObject(index);
			} catch (Exception e) {
				WinLog.e(e);
			}
			return jsonObject;
		}
		
		public Map<String, Long> getZipFiles() {
			Map<String, Long> maps = new HashMap<String, Long>();
			for (int i = 0 ; i < mJSONArrayObj.length(); i++) {
				// Each element is parsed again from its string form; if two entries share a name,
				// the later size wins.
				JSONFileDecs fileDesc = new JSONFileDecs(getJsonObject(i).toString());
				maps.put(fileDesc.getName(), fileDesc.getFileSize());
			}
			
			return maps;
		}
	}
	
	/**
	 * One zip entry, held both as fields and as a JSONObject with the keys "name" and "size".
	 */
	public static class JSONFileDecs {
		private  String SIZE = "size";
		private  String NAME = "name";
		private String mName;
		private long mSize = 0;
		private JSONObject mJsonObj = null;
		
		JSONFileDecs(String jsonstring) {
			try {
				mJsonObj = new JSONObject(jsonstring);
				mName = mJsonObj.getString(NAME);
				mSize = mJsonObj.getLong(SIZE);
			} catch (Exception e) {
				// If parsing fails, the exception is logged and mSize stays 0.
				WinLog.e(e);
			}
		}
		
		JSONFileDecs(String name, long size) {
			mName = name;
			mSize = size;
			mJsonObj = new JSONObject();
			try {
				mJsonObj.put(NAME, name);
				mJsonObj.put(SIZE, size);
			} catch (Exception e) {
				WinLog.e(e);
			}
		}
		
		public String getName() {
			return mName;
		}
		
		public long getFileSize() {
			return mSize;
		}
		
		public JSONObject getJsonObject() {
			return mJsonObj;
		}
	}
	
	private class ZipFileRunable implements Runnable {
		private String mPath;
		private String mDstDir;
		private IOpsListener mOpsListener;
		
		public ZipFileRunable(String path, String dstdir, IOpsListener opsListener) {
			mPath = path;
			mDstDir = dstdir;
			mOpsListener = opsListener;
		}
		
		@Override
		public void run() {
			try {
				// Any exception while opening or extracting the zip is logged and reported through
				// onFail instead of onSuccess.
				InputStream is = FileHelper.getFileInputStream(mContext, mPath);
				UtilsZip.unZipFiles(is, mDstDir);
				if (mOpsListener != null) {
					mOpsListener.onSuccess(mPath, mDstDir);
				}
			} catch (Exception e) {
				WinLog.e(e);
				if (mOpsListener != null) {
					mOpsListener.onFail(mPath);
				}
			}
		}
	}
	
}
