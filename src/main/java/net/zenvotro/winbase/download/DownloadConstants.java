/*
 * Holds intent extra keys, a page size and broadcast action strings shared by the download
 * classes, plus a check that classifies a download model by its category. Each action is a fixed
 * prefix joined to an action name, so senders and receivers anywhere in the app get equal strings.
 */
package net.zenvotro.winbase.download;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.model.G398DownloadModel;

/**
 * description: download constants
 */
public class DownloadConstants {

	public static final String EXTRA_DOWNLOAD_MODEL = "model";
	public static final String EXTRA_RESOURCE_VERSION = "ver";
	public static final String EXTRA_RESOURCE_PATH = "path";

	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_SRC_URL = "url";

	/**
	 * This is the key DownloadBoxService reads for an override request URL.
	 */
	public static final String EXTRA_URL = "extra_url";
	/**
	 * These keys are set on timed-download alarm intents by DownloadAlarmManager.
	 */
	public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";
	public static final String EXTRA_ENABLE = "extra_enable";
	public static final String EXTRA_TAGS = "tags";
	
	public static final int DOWNLOAD_PAGE_SIZE = 60;

	/**
	 * Filled lazily on the first call of getDownloadFinishedAction or getDownloadServiceAction;
	 * those first calls go through WinBase.getApplication().
	 */
	private static String PACKAGE_NAME = null;
	
	/**
	 * Action for resources downloaded.
	 */
	public static String getResourceDownloadAction(){

		return "brilarex" + ".net.zenvotro.action.ACTION_RES_DOWNLOADED";
	}

	/**
	 * Action for filtering news.
	 */
	public static String getNewsFilterAction(){
	    return "brilarex" + ".net.zenvotro.action.ACTION_NEWS_FILTER";
	}

	/**
	 * Action for a new download task.
	 */
	public static String getNewDownloadAction() {
		return "brilarex" + ".net.zenvotro.action.ACTION_NEW_DOWNLOAD";
	}
	
	/**
	 * Action for deleting a download task.
	 */
	public static String getDelDownloadAction() {
		return "brilarex" + ".net.zenvotro.action.ACTION_DEL_DOWNLOAD";
	}

	/**
	 * download finished
	 */
	public static String getDownloadFinishedAction() {
		if(PACKAGE_NAME == null){
			PACKAGE_NAME = WinBase.getApplication().getPackageName();
		}
		return "brilarex" + ".net.zenvotro.action.ACTION_DOWNLOAD_DONE";
	}

	/**
	 * Action for unzipping a package.
	 */
	public static String getUnzipPkgAction(){
	    return "brilarex" + ".net.zenvotro.action.ACTION_UNZIP_PKG";
	}

	/**
	 * get download service action
	 */
	public static String getDownloadServiceAction() {
		if(PACKAGE_NAME == null){
			PACKAGE_NAME = WinBase.getApplication().getPackageName();
		}
		return "brilarex" + ".net.zenvotro.action.ACTION_DOWNLOAD_SERVICE";
	}
	
	/**
	 * Action for scheduled download alarms.
	 */
	public static String getTimeDownloadAction() {
		return "brilarex" + ".net.zenvotro.action.TIME_DOWNLOAD";
	}
	
	public static boolean isResourceDownloadable(final String model){

		G398DownloadModel downLoadModel = new G398DownloadModel();
		downLoadModel.instance(model);
		boolean isResource = false;					
		// Comparing from the literal makes a null category yield false rather than throw; only the
		// exact value "resource" returns true.
		if("resource".equals(downLoadModel.mCategory)){
			isResource = true;
		}
		return isResource;
	}

}
