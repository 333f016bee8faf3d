/*
 * Unpacks "zpt" courseware archives into a folder per archive under SPEECH_FOLDER and parses each
 * folder's pageindex.txt into a CourseWareModel. Results are cached in a static map keyed by the
 * archive's base name. openFile decides whether extraction is needed, then queues an UnZipRunnable
 * on a single-thread executor, so extraction and parsing run one at a time off the caller's thread
 * and report back through IOpsListener on that worker thread. getCourseWare reads the same cache
 * synchronously and falls back to parsing an already-extracted pageindex.txt. The manager is a
 * lazily created singleton.
 */
package net.zenvotro.wincrm.frame.contentshare.courseware;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.contentshare.courseware.model.CourseWareModel;

import org.json.JSONObject;

public class CourseWareFileManager {

    public static final int ZIPTYPE = 0; //zip类型的课件
    public static final int UNKNOWN = 9; //还不支持的课件类型
    public static final String ZIPTYPENAME = "zpt"; //zip后缀名
    /**
     * Index file an extracted archive must contain; openFile re-extracts when the folder lacks it.
     */
    public static final String PAGEINDEX = "pageindex.txt"; //zip文件必须要有的文件
    private static final String TAG = CourseWareFileManager.class.getSimpleName();
    public static final String SPEECH_FOLDER = DirConstants.DEFAULT_WEB_DIR;
    private static CourseWareFileManager sFileManager;

    private ExecutorService mExecutorService;
    /**
     * Keyed by the file name without directory or suffix. A value may be null when parsing found
     * no "pages" entry.
     */
    private static Map<String, CourseWareModel> mCourseWareCache = new HashMap<String, CourseWareModel>();

    private Context mContext;

    private CourseWareFileManager(Context context) {
        mExecutorService = Executors.newSingleThreadExecutor();
        // The context argument is not used; the application context from WinBase is kept instead.
        mContext = WinBase.getApplication();
        File speechFolder = new File(SPEECH_FOLDER);
        if(!speechFolder.exists()) {
            speechFolder.mkdirs();
        }
    }


