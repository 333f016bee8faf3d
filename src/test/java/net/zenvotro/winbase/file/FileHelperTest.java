package net.zenvotro.winbase.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.parser.model.DownloadItemModel;

/**
 * Where downloads land (type from the URL, folder from the type) and copying out of the assets,
 * as the prebuilt-download service does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileHelperTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Runs before every test, so WinBase always has the application context.
        WinBase.setApplication(mContext);
    }

    @Test
    public void downloadIsStoredInTheFolderOfItsType() {
        DownloadItemModel model = new DownloadItemModel();
        // The query string is dropped, so the stored name is crm.apk; .apk gives type 0 and the
        // app folder.
        model.mUrl = "http://127.0.0.1/files/crm.apk?ver=2";
        DownloadRequest request = new DownloadRequest(model, null, 0, 99);
        assertEquals(DirConstants.DEFAULT_APP_DIR + "crm.apk", request.getStoredFilePath());
        assertEquals(0, request.getFileType());

        // A .zpt file gives type 11 and the files folder.
        model.mUrl = "http://127.0.0.1/files/lesson.zpt";
        request = new DownloadRequest(model, null, 0, 99);
        assertEquals(11, request.getFileType());
        assertEquals(DirConstants.DEFAULT_FILES_DIR + "lesson.zpt", request.getStoredFilePath());
    }

    @Test
    public void copiesAnAssetToDisk() {
        File dst = new File(DirConstants.DEFAULT_FILES_DIR, "copy/config.properties");
        int size = FileHelper.copyFile(mContext, "assets://config.properties", dst.getPath());
        assertTrue(size > 0);
        assertEquals(size, dst.length());
        // getFileLength reports the same size, read directly from the asset.
        assertEquals(size, FileHelper.getFileLength(mContext, "assets://config.properties"));
        assertEquals(0, FileHelper.copyFile(mContext, "assets://missing.txt", dst.getPath()));
    }
}
