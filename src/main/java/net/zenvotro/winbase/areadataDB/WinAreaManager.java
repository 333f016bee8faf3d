package net.zenvotro.winbase.areadataDB;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.datasrc.entity.DataSrcEntity;
import net.zenvotro.winbase.datasrc.protocol.WinProtocol399;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.upload.IAreaPickerListener;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City data management tool class
 */
public class WinAreaManager implements WinProtocolBase.onResultCallback {

    private static final String WINRETAIL_DATABASE = "database";


    public static final String LIST = "list";
    public static final String REGIONCODE = "regionCode";
    public static final String NAME = "name";
    public static final String P = "p";
    public static final String WINRETAIL_AREA = "assets://hxd_cities.txt";

    private static WinAreaManager instance;
    private AreaDBOperation mAreaDbOperation;
    private Context mContext;


    public synchronized static WinAreaManager getInstance() {
        if (instance == null) {
            instance = new WinAreaManager();
        }
        return instance;
    }

    private WinAreaManager() {
        init();
    }

    private void init() {
        mContext = WinBase.getApplication();
        mAreaDbOperation = AreaDBOperation.getsInstance(mContext);
    }

    /**
     * Reads the area list from the assets file, adds it to the database and returns it.
     */
    public List<AreaDataEntity> getProvice() {

        List<AreaDataEntity> mlist = new ArrayList<AreaDataEntity>();
        AssetManager asm = mContext.getResources().getAssets();
        InputStream is;
        try {
            is = asm.open(FileHelper.getAssetsFilePath(WINRETAIL_AREA));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str = null;
            StringBuffer stringBuffer = new StringBuffer();
            while ((str = br.readLine()) != null) {
                stringBuffer.append(str);
            }

            // Lines are joined without separators, so the asset must hold one JSON object whose
            // tokens do not rely on line breaks.
            String resultStr = stringBuffer.toString().trim();
            // A JSON parse failure is caught inside jsonParseProvice, so a malformed file yields
            // an empty or partial list that is still passed to addAreas.
            mlist = jsonParseProvice(resultStr);
            // Every call inserts the whole asset list again; repeated calls depend on addArea's
            // handling of existing rows.
            addAreas(mlist);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mlist;
    }

    private List<AreaDataEntity> jsonParseProvice(String jsonString) {
        List<AreaDataEntity> mlist = new ArrayList<AreaDataEntity>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            // getJSONArray and getString throw when a key is missing, so one bad entry stops
            // parsing and only the entries before it are kept.
            JSONArray jsonArray = jsonObject.getJSONArray(LIST);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String name = jsonObject2.getString(NAME);
                String p = jsonObject2.getString(P);
                String regionCode = jsonObject2.getString(REGIONCODE);
                AreaDataEntity provice = new AreaDataEntity(regionCode, name, p);
                mlist.add(provice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mlist;
    }

    /*
     * Requests the areas for the given region code and reports the result to the listener.
     */
    public void getAreas(String reigonCode, final IAreaPickerListener listener) {
        DataSrcEntity dataSrcEntity = DataSrcEntity.getAreaCode(reigonCode);
        final WinProtocol399 winProtocol399 = new WinProtocol399(WinBase.getApplication(), dataSrcEntity);
        winProtocol399.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                List<AreaDataEntity> list = new ArrayList<AreaDataEntity>();
                // The error code is read before the content, and response is used without a null
                // check.
                if (response.mError == 0) {
                    // A successful response with empty content gives the listener an empty list.
                    if (!TextUtils.isEmpty(response.mContent)) {
                        try {
                            JSONObject json = new JSONObject(response.mContent);
                            JSONArray jsonArray = json.optJSONArray(LIST);
                            // The length check is always true once the array is non-null; a
                            // missing "list" gives the listener an empty list, not an error.
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject subJson = jsonArray.optJSONObject(i);
                                    // optJSONObject returns null for non-object entries, and
                                    // creatByJson receives that null.
                                    list.add(AreaDataEntity.creatByJson(subJson));
                                }
                            }

                            resultCallback(listener, list);
                        } catch (Exception e) {
                            WinLog.e(e.getMessage());
                            resultErrorCallback(listener, 0, mContext.getString(R.string.server_err_code_39202));
                        }
                    } else {
                        resultCallback(listener, list);
                    }
                } else {
                    resultErrorCallback(listener, response.mError, ErrorInfoConstants.getErrMsg(response.mError));
                }

                // The callback is detached after every result so the protocol object does not keep
                // the listener alive.
                winProtocol399.removeCallback();
            }
        });
        // The callback must be set before sending, or an early result would be lost.
        winProtocol399.sendRequest(false);
    }

    private void resultCallback(IAreaPickerListener listener, List<AreaDataEntity> list) {

        if (listener != null)
            listener.onIAreaPicker(list, true);
    }

    private void resultErrorCallback(IAreaPickerListener listener, int errorCode, String errorMag) {

        if (listener != null)
            listener.onGetFailed(errorMag);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        switch (type) {
        default:
            return;
        }
    }

    /**
     * @return always false
     */
    public Boolean initLocalArea(String path) {

        return false;

    };

    /**
     * for the user to query the data version
     * 
     * @return the current database version number
     */
    public String getAreaVersion() {
        return mAreaDbOperation.getUpdate();
    }

    /**
     * Data Version; does nothing.
     * 
     * @param version
     */
    public void setAreaVersion(String version) {

    }

    /**
     * batch add
     * 
     * @param areaList
     *            areas to add to the database
     * @return the result of the database insert
     */
    public int addAreas(List<AreaDataEntity> areaList) {
        return mAreaDbOperation.addArea(areaList);
    }

    /**
     * batch update
     * 
     * @param areaList
     * @return the number of areas whose update returned a non-zero result
     */
    public int updateAreas(List<AreaDataEntity> areaList) {
        int updatedAreaNum = 0;

        int result;
        // A null list throws; an empty list returns 0.
        for (AreaDataEntity area : areaList) {
            result = mAreaDbOperation.updateArea(area);
            if (result != 0) {
                updatedAreaNum++;
            }
        }
        return updatedAreaNum;
    }

    /**
     * Delete area data
     * 
     * @param areaId
     *            id of the area to delete; when empty and recursive, all areas are deleted
     * @param recursive
     *            whether to delete without looking up the area's parent
     * @return the number of deleted areas
     */
    public int deleteAreas(String areaId, Boolean recursive) {

        int deletedAreaNum = 0;
        // Unboxing a null Boolean here throws NullPointerException.
        if (recursive) {
            if (TextUtils.isEmpty(areaId)) {
                // Empty parent and empty id is the delete-everything case.
                deletedAreaNum = mAreaDbOperation.deleteArea("", "");
            } else {
                deletedAreaNum = mAreaDbOperation.deleteArea("", areaId);
            }

        } else {
            // A non-recursive call with an empty id deletes nothing and returns 0.
            if (!TextUtils.isEmpty(areaId)) {

                List<AreaDataEntity> list = mAreaDbOperation.queryAreaById("", areaId);
                // An empty result is skipped, so an unknown id deletes nothing and returns 0.
                if (!list.isEmpty() && list.get(0) != null) {
                    String pId = list.get(0).mP;
                    deletedAreaNum = mAreaDbOperation.deleteArea(pId, areaId);
                }

            }

        }

        return deletedAreaNum;
    }

    /**
     * Query a region's information by region ID
     * 
     * @param areaId
     *            the area ID; when empty, the query is made with an empty ID
     * @return the matching areas
     */
    public List<AreaDataEntity> getAreasById(String areaId) {
        List<AreaDataEntity> list = new ArrayList<AreaDataEntity>();
        if (TextUtils.isEmpty(areaId)) {
            list = mAreaDbOperation.queryAreaById("", "");
        } else {
            list = mAreaDbOperation.queryAreaById("", areaId);
        }

        return list;
    }

    /**
     * 
     * @param p
     * @return the child areas of the given parent
     */
    public List<AreaDataEntity> getChildAreasById(String p) {

        return mAreaDbOperation.queryAreaById(p, "");
    }

    /**
     * 
     * @param id
     * @return the parent area of the given area, or null for a top-level area, an unknown id or
     *         an unknown parent
     */
    public AreaDataEntity getParentAreaById(String id) {
        List<AreaDataEntity> list = mAreaDbOperation.queryAreaById("", id);
        // A top-level area has an empty p, which would query all top-level areas.
        if (list.isEmpty() || TextUtils.isEmpty(list.get(0).mP)) {
            return null;
        }
        String pId = list.get(0).mP;
        list = mAreaDbOperation.queryAreaById("", pId);
        AreaDataEntity parentEntity = list.isEmpty() ? null : list.get(0);
        return parentEntity;
    }

    /**
     * Query areas whose name equals the given name.
     * 
     * @param name
     * @return the matching areas
     */
    public List<AreaDataEntity> getAreasByName(String name) {

        // The database match may be broader than equality, so results are filtered to exact,
        // case-sensitive name matches.
        List<AreaDataEntity> list = mAreaDbOperation.queryAreaByName("", name);
        List<AreaDataEntity> mlist = new ArrayList<AreaDataEntity>();
        for (AreaDataEntity area : list) {
            if (TextUtils.equals(name, area.mName)) {
                mlist.add(area);
            }
        }
        return mlist;
    }

    /**
     * Query areas by ID.
     * 
     * @param key
     *            The query keywords
     * @return the query result list
     */
    public List<AreaDataEntity> searchAreasById(String key) {
        return mAreaDbOperation.queryAreaById("", key);
    }

    /**
     * Query areas by name.
     * 
     * @param key
     *            The query keywords
     * @return the query result list
     */
    public List<AreaDataEntity> searchAreasByName(String key) {
        return mAreaDbOperation.queryAreaByName("", key);
    }
}
