/*
 * Fetches form templates and uploads filled-in form results through the shared ParserManager, then
 * reports progress to a DocumentFormListener. The same paths cache the replies in two
 * SharedPreferences files keyed by activity code. Each request registers a DocumentFormReqInfo
 * under its type code before being sent. The reply comes back through PersonalInfoParserListener
 * into onResult, which routes it by type to the template or upload handler. Those handlers read
 * the registered listener and params to decide what to cache and what to report. After a
 * successful template fetch, callers read the cached JSON back synchronously with
 * getTemplate(name), and read uploaded results with getResult.
 */
package net.zenvotro.wincrm.frame.document;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.zenvotro.component.libadapter.winusermanager.BaUserInfo;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFormManager {

    private static final String TAG = DocumentFormManager.class.getSimpleName();

    /**
     * Request type codes. Each one is both the key in mDocumentFormListener and the type handed to
     * ParserManager, so replies are routed back by the same value.
     */
    private static final int GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE = 394;
    private static final int POST_TYPE_UPLOAD_DOCUMENT_FORM = 430;

    /**
     * Keys used in request and response JSON; SACVT_CODE is the field whose value becomes the
     * cache key for templates and results.
     */
    public static final String SACVT_CODE = "acvtcode";
    public static final String SACVT_NAME = "acvtname";
    public static final String SACVT_MODE = "acvtmode";
    public static final String SACVT_NUM = "num";
    public static final String SACVT_PARAM = "params";

    public static final String VIDEOID = "videoid";
    public static final String USERID = "userId";
    public static final String TREECODE = "treecode";
    public static final String OBJID = "objId";
    public static final String SACVT_DATA = "data";

    /**
     * Names of the SharedPreferences files; inside each file, entries are keyed by activity code.
     */
    private static final String STORE_DIRECT_DOCUMENT_FORM_TEMPLATE = "document_form_template";

    private static final String STORE_DIRECT_DOCUMENT_FORM_RESULT = "document_form_result";

    /**
     * Codes passed as resultCode to DocumentFormListener.onProgress by the template handler.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_WRONG_CONTENT = 2;
    public static final int ERROR_AWARDED = 3;
    public static final int ACVT_MODE_SIMPLE  = 0;
    public static final int ACVT_MODE_COMPLEX = 1;

    /**
     * 奖励成功
     */
    public static final int ERROR_REWARD_SUCSS = 43010;
    /**
     * 奖励失败
     */
    public static final int ERROR_REWARD_FAILED = 43011;
    /**
     * 无此类型奖励
     */
    public static final int ERROR_NO_REWARD = 43012;

    /**
     * Holds at most one pending request per type, because each new call replaces the entry for its
     * type. Entries are not removed when a reply arrives, so a later reply of that type still
     * reaches the last registered listener.
     */
    private SparseArray<DocumentFormReqInfo> mDocumentFormListener;

    private static DocumentFormManager sDocumentManager;

    /**
     * Taken from WinBase rather than the constructor's ctx; used for SharedPreferences access and
     * broadcasts.
     */
    private Context mContext = WinBase.getApplication();

    /**
     * One request code is fetched at construction, and mListener is registered under it; every
     * request this manager sends reuses it.
     */
    private int mReqCode;
    private NaviHelper mNaviHelper;
    private IParserListener mListener;
    private ParserManager mParserManager;

    /**
     * Pairs a listener with the params of its request; the upload handler reads "id" and "result"
     * back from mInfos to cache the result.
     */
    public static class DocumentFormReqInfo {
        public DocumentFormListener mListener;
        public Map<String, Object> mInfos;

        public DocumentFormReqInfo(Map<String, Object> inParams,
                                   DocumentFormListener listener) {
            mInfos = inParams;
            mListener = listener;
        }
    }


    /**
     * resultCode is either an ERROR_ constant or the server's response.mError; desc is either
     * getDesc output or the raw response content.
     */
    public interface DocumentFormListener {
        public void onProgress(int resultCode, String desc);
    }

    /**
     * A non-null message is passed to the listener as code 1 and skips the per-type handler. If no
     * listener is registered for the type, every pending listener is told instead.
     */
    private void onResult(int type, int reqCode,
            Response response, String message) {

        // Exceptions thrown by listeners or handlers are caught here and only logged, so they
        // never propagate into ParserManager.
        try {
            DocumentFormReqInfo requestInfo = mDocumentFormListener.get(type);
            if (requestInfo != null) {
                if (message != null) {
                    requestInfo.mListener.onProgress(1, message);
                } else {
                    onResposne(type, response);
                }
            } else if (!UtilsCollections.isEmpty(mDocumentFormListener)){
                // Example: a reply of type 430 arrives while only 394 is registered, so the 394
                // listener receives the 430 reply's error code.
                int count = mDocumentFormListener.size();
                for (int i = 0; i < count; i ++) {
                    requestInfo = mDocumentFormListener.valueAt(i);
                    if (requestInfo != null) {
                        requestInfo.mListener.onProgress(response.mError, message);
                    }
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    /**
     * Any type other than the two request codes is ignored.
     */
    private void onResposne(int type, Response response) {
        switch (type) {
        case POST_TYPE_UPLOAD_DOCUMENT_FORM:
            onPostDocumentForm(response);
            break;

        case GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE:
            onGetDocumentFormTemplate(response);
            break;
        default:
            break;
        }
    }

    /**
     * ctx and pass only matter on the first call, which builds the singleton; later calls return
     * that same instance whatever they pass.
     */
    public synchronized static DocumentFormManager getInstance(Context ctx, String pass) {

        if (sDocumentManager == null) {
            sDocumentManager = new DocumentFormManager(ctx, pass);
        }

        return sDocumentManager;
    }

    /**
     * Registering the listener here, before any request is sent, is what lets replies reach
     * onResult.
     */
    private DocumentFormManager(Context ctx, String pass) {
        mParserManager = ParserManager.getInstance(ctx);
        mReqCode = ParserManager.getReqCode();
        mListener = new PersonalInfoParserListener();
        mParserManager.addListener(mReqCode, mListener);
        mDocumentFormListener = new SparseArray<DocumentFormReqInfo>();
        mNaviHelper = NaviHelper.getInstance(ctx);
    }

    /**
     * Sends {"acvtcode": actCode} to NaviHelper's query URL and replaces any pending template
     * listener. For actCode "A1", the body is {"acvtcode":"A1"}.
     */
    public void getTemplate(String actCode, DocumentFormListener listener) {

        Map<String, Object> inParams= new HashMap<String, Object>();
        inParams.put(SACVT_CODE, actCode);

        if (mDocumentFormListener.get(GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE, null) != null) {
            mDocumentFormListener.remove(GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE);
        }

        JSONObject obj = new JSONObject();
        try {
            Set<Map.Entry<String, Object>> set = inParams.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                obj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

        DocumentFormReqInfo requestInfo = new DocumentFormReqInfo(inParams, listener);
        mDocumentFormListener.put(GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE, requestInfo);
        mParserManager.getInfo(mReqCode, GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE,
                getGetURL(), obj.toString(), false);
    }

    /**
     * On ERROR_OK, the content is cached under its own acvtcode, or under "" when that field is
     * absent, and only when it contains "params". The listener still gets ERROR_OK when nothing
     * was cached. Unparseable content yields ERROR_WRONG_CONTENT, and any non-zero server error
     * yields ERROR_UNKNOWN.
     */
    private void onGetDocumentFormTemplate(Response response) {

        DocumentFormReqInfo requestInfo = mDocumentFormListener.get(GET_TYPE_GET_DOCUMENT_FORM_TEMPLATE);

        switch (response.mError) {
        case ERROR_OK:
            try {
                JSONObject jsonResp = new JSONObject(response.mContent);
                String paramName = "";
                if (jsonResp.has(DocumentFormManager.SACVT_CODE)) {
                    paramName = jsonResp.getString(DocumentFormManager.SACVT_CODE);
                }

                if (jsonResp.has(SACVT_PARAM)) {
                    storeDocumentFormTemplateDirect(paramName, response.mContent);
                }

                requestInfo.mListener.onProgress(ERROR_OK, getDesc(ERROR_OK));
            } catch (Exception e) {
                WinLog.e(e);
                requestInfo.mListener.onProgress(ERROR_WRONG_CONTENT, getDesc(ERROR_WRONG_CONTENT));
            }
            break;

        default:
            requestInfo.mListener.onProgress(ERROR_UNKNOWN, getDesc(ERROR_UNKNOWN));
            break;
        }
    }

    /**
     * Offline counterpart of the network getTemplate overload: reads the cached template and
     * returns null when none was stored, since the lookup default is "".
     */
    public G394DocumentForm getTemplate(String name) {

        String direct = getDocumentFormTemplateDirect(name);
        if (direct == null || "".equals(direct)) {
            return null;
        }

        return G394DocumentForm.getInstance(mContext, direct);
    }
    
    /**
     * Returns null when no result was cached for paramName; otherwise parses the stored JSON
     * string.
     */
    public P430DocumentResult getResult(String paramName) {
        String direct = getDocumentFormResult(paramName);
        P430DocumentResult instance = null;
        if (!TextUtils.isEmpty(direct)) {
            instance = P430DocumentResult.getInstance(direct);
        }
        
        return instance;
    }

    /**
     * Posts param as the body together with the raw file bytes. "result" and "id" are kept in the
     * request info so that a successful reply can cache the result under param's acvtcode.
     */
    public void uploadDocumentResult(JSONObject param, byte[] files, DocumentFormListener listener) {

        if (mDocumentFormListener.get(POST_TYPE_UPLOAD_DOCUMENT_FORM, null) != null) {
            mDocumentFormListener.remove(POST_TYPE_UPLOAD_DOCUMENT_FORM);
        }

        Map<String, Object> inParams= new HashMap<String, Object>();

        inParams.put("result", param.toString());
        try {
            // If param has no acvtcode, "id" stays absent and the result is not cached on success.
            inParams.put("id", param.getString(DocumentFormManager.SACVT_CODE));
        } catch (JSONException e) {
            WinLog.e(e);
        }

        DocumentFormReqInfo requestInfo = new DocumentFormReqInfo(inParams, listener);
        mDocumentFormListener.put(POST_TYPE_UPLOAD_DOCUMENT_FORM, requestInfo);
        mParserManager.postInfo(mReqCode, POST_TYPE_UPLOAD_DOCUMENT_FORM,
                getPostURL(), param.toString(), files, false);
    }

    /**
     * On success, the listener is told first with the raw content, then the result is cached, then
     * score data parsed from the same content is broadcast. On failure: content with a "msg" field
     * is passed whole, empty content or JSON without "msg" gives getDesc(ERROR_AWARDED), and
     * unparseable content gives a null desc.
     */
    private void onPostDocumentForm(Response response) {
        DocumentFormReqInfo requestInfo = mDocumentFormListener.get(POST_TYPE_UPLOAD_DOCUMENT_FORM);

        switch (response.mError) {
        case ERROR_OK:
            //XXX: 如果Result被成功上传, 则需要将对应的SharePref中的Result内容做处理.
            String contentDesc = response.mContent;
            requestInfo.mListener.onProgress(ERROR_OK, contentDesc);
            if (requestInfo.mInfos != null) {
                String paramName = (String) requestInfo.mInfos.get("id");
                String formResult = (String) requestInfo.mInfos.get("result");

                if (!TextUtils.isEmpty(paramName)) {
                    storeDocumentFormResult(paramName, formResult);
                }
            }
            // 后台返回积分数
            BaUserInfo baInfo = BaUserInfo.parseData(response.mContent);
            // First broadcast carries the parsed BaUserInfo itself as the "ba_animation" extra.
            Intent intent = new Intent();
            intent.setAction("brilarex.net.zenvotro.action.BA_ANIMATION");
            intent.putExtra("ba_animation", baInfo);

            // 更新积分UI
            mContext.sendBroadcast(intent);
            // Second broadcast carries the individual score fields as strings in a Bundle.
            Intent updateScoreIntent = new Intent();
            updateScoreIntent.setAction("brilarex.net.zenvotro.action.BA_UPDATE_SCORE");
            Bundle data = new Bundle();
            data.putString("useScore", baInfo.getUseScore());
            data.putString("allScore", baInfo.getAllScore());
            data.putString("ration", baInfo.getRation());
            data.putString("rank", baInfo.getRank());
            data.putString("level", baInfo.getLevel());
            data.putString("star", baInfo.getStar());
            updateScoreIntent.putExtras(data);
            mContext.sendBroadcast(updateScoreIntent);

            break;
        default:
            String content = response.mContent;
            String resultDesc = null;
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject js = new JSONObject(content);
                    if (js.has("msg")) {
                        resultDesc = response.mContent;
                    } else {
                        resultDesc = getDesc(ERROR_AWARDED);
                    }
                } catch (JSONException jsonEx) {
                    WinLog.e(jsonEx);
                }
            } else {
                resultDesc = getDesc(ERROR_AWARDED);
            }

            requestInfo.mListener.onProgress(response.mError, resultDesc);
            break;
        }
    }

    private void storeDocumentFormTemplateDirect(String name, String direct) {

        SharedPreferences pref = mContext.getSharedPreferences(STORE_DIRECT_DOCUMENT_FORM_TEMPLATE,
                Context.MODE_PRIVATE);

        // commit() writes synchronously, so the reply-handling thread waits for the disk write.
        pref.edit().putString(name, direct).commit();
    }

    private String getDocumentFormTemplateDirect(String name) {

        SharedPreferences pref = mContext.getSharedPreferences(STORE_DIRECT_DOCUMENT_FORM_TEMPLATE,
                Context.MODE_PRIVATE);

        return pref.getString(name, "");
    }

    private void storeDocumentFormResult(String name, String direct) {

        SharedPreferences pref = mContext.getSharedPreferences(STORE_DIRECT_DOCUMENT_FORM_RESULT,
                Context.MODE_PRIVATE);

        pref.edit().putString(name, direct).commit();
    }

    private String getDocumentFormResult(String name) {

        SharedPreferences pref = mContext.getSharedPreferences(STORE_DIRECT_DOCUMENT_FORM_RESULT,
                Context.MODE_PRIVATE);

        return pref.getString(name, "");
    }

    /**
     * Forwards ParserManager callbacks to the outer onResult.
     */
    private class PersonalInfoParserListener implements IParserListener {

        @Override
        public void onResult(int type, int reqCode, Response response, String message) {
            DocumentFormManager.this.onResult(type, reqCode, response, message);
        }
    }

    /**
     * Both URLs are read from NaviHelper on each request.
     */
    private String getGetURL() {
        return mNaviHelper.getQueryUrl();
    }

    private String getPostURL() {
        return mNaviHelper.getUploadUrl();
    }

    /**
     * Returns "" for every code, so every desc produced through getDesc is empty.
     */
    private String getDesc(int errorCode) {
        return "";
    }
}
