/*
 * Offers static entry points for the video features: each one builds a protocol object (286 to
 * 289, or 399 for filter options), registers an anonymous callback and sends the request. The
 * callback checks response.mError; on 0 it usually parses the JSON content's "list" array into
 * model objects and calls onSucc with the parsed value and the raw content, otherwise it calls
 * onFail with the code, message and content. Nothing is kept between calls, so each method stands
 * alone.
 */
package net.zenvotro.component.protocol.p2xx.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.p2xx.WinProtocol286;
import net.zenvotro.component.protocol.p2xx.WinProtocol287;
import net.zenvotro.component.protocol.p2xx.WinProtocol288;
import net.zenvotro.component.protocol.p2xx.WinProtocol289;
import net.zenvotro.component.protocol.p2xx.modle.M286Response;
import net.zenvotro.component.protocol.p2xx.modle.M289Response;
import net.zenvotro.component.protocol.p3xx.model.M399VideoFilterResponse;
import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.datasrc.protocol.WinProtocol399;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static and each request keeps its own protocol object and
 * callback.
 */
public class RequestOfVideoManager {
    private final static String TAG = RequestOfVideoManager.class.getSimpleName();

    /**
     * Fetches one page of videos. The list passed to onSucc is null, not empty, when "list" is
     * missing or empty or the content is not valid JSON, so callers must check for null.
     */
    public static void getVideos(Context context, String userId, int page, int pageSize,
            final MallCallback<List<M286Response>> callback) {

        WinProtocol286 protocol = new WinProtocol286(context, userId, page,
                pageSize);
        // setCallback is called before sendRequest so the handler is in place when the request
        // goes out.
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // response is used without a null check, and type is not looked at; only mError
                // decides between success and failure.
                if (response.mError == 0) {
                    List<M286Response> result = null;
                    try {
                        JSONArray array = new JSONObject(response.mContent)
                                .optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            result = new ArrayList<M286Response>();
                            for (int i = 0; i < array.length(); i++) {
                                result.add(new M286Response(array.optJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                        // Any partly built list is discarded, and onSucc still runs, with null.
                        result = null;
                    }
                    // Success is reported even when parsing failed; the raw content is passed
                    // alongside the parsed value.
                    callback.onSucc(result, response.mContent);
                } else {
                    // On failure the error code, the message from the protocol layer and the raw
                    // content are passed on unchanged.
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 视频过滤
     * 
     * @param userId
     * @param page
     * @param pageSize
     * @param tagsStr
     * @param callback
     */
    public static void getVideosByFilter(Context context, String userId, int page, int pageSize,
            String tagsStr, final MallCallback<List<M286Response>> callback) {
        // Same as getVideos, but the extra tagsStr goes to a different WinProtocol286 constructor;
        // reply handling is identical.
        WinProtocol286 protocol = new WinProtocol286(context, userId, page,
                pageSize, tagsStr);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M286Response> result = null;
                    try {
                        JSONArray array = new JSONObject(response.mContent)
                                .optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            result = new ArrayList<M286Response>();
                            for (int i = 0; i < array.length(); i++) {
                                result.add(new M286Response(array.optJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                        result = null;
                    }
                    callback.onSucc(result, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 获取单个视频的信息
     * 
     * @param userId
     * @param videoId
     * @param callback
     */
    public static void getVideosByVideoId(Context context, String userId, String videoId,
            final MallCallback<M286Response> callback) {
        // Uses the id-based WinProtocol286 constructor and keeps only the first element of "list";
        // further elements are ignored, and an empty or missing list gives null.
        WinProtocol286 protocol = new WinProtocol286(context, userId, videoId);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    M286Response result = null;
                    try {
                        JSONArray array = new JSONObject(response.mContent)
                                .optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            result = new M286Response(array.optJSONObject(0));
                        }
                    } catch (JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                        result = null;
                    }
                    callback.onSucc(result, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 视频播放上报
     * 
     * @param userId
     * @param videoId
     * @param callback
     */
    public static void postPlayVideoEvent(Context context, String userId, String videoId,
            final MallCallback<String> callback) {
        // Protocol 288 has no parsed result here: the raw content is passed as both the value and
        // the content of onSucc.
        WinProtocol288 protocol = new WinProtocol288(context, userId, videoId);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(response.mContent, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 获取答题次数
     * 
     * @param userId
     * @param videoId
     * @param playRecordId
     * @param callback
     */
    public static void getAnswerTimes(Context context, String userId, String videoId,
            String playRecordId, final MallCallback<String> callback) {
        // Like postPlayVideoEvent, this returns the raw content unparsed, so the caller reads
        // whatever it needs from the JSON text.
        WinProtocol287 protocol287 = new WinProtocol287(context, userId, videoId, playRecordId);
        protocol287.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    callback.onSucc(response.mContent, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol287.sendRequest(true);
    }

    /**
     * Loads filter options as M399VideoFilterResponse items; on success the list may be empty or
     * null, as the parsing below shows.
     */
    public static void getVideoFilter(Context context, String datasrc, String userId, String op,
            final MallCallback<List<M399VideoFilterResponse>> callback) {

        // The filter request is described by a DataSrcEntity built from datasrc, userId and op,
        // and it is sent through WinProtocol399.
        DataSrcEntity entity = DataSrcEntity.getDataSrcEntity(datasrc, userId, op);

        WinProtocol399 protocol399 = new WinProtocol399(context, entity);
        protocol399.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M399VideoFilterResponse> tagValueList = null;
                    try {
                        // Unlike the other methods this uses getJSONArray, which throws when
                        // "list" is missing; the catch then leaves tagValueList null, whereas a
                        // present but empty array yields an empty list.
                        JSONArray jsonArray = new JSONObject(response.mContent).getJSONArray("list");
                        tagValueList = new ArrayList<M399VideoFilterResponse>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                tagValueList.add(new M399VideoFilterResponse(jsonArray.optJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        WinLog.e(e);
                    }
                    callback.onSucc(tagValueList, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol399.sendRequest(true);
    }

    /**
     * 获取视频解说信息
     * 
     * @param userId
     * @param videoId
     * @param pointTime
     * @param callback
     */
    public static void getVideoCommentaries(Context context, String userId, String videoId,
            String pointTime,
            final MallCallback<List<M289Response>> callback) {
        // Parsed like getVideos but into M289Response items; a blank userId, videoId or pointTime
        // is left out of the request by WinProtocol289.
        WinProtocol289 protocol = new WinProtocol289(context, userId, videoId, pointTime);
        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError == 0) {
                    List<M289Response> result = null;
                    try {
                        JSONArray array = new JSONObject(response.mContent)
                                .optJSONArray("list");
                        if (array != null && array.length() > 0) {
                            result = new ArrayList<M289Response>();
                            for (int i = 0; i < array.length(); i++) {
                                result.add(new M289Response(array.optJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                        result = null;
                    }
                    // As in getVideos, result is null when the list is absent, empty or
                    // unparsable.
                    callback.onSucc(result, response.mContent);
                } else {
                    callback.onFail(response.mError, message, response.mContent);
                }
            }
        });
        protocol.sendRequest(true);
    }
}
