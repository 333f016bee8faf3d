package net.zenvotro.winbase.download;

import static org.junit.Assert.assertArrayEquals;

import android.database.Cursor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.file.FileHelper;

import org.junit.Test;

/**
 * Prebuilt downloads: once the start is done, DownloadPrebuildService reads the bundled 3rd398
 * list (assets/3rd) and copies the files it names into the store, recording them in download.db
 * as finished.
 */
public class DownloadPrebuildServiceTest extends AppTestBase {

    @Test
    public void start_copiesTheBundledFilesIntoTheStore() throws Exception {
        launch(null);
        // The store folder for type 99, where the bundled guide.pdf copy is expected.
        File copy = new File(FileHelper.getStorePathByType(99), "guide.pdf");
        DownloadDBOperator db = DownloadDBOperator.getDownloadDBOperator(app);
        waitFor(() -> {
            // Services the app starts are not run by themselves, so each poll runs them until the
            // copy is recorded.
            runStartedServices();
            // A finished copy has res_progress '100' and its store path in res_dst.
            try (Cursor c = db.getDownloadBySelection("res_dst=? and res_progress='100'", new String[] {copy.getPath()})) {
                return c.getCount() == 1;
            }
        });

        try (InputStream bundled = app.getAssets().open("3rd/guide.pdf")) {
            // Byte-for-byte match with the asset, not only the same length.
            assertArrayEquals(bundled.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}
