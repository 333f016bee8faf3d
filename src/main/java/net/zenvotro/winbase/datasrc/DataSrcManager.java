/*
 * Keeps a local table of error-code descriptions in step with a server copy, as a lazily created
 * singleton. The constructor takes the application context, gets the DataSrcDBOperation singleton
 * and starts a background thread. That thread makes sure a "CRM_ERROR_CODE" data-source record
 * exists. On the first run it also imports a bundled JSON asset, and then it sends a
 * WinProtocol399 request built from that record. The reply comes back through onProtocolResult and
 * is stored by parseAndSave, the same path the asset takes. getErrorCodeDesc reads the stored
 * descriptions.
 */
package net.zenvotro.winbase.datasrc;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.db.DataSrcDBOperation;
import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.datasrc.entity.ErrorCodeEntity;
import net.zenvotro.winbase.datasrc.protocol.WinProtocol399;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSrcManager implements WinProtocolBase.onResultCallback {

    /**
     * Asset read only when no data-source record exists yet; it must hold a JSON object with the
     * "datasrc", "list" and optional "updated" keys that parseAndSave reads.
     */
    private static final String FILE_ERROR_CODE_DESC = "datasrc/CRM_ERROR_CODE_DESC";

    private DataSrcDBOperation mDataSrcDbOperation;

    private Context mContext;

    /**
     * distory sets this to null, so the next getInstance builds a new manager and starts another
     * sync thread.
     */
    public static DataSrcManager instance;

    /**
     * Synchronized so concurrent first callers share one instance and start only one sync thread.
     */
    public static synchronized DataSrcManager getInstance() {
        if(instance == null) {
            instance = new DataSrcManager();
        }

        return instance;
    }

    private DataSrcManager() {

        init(WinBase.getApplication());
   }

    private void init(Context context) {

        mContext = context.getApplicationContext();

        mDataSrcDbOperation = DataSrcDBOperation.getInstance(context);

        initErrorCode();
    }

    private void initErrorCode() {

        // Database, asset and request work runs on its own thread, so the constructor returns
        // before seeding ends and early getErrorCodeDesc calls can get null.
        new Thread() {

            @Override
            public void run() {

                try {
                    // A failure to lower the priority is only logged; the sync still goes ahead.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Exception ex) {
                    WinLog.e(ex);
                }

                // A missing record marks the first run. The default record is saved before the
                // import so that parseAndSave can load it and set "updated".
                DataSrcEntity dataSrc = mDataSrcDbOperation.getDataSrc("CRM_ERROR_CODE");

                if(dataSrc == null) {

                    dataSrc = DataSrcEntity.creatErrorCodeSrc();

                    mDataSrcDbOperation.saveDataSrc(dataSrc);

                    //导入本地资源文件，第一次安装的时候调用
                    loadLocalErrorCode();
                }

                // 从服务器拉数据并更新本地缓存
                checkErrorCode();
            }

        }.start();
    }


    /**
     * Any failure while opening or parsing the asset is logged and dropped, which leaves the table
     * empty until a server reply is stored.
     */
    private void loadLocalErrorCode() {

        AssetManager assets = mContext.getAssets();

        try {

            InputStream is = assets.open(FILE_ERROR_CODE_DESC);

            JSONObject obj = new JSONObject(inputStream2String(is));

            parseAndSave(obj);
        }
        catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    /**
     * Returns "" for a null stream or when reading fails; otherwise returns the whole stream read
     * in 4096-byte chunks.
     */
    public static String inputStream2String(InputStream is){

        String result = "";

        if (is != null) {

            ByteArrayOutputStream content = new ByteArrayOutputStream();

            byte[] bytes = new byte[4096];

            try {
                while (true) {
                    int n = is.read(bytes);
                    if (n == -1) /* EOF reached */
                        break;
                    content.write(bytes, 0, n);
                }

                // Decoding after all bytes are collected keeps a multi-byte UTF-8 character from
                // being split across two chunks.
                result = new String(content.toByteArray(), "UTF-8");
            }
            catch (Exception ex) {
                WinLog.e(ex);
            }
        }

        return result;
    }

    /**
     * Runs on the sync thread after the record is ensured; the reply is delivered to
     * onProtocolResult on this object.
     */
    private void checkErrorCode() {

        DataSrcEntity dataSrc = mDataSrcDbOperation.getDataSrc("CRM_ERROR_CODE");

        String localLangue = DataSrcEntity.getLocaleLanguage();

        String lang = dataSrc.getValue("lang");

        // A stored "lang" that is null or differs from the current locale language makes the
        // record be replaced with a new default, and the request is built from that.
        if(!localLangue.equals(lang)) {

            dataSrc = DataSrcEntity.creatErrorCodeSrc();

            mDataSrcDbOperation.saveDataSrc(dataSrc);
        }

        WinProtocol399 winProtocol = new WinProtocol399(mContext, dataSrc);

        winProtocol.setCallback(this);

        winProtocol.sendRequest(false);
    }

    /**
     * Stores only payloads whose "datasrc" is "CRM_ERROR_CODE". The "updated" value is copied into
     * the record only when a non-empty list was saved and the value is non-empty, so a failed or
     * empty import keeps the old value.
     */
    private void parseAndSave(JSONObject jsonObject) {

        String dataSrc = jsonObject.optString("datasrc", null);

        boolean success = false;

        if("CRM_ERROR_CODE".equals(dataSrc)) {

            List<ErrorCodeEntity> errorCodeEntityList = parseErrorCode(jsonObject);

            if(errorCodeEntityList != null && !errorCodeEntityList.isEmpty()) {

                success = mDataSrcDbOperation.saveErrorCodes(errorCodeEntityList);
            }
        }

        if(success) {

            String updated = jsonObject.optString("updated");

            if (!TextUtils.isEmpty(updated)) {

                DataSrcEntity dataSrcEntity = mDataSrcDbOperation.getDataSrc(dataSrc);

                dataSrcEntity.setUpdated(updated);

                mDataSrcDbOperation.saveDataSrc(dataSrcEntity);
            }
        }
    }

    /**
     * Builds one entity per element of "list"; a missing list gives an empty result. A
     * JSONException stops the loop but keeps earlier entries: if element 2 of 5 is not an object,
     * entries 0 and 1 are returned.
     */
    public List<ErrorCodeEntity> parseErrorCode(JSONObject jsonObject) {

        JSONArray jsonList = jsonObject.optJSONArray("list");

        List<ErrorCodeEntity> errorCodeEntityList = new ArrayList<ErrorCodeEntity>();

        try {

            for (int i = 0; jsonList != null && i < jsonList.length(); i++) {

                JSONObject jsonItem = jsonList.getJSONObject(i);

                ErrorCodeEntity entityItem = ErrorCodeEntity.creatByJson(jsonItem);

                errorCodeEntityList.add(entityItem);
            }
        } catch (JSONException e) {
           WinLog.e(e);
        }

        return errorCodeEntityList;
    }

    /**
     * mError -1 is ignored and mError 0 parses mContent as JSON and stores it; other error values
     * are not acted on.
     */
    @Override
    public void onProtocolResult(int type, Response response, String message) {

        if (response.mError == -1) {

            // 协议请求错误

        } else if (response.mError == 0) {

            // 协议运行成功
            if(response.mError == 0) {

                try {
                    JSONObject jsonObject = new JSONObject(response.mContent);

                    parseAndSave(jsonObject);

                } catch (JSONException e) {
                    WinLog.e(e);
                }

            }
            else {

                WinLog.t(ErrorInfoConstants.getErrMsg(response.mError));

            }
        }
    }

    /**
     * Returns null after distory, when the code has no stored row, or when the lookup throws,
     * because getErrorCode returns null in each case.
     */
    public String getErrorCodeDesc(int errorCode) {

        String desc = null;

        if (mDataSrcDbOperation != null) {

            ErrorCodeEntity errorCodeEntity = mDataSrcDbOperation.getErrorCode(errorCode);

            if(errorCodeEntity == null) {

                WinLog.t("no error code desc about " + errorCode);

            }
            else {

                desc = errorCodeEntity.mErrorDesc;
            }
        }

        return desc;
    }

    /**
     * Clears the singleton and the database reference; getErrorCodeDesc on this object then
     * returns null.
     */
    public void distory() {

        instance = null;

        mDataSrcDbOperation = null;
    }


}