    /**
     * Returns the cached model, and re-reads pageindex.txt when the entry is missing, null or has
     * zero pages. For key "lesson1" it reads SPEECH_FOLDER + "lesson1/pageindex.txt". On any
     * failure it logs the error and returns what was cached, which may be null.
     */
    public CourseWareModel getCourseWare(String key){
        CourseWareModel courseWareModel = mCourseWareCache.get(key);
        if (courseWareModel == null || courseWareModel.getPages().size() == 0) {
            try {
                courseWareModel =  readZptModels(SPEECH_FOLDER + key + File.separator + PAGEINDEX);
                mCourseWareCache.put(key, courseWareModel);
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return courseWareModel;
    }


    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context.
     */
    public static synchronized CourseWareFileManager getInstance(Context context){
        if(sFileManager == null) {
            sFileManager = new CourseWareFileManager(context);
        }
        return sFileManager;
    }

    /**
     * For "/a/b/lesson1.v2.zpt" this gives SPEECH_FOLDER + "lesson1".
     */
    public String getFileDstPath(String path) {

        return SPEECH_FOLDER + getFileNameWithoutsuffix(path);
    }

    public void openFile(final String path, final IOpsListener opsListener) {
        // Only zpt files are handled; any other type returns without calling the listener.
        int type = getCourseWareType(path);
        if (type == ZIPTYPE) {
            final File zipfolder = new File(SPEECH_FOLDER + getFileNameWithoutsuffix(path));
            boolean needUnzip = false; //是否需要重新解析
            if (!zipfolder.exists()) {
                zipfolder.mkdirs();
                needUnzip = true;
            } else {
                // A folder that exists but cannot be listed, or has no pageindex.txt, is treated
                // as not extracted.
                if(zipfolder.list() == null){
                    needUnzip = true;
                }else if (!containPageIndex(zipfolder.list())){
                    needUnzip = true;
                }
            }

            String key = getFileNameWithoutsuffix(path);
            // Extraction is also forced when there is no usable cached model, even if the folder
            // looks complete.
            if (!mCourseWareCache.containsKey(key)) {
                needUnzip = true;
            } else if (mCourseWareCache.get(key) == null || mCourseWareCache.get(key).getPages().size() == 0) {
                needUnzip = true;
            }


            String dstdir = zipfolder.getAbsolutePath();

            // readZptModels is later given dstdir + PAGEINDEX, so the directory must end with a
            // separator.
            if ((dstdir.lastIndexOf(File.separator)+1) != dstdir.length()){

                dstdir = dstdir + File.separator;
            }
            startUnZipTask(path, dstdir, opsListener, needUnzip);
            return;

        }

        return;
    }

    /**
     * Linear scan for an exact name match; a null list counts as not containing it.
     */
    private boolean containPageIndex(String[] list ){
        boolean isContain = false;
        if (list != null){
            for (String filename : list){
                if (PAGEINDEX.equals(filename)){
                    isContain = true;
                    return isContain;
                }
            }
        }

        return isContain;
    }

    /**
     * Takes the text after the last dot, trimmed and lowercased, e.g. "Lesson.ZPT" gives "zpt".
     * endsWith also accepts extensions such as "xzpt", and a path without a dot is tested as a
     * whole.
     */
    private int getCourseWareType(String path) {

        String type = path.substring(path.lastIndexOf(".") +1 ,path.length()).trim().toLowerCase();
        if (type.endsWith(ZIPTYPENAME)) {
            return ZIPTYPE;
        }

        return UNKNOWN;
    }

    /**
     * Keeps the part after the last "/" and cuts at the first dot, so "dir/a.b.zpt" gives "a".
     */
    private String getFileNameWithoutsuffix(String path) {
        String fullname =  path.substring(path.lastIndexOf("/") + 1, path.length()).trim();
        if (fullname.contains(".")) {
            fullname = fullname.split("\\.")[0];
        }

        return fullname;
    }



    /**
     * When needUnzip is false the task skips extraction but still parses pageindex.txt and reports
     * through the listener.
     */
    public void startUnZipTask(String path, String dstdir, final IOpsListener opsListener, boolean needUnzip) {

        mExecutorService.execute(new UnZipRunnable(path, dstdir, opsListener, needUnzip));
    }


    private class UnZipRunnable implements Runnable {

        private String mPath;
        private IOpsListener mOpsListener;
        private String mDstDir;
        /**
         * Despite its name, this flag only says whether to extract before parsing.
         */
        private boolean mIsZip;

        public UnZipRunnable(String path, String dstdir, IOpsListener opsListener, boolean isZip) {
            mPath = path;
            mOpsListener = opsListener;
            mDstDir = dstdir;
            mIsZip = isZip;
        }

        @Override
        public void run() {

            try {
                if (mIsZip) {
                    // The stream is opened through FileHelper with the application context and
                    // unpacked into the destination folder.
                    InputStream is = FileHelper.getFileInputStream(mContext, mPath);
                    UtilsZip.unZipFiles(is, mDstDir);
                }
                CourseWareModel courseWareModel = readZptModels(mDstDir + PAGEINDEX);
                String key = getFileNameWithoutsuffix(mPath);
                // An existing entry, even a null or empty one, is left in place; the listener
                // still receives the freshly parsed model.
                if (!mCourseWareCache.containsKey(key)) {
                    mCourseWareCache.put(key,courseWareModel);
                }
                if (mOpsListener != null) {
                    mOpsListener.onSuccess(key,mDstDir, courseWareModel);
                }

            } catch (Exception e) {
                WinLog.e(e);
                if (mOpsListener != null) {
                    mOpsListener.onFail(mPath);
                }
            }

        }


    }

    /**
     * Joins all lines without separators and drops everything before the first "{". It returns
     * null for an empty file or when there is no "pages" key. If no "{" exists, substring throws
     * and the caller treats the read as a failure. "pages" is passed on as a raw string.
     */
    private CourseWareModel readZptModels(String path) throws Exception {

        BufferedReader in = new BufferedReader(new FileReader(path));
        String str;
        StringBuilder sb = new StringBuilder();
        while ((str = in.readLine()) != null) {
            sb.append(str);
        }
        String json = sb.toString();
        in.close();
        CourseWareModel courseWareModel = null;
        if (!TextUtils.isEmpty(json)) {
            json = json.substring(json.indexOf("{"));
            JSONObject object = new JSONObject(json);
            String type = null;
            String pages = null;
            if (object.has("type")) {
                type = object.getString("type");
            }
            if (object.has("pages")) {
                pages = object.getString("pages");
            }
            if (pages != null) {
                courseWareModel = new CourseWareModel(type, pages);
            }
        }

        return courseWareModel;
    }

    public interface IOpsListener {
        void onSuccess(String key, String dstdir, CourseWareModel courseWareModel);
        void onFail(String path);
    }



}
