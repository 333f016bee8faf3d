/*
 * Tells the page, over the JS bridge, which entries sit in the www folder at the external storage
 * root. getFileResourceRootPath builds the path from getSDPath and creates the folder when it is
 * missing. Otherwise it joins the entry names with underscores through getAllFiles, then passes
 * the string to the bridge callback.
 */
package net.zenvotro.winwebaction.webaction;

import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取文件资源根路径
 */
public class getResourceRootPath extends BaseWebAction {

    private final static String TAG = getResourceRootPath.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // Returns false, so only the JS-bridge route is answered.
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        getFileResourceRootPath(jsbridgecallback);
        return true;
    }

    /**
     * Returns the external storage directory only when its state is MEDIA_MOUNTED. Otherwise it
     * shows a toast, finishes the current activity and returns null.
     */
    public File getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        } else {
            Toast.makeText(mActivity, "没有SD卡", Toast.LENGTH_LONG).show();
            mActivity.finish();
        }
        return sdDir;
    }

    /**
     * Each entry, file or folder, adds its name followed by "_"; for example, a.html and a folder
     * img give "a.html_img_". File.listFiles has no fixed order, and a null listing yields an
     * empty string.
     */
    private String getAllFiles(File root) {
        StringBuilder builder = new StringBuilder();
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否文件夹
                    getAllFiles(f);
                    builder.append(f.getName());
                    if (builder.length() != -1) {
                        builder.append("_");
                    }
                } else {
                    builder.append(f.getName());
                    if (builder.length() != -1) {
                        builder.append("_");
                    }
                }
            }
        }
        return builder.toString();
    }

    private void getFileResourceRootPath(CallBackFunction callBackfunction) throws JSONException {
        String rootPath = getSDPath() + "/www";
        File rootFile = new File(rootPath);
        String result = "";
        // A newly created folder has no entries, so the answer is an empty string.
        if (!rootFile.exists()) {
            rootFile.mkdir();
            result = "";
        } else {
            result = getAllFiles(new File(rootPath)).trim();
            // 去掉末尾的分隔符
            if (!result.isEmpty()) {
                result = result.substring(0, result.length() - 1);
            }
        }
        callBackfunction.onCallBack(result);
    }
}
