/*
 * Downloads a URL into a file unless that file already exists, and zips the stored picture
 * directory into a timestamped archive for upload. downfile gets its stream from getInputStream
 * and hands it to UtilsFile for writing. zipUploadFile and deletezip share the static archive
 * name, so deletezip removes the archive made by the latest zipUploadFile call and must come after
 * it.
 */
package net.zenvotro.component.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.zenvotro.component.Const;
import net.zenvotro.component.protocol.datamodle.UploadImageZipDes;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

public class HttpDownloader {
	private URL url = null;
	UtilsFile utilsFile = new UtilsFile();
	private static String mZipName;
	private static UploadImageZipDes mUploadImageZipDes;

	/**
	 * download the file，and save it doc
	 * 
	 * @return -1：file not written 1：file existed 0: otherwise
	 */
	public int downfile(String urlStr, String path, String fileName) {
		int result = 1;
		// path and fileName are joined as plain strings, so path needs its own trailing separator:
		// "/a/" and "b.zip" check "/a/b.zip".
		if (!utilsFile.isFileExist(path + fileName)) {
			try {
					InputStream input = getInputStream(urlStr);
					File resultFile = utilsFile
							.write2SDFromINput(path, fileName, input);
					if (resultFile == null) {
						return -1;
					}
			} catch (Exception e) {
                WinLog.e(e);
                return -1;
			} 
			// Reached only after a non-null written file, so the result is 1 for an existing file,
			// 0 after a fresh write and -1 on an exception or a null write.
			result = 0;
		}
		return result;
	}

	/**
	 * open an input stream for the url
	 * 
	 * @return null if the response code is not 200
	 */

	public InputStream getInputStream(String urlStr) throws IOException {
		InputStream is = null;

		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			urlConn.setDoOutput(false);
			urlConn.setUseCaches(false);
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(5000);
			urlConn.connect();
			// Any status other than 200 returns null. Only MalformedURLException is caught here,
			// so other IOExceptions from connecting reach the caller.
			if (urlConn.getResponseCode() == 200) {  
				is = urlConn.getInputStream();
			}

		} catch (MalformedURLException e) {
            WinLog.e(e);
		}

		return is;
	}

	/**
	 * zip upload file
	 */
	public static UploadImageZipDes zipUploadFile() {
		
		mUploadImageZipDes = new UploadImageZipDes();
		// The current time in milliseconds names the archive, and the static field keeps that name
		// for deletezip.
		mZipName = System.currentTimeMillis() + ".zip";
		File zipFile = new File(DirConstants.DEFAULT_FILES_DIR, mZipName);
		mUploadImageZipDes.setUploadFile(zipFile.getAbsolutePath());
		File uploadFilePkg = new File(Const.STORE_PIC_DIR);
		
		try {
			// A zip failure is only logged, so the returned description still points at an archive
			// path that may be missing or partial.
			UtilsZip.zipFiles(zipFile,  null,  uploadFilePkg);
		} catch (Exception e) {
            WinLog.e(e);
		}
		
		return mUploadImageZipDes;
	}
	

	/**
	 * delete zip upload file
	 */
	public static void deletezip() { 
		// Before any zipUploadFile call mZipName is null, and File's constructor throws
		// NullPointerException for a null child name.
		File zipFile = new File(DirConstants.DEFAULT_FILES_DIR, mZipName);
		UtilsFile.delFile(zipFile);
	}

}
