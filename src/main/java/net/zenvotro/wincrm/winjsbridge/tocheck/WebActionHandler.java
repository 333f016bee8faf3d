/*
 * Bridge handler bound to an Activity that also offers device queries: total RAM parsed from
 * /proc/meminfo, the total size of the partition holding the data directory via StatFs, and the
 * current location packed into a JSONObject. Each query reads the system when it is called, and
 * the Activity is the only state kept.
 */
package net.zenvotro.wincrm.winjsbridge.tocheck;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.winjsbridge.library.BridgeHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActionHandler implements BridgeHandler{

    private Activity mContext;
    private static final String TAG = WebActionHandler.class.getSimpleName();

    /**
     * The Activity is the context passed to BaiduMapHelper for the location lookup.
     */
    public WebActionHandler(Activity activity) {
        mContext = activity;
    }

    @Override
    public void handler(String action, String data, CallBackFunction callBackFunction) {
    }



    /**
     * Reads only the first meminfo line, such as "MemTotal: 3844100 kB", which splits on
     * whitespace into MemTotal:, 3844100 and kB, giving 3844100 * 1024L = 3936358400 bytes.
     * Returns 0 when the file can't be read, the line is empty or it has no second field.
     */
    public long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long initial_memory = 0;
        BufferedReader localBufferedReader = null;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            if (!TextUtils.isEmpty(firstLine)) {
                fields = firstLine.split("\\s+");
                if (fields.length > 1) {
                    // The L suffix makes the product a long; 3844100 * 1024 in int arithmetic
                    // would exceed 2147483647.
                    initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L; // 获得系统总内存，单位是KB，乘以1024转换为Byte
                }
            }

        } catch (IOException e) {
            WinLog.e(e);
        } finally {
            // Runs on success and on IOException alike; the reader is still null if opening the
            // file failed.
            UtilsClose.close(localBufferedReader);
        }

        return initial_memory;
    }

    /**
     * 获取data目录所在分区的总空间
     *
     * @return 以Byte为单位
     */
    public long getTotalROMSize() {
        // 取得data目录路径
        File path = Environment.getDataDirectory();
        // Block size and count are held as long before multiplying, so 4096-byte blocks times
        // 1000000 blocks gives 4096000000 with no int overflow.
        StatFs stat = new StatFs(path.getPath());
        // 获取block的SIZE
        long blockSize = stat.getBlockSize();
        // 获取BLOCK数量
        long totalBlocks = stat.getBlockCount();
        // 总空间
        return totalBlocks * blockSize;
    }

    /**
     * Fills longitude and latitude from the location and city from its bd_city extra, using ""
     * when that key is missing; city is added only when the location has extras, and with no
     * location the object stays empty.
     */
    private void getPosition(JSONArray jsonArray) throws JSONException {
        Location location = BaiduMapHelper.getLocation(mContext);
        JSONObject object = new JSONObject();
        if (location != null) {
            object.put("longitude",location.getLongitude());
            object.put("latitude",location.getLatitude());
            Bundle extras = location.getExtras();
            if (extras != null) {
                String city = extras.getString("bd_city");
                if (city == null) {
                    city = "";
                }
                object.put("city",city);
            }
        }
    }
}
