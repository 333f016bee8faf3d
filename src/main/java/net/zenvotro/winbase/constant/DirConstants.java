/*
 * Builds the app's storage paths once, when the class is first initialized, from the external
 * storage root and the home directory name that UtilsStorage reports. Each path under DEFAULT_DIR
 * ends with the platform separator, so callers append a file name directly. For example, if the
 * storage path were "/sdcard" and the home dir "app", DEFAULT_IMG_DIR would be
 * "/sdcard/app/images/" and GROWTHLOG_PIC_DIR "/sdcard/app/images/growthlog/".
 */
package net.zenvotro.winbase.constant;

import java.io.File;

import net.zenvotro.winbase.utils.UtilsStorage;

/**
 * The paths are fixed after initialization, so a storage change later in the process is not
 * reflected; nothing here creates the directories.
 */
public class DirConstants {

    /**log文件名称 */
    public static final String DEFAULT_LOG_FILE = "log.txt";
    /** 文件存储根目录名称 */
    public static final String mHomeDir = UtilsStorage.getHomeDir();
    /** SD卡默认路径 */
	public static final String DEFAULT_SD_DIR = UtilsStorage.getExternalStoragePath();
	 /** 应用程序所有资源的缓存根目录 */
    public static final String DEFAULT_DIR = DEFAULT_SD_DIR + File.separator + mHomeDir + File.separator;
    public static final String DEFAULT_IMG_DIR = DEFAULT_DIR + "images" + File.separator;
    public static final String DEFAULT_VIDEO_DIR = DEFAULT_DIR + "videos" + File.separator;
    public static final String DEFAULT_AUDIO_DIR = DEFAULT_DIR + "audios" + File.separator;
    public static final String DEFAULT_FILES_DIR = DEFAULT_DIR + "files" + File.separator;
    public static final String DEFAULT_APP_DIR = DEFAULT_DIR + "apps" + File.separator;
    public static final String DEFAULT_TMB_DIR = DEFAULT_DIR + "thumbs" + File.separator;
    /** 离线web资源的缓存根目录 */
    public static final String DEFAULT_WEB_DIR = DEFAULT_DIR + "webs" + File.separator;
    /**预制bizRes文件夹路径 */
    public static final String DEFAULT_PREBUILD_BIZRES_DIR = "assets://bizres" + File.separator + "image" + File.separator;
    /**
     * Taken straight from UtilsStorage rather than built from DEFAULT_DIR like the paths around
     * it.
     */
    public static final String DEFAULT_BUSINESS_RES_DIR = UtilsStorage.getBizresStorageDir();
    /**下载临时文件夹路径 */
    public static final String DEFAULT_BUSINESS_RESTMP_DIR = DEFAULT_DIR +  "birestmp" + File.separator;
    public static final String DEFAULT_JMDNSLOG_DIR = DEFAULT_DIR + "logs" + File.separator;
    public static final String DEFAULT_INFO_DIR = DEFAULT_DIR + "info" + File.separator;
    public static final String DEFAULT_ADVERT_DIR = DEFAULT_DIR + "ad" + File.separator;
    
    /** 成长日记图片的缓存目录 */
    public static final String GROWTHLOG_PIC_DIR = DEFAULT_IMG_DIR + "growthlog" + File.separator;
}
