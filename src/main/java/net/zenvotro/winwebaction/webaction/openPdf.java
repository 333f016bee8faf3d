/*
 * Opens a PDF bundled in the app's assets when a page asks through the JS bridge; the Cordova
 * entry only returns true. The first element of the request's getInterfaceInfo array names the
 * file. The name must stay inside the target directory, then the asset under pdfs/ is copied there
 * and the viewer opens on the UI thread.
 */
package net.zenvotro.winwebaction.webaction;

import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winpdf.WinpdfHelper;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class openPdf extends BaseWebAction {

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        return true;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {

        parseData(data);
        return true;
    }

    private void parseData(String data) throws JSONException {

        final String getInterfaceInfo = "getInterfaceInfo";
        JSONObject js = new JSONObject(data);
        JSONArray jInfoArray = js.getJSONArray(getInterfaceInfo);
        String pdfName = jInfoArray.getString(0);
        final String oldFilePath = "pdfs/" + pdfName;
        File baseDir;
        String newFileCachePath;
        // The internal files directory is preferred; the cache directory is used only when
        // getFilesDir returns null.
        if (null == mActivity.getFilesDir()) {
            baseDir = mActivity.getCacheDir();
            newFileCachePath = mActivity.getCacheDir() + "/" + pdfName;
        } else {
            baseDir = mActivity.getFilesDir();
            newFileCachePath = mActivity.getFilesDir() + "/" + pdfName;
        }

        // A name such as ../x resolves outside baseDir, so nothing is copied or opened and the
        // page gets no reply.
        if (baseDir == null || !isInsideDir(baseDir, pdfName)) {
            return;
        }

        UtilsFile.copyFilesFassets(mActivity, oldFilePath, newFileCachePath);

        final String finalNewFileCachePath = newFileCachePath;
        // The viewer is opened 500 ms after the copy call returns, on the UI handler.
        UtilsThread.getUIHandler().postDelayed(new Runnable()
        {
            @Override
            public void run() {

                WinpdfHelper.openPdfPathWithTitle(mActivity, finalNewFileCachePath, mActivity.getResources().getString(R.string.pdf_title));
            }
        }, 500);
    }

    /**
     * Canonical paths resolve .. segments. Appending the separator stops a sibling such as files2
     * from passing as inside files, and an empty name, which resolves to the directory itself,
     * fails too. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, String name) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
