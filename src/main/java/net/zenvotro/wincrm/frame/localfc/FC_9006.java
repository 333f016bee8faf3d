/*
 * Clears cached and generated files. It removes the external cache directory and three app
 * directories and deletes log.txt. It then prunes entries in app_bires whose names TreeCodeRecord
 * reports as no longer valid, and returns true.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;

import java.io.File;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsDir;
import net.zenvotro.winbase.utils.UtilsExternalStorage;
import net.zenvotro.winbase.utils.UtilsFile;

public class FC_9006 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject ro) {
        UtilsDir.deleteDir(UtilsExternalStorage.getExternalCacheDir(acvt));
        UtilsDir.deleteDir(DirConstants.DEFAULT_APP_DIR);
        UtilsDir.deleteDir(DirConstants.DEFAULT_FILES_DIR);
        UtilsDir.deleteDir(DirConstants.DEFAULT_JMDNSLOG_DIR);
        UtilsFile.delFile(DirConstants.DEFAULT_DIR + "log.txt");

        // 通过treecode删除app_bires里面已失效的资源
        String path="data/data/" + acvt.getPackageName().toString();
        // The path is relative and built from the package name. listFiles returns null when the
        // directory is missing or unreadable, and the null check then skips pruning.
        File dir = new File(path + "/app_bires");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String filename = file.getName();
                // A fresh TreeCodeRecord is created for each file. Only the bare file name is
                // checked, and the result of delete is ignored.
                TreeCodeRecord treeCodeRecord = new TreeCodeRecord();
                if (!treeCodeRecord.isResourceValid(filename)) {
                    file.delete();
                }
            }
        }
        return true;
    }
}
