package net.zenvotro.winbase.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.zenvotro.AppTestBase;
import net.zenvotro.winbase.file.FileHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Prebuilt downloads: DownloadPrebuildService reads a 3rd398 list (here a list file next to its
 * files), copies each file into the store and records it in download.db as finished, once.
 */
public class DownloadPrebuildServiceTest extends AppTestBase {

    @Test
    public void prebuildList_copiesItsFilesIntoTheStoreOnce() throws Exception {
        File dir = new File(app.getFilesDir(), "3rd");
        dir.mkdirs();
        Files.write(new File(dir, "welcome.txt").toPath(), "Welcome to the store".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "rules.txt").toPath(), "House rules".getBytes(StandardCharsets.UTF_8));
        JSONArray items = new JSONArray().put(item("welcome"));
        DownloadDBOperator db = DownloadDBOperator.getDownloadDBOperator(app);

        prebuild(dir, items, "md5-welcome");
        // a second list with one new file: the first is not copied again
        prebuild(dir, items.put(item("rules")), "md5-rules");

        File copy = new File(FileHelper.getStorePathByType(99), "welcome.txt");
        assertEquals("Welcome to the store", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, db.getDownloadBySelection("res_md5=? and res_progress='100'", new String[] {"md5-welcome"}).getCount());
    }

    private static JSONObject item(String name) throws Exception {
        return new JSONObject().put("id", name).put("version", 1).put("md5", "md5-" + name)
                .put("url", "http://cdn.example/3rd/" + name + ".txt").put("replace", name);
    }

    private void prebuild(File dir, JSONArray items, String md5) throws Exception {
        File list = new File(dir, "3rd398.txt");
        JSONObject l398 = new JSONObject().put("type", 398).put("category", "notice").put("download", items);
        Files.write(list.toPath(), new JSONObject().put("398s", new JSONArray().put(l398)).toString().getBytes());
        app.startService(new Intent(app, DownloadPrebuildService.class).putExtra(DownloadConstants.EXTRA_URL, list.getPath()));
        DownloadDBOperator db = DownloadDBOperator.getDownloadDBOperator(app);
        waitFor(() -> {
            runStartedServices();
            return db.getRecordIdByMD5(md5) != -1;
        });
    }
}
