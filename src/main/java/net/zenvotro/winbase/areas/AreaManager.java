/*
 * Loads province, city and county tables from one or more sources and serves lookups on them from
 * a single shared instance. setAreaFiles starts a background thread that holds mObj while
 * initAreas reads each source, choosing by path: a JSON asset (through jsonParse), a tab-separated
 * classpath or disk file, or a network request whose callback fills the tables later. Each source
 * path keys its own code-to-object maps in mProvinces, mCities and mCounties. The getters lock the
 * same mObj, so they wait for the load to finish. A "GET_CITY_CODE" local broadcast tells
 * listeners that data is ready.
 */
package net.zenvotro.winbase.areas;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol396;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; every table it holds is keyed first by source path and then by area
 * code.
 */
public class AreaManager {
    private static final String TAG = AreaManager.class.getSimpleName();

    public static final String AREA_FILE = "/afiles/province_city.txt";
    public static final String LOREAL_AREA_FILE = "/afiles/province_city_loreal.txt";
    public static final String WINRETAIL_AREA_FILE = "/afiles/province_city_dms.txt";
    public static final String WINRETAIL_ONLINE = "online";
    public static final String WINRETAIL_AREA = "assets://hxd_cities.txt";
    public static final String[] AREA_FILE_ARRAY = {
            AREA_FILE, LOREAL_AREA_FILE, WINRETAIL_AREA_FILE
    };
    private static final String START_TXT = "start";
    private static final String END_TXT = "end";
    private static AreaManager sAreaManager;
    /**
     * Starts at NOTINIT; setAreaFiles only starts a load from that state, and initAreas sets it
     * back to NOTINIT when a source fails.
     */
    private InitState       mInitState       = InitState.NOTINIT;
    /**
     * Lock shared by the loader thread and every getter, so reads see either no data or a finished
     * load of the file sources.
     */
    private final Object mObj = new Object();
    /**
     * Scratch maps that jsonParse rebuilds on each call and then registers under WINRETAIL_AREA.
     */
    private LinkedHashMap<String, AreaProvince> mMapProvince;
    private LinkedHashMap<String, AreaCity> mMapCities;
    private LinkedHashMap<String, AreaCounty> mMapCounties;
    /**
     * Code-to-name maps of the JSON provinces (pmap) and cities (cmap); jsonParse matches each
     * entry's parent code against their keys.
     */
    private HashMap<String, String> pmap = new HashMap<String, String>();
    private HashMap<String, String> cmap = new HashMap<String, String>();

    private AreaProvince mProvince = null;
    
    private AreaCity mCity = null;
    
    private Context mContext;


    /**
     * Source path -> area code -> area object, in insertion order, so lookups can be limited to
     * one source.
     */
    private HashMap<String, LinkedHashMap<String, AreaProvince>> mProvinces = new HashMap<>();
    private HashMap<String, LinkedHashMap<String, AreaCity>> mCities = new HashMap<>();
    private HashMap<String, LinkedHashMap<String, AreaCounty>> mCounties = new HashMap<>();

    enum InitState {

        INITED,

        INITING,

        NOTINIT
    }

    /**
     * The context argument is not used; the application context from WinBase is kept instead.
     */
    private AreaManager(Context context){
        mContext = WinBase.getApplication();
    }

    public static synchronized AreaManager getInstance(Context context) {
        if (sAreaManager == null) {
            sAreaManager = new AreaManager(context);
        }
        return sAreaManager;
    }

    public void setAreaFiles(final String[] files){
        // Checked without the lock, so a load only starts while nothing has been loaded and no
        // load has begun.
        if(mInitState.equals(InitState.NOTINIT) && files != null){
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Held across the whole load, so the getters block until every file source has
                    // been read.
                    synchronized (mObj) {
                        mInitState = InitState.INITING;
                        mProvinces.clear();
                        mCities.clear();
                        for (String file : files) {
                            if(!TextUtils.isEmpty(file)){
                                // Empty maps are registered before initAreas runs because the
                                // text-file parser and the online callback fetch them by key and
                                // fill them in place.
                                LinkedHashMap<String, AreaProvince> provices
                                     = new LinkedHashMap<>();
                                LinkedHashMap<String, AreaCity> cities
                                     = new LinkedHashMap<>();
                                LinkedHashMap<String, AreaCounty> counties
                                     = new LinkedHashMap<>();
                                mProvinces.put(file,provices);
                                mCities.put(file,cities);
                                mCounties.put(file,counties);
                                initAreas(file);
                            }
                        }
                        mInitState = InitState.INITED;
                        // Sent once after all sources have been handled; an online source sends
                        // its own broadcast later, when its response arrives.
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("GET_CITY_CODE"));
                    }

                }
            });
            // Runs one step below normal priority so the load competes less with the calling
            // thread.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            thread.start();
        }
    }

    /**
     * Picks the reader from the path: "assets" first, then "afiles" (classpath resource), then
     * "online" (network), and any other path is opened as a disk file. A null path falls back to
     * AREA_FILE.
     */
    private void initAreas(String file){
        if(file == null)
            file = AREA_FILE;
        InputStream is = null;

        AssetManager asm = mContext.getResources().getAssets();
        try {
            // An asset is read whole, its lines joined without separators, and handed to
            // jsonParse; the method returns here and skips the tab-separated parser.
            if(file.contains("assets")){
                is = asm.open(FileHelper.getAssetsFilePath(file));
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String str = null;
                StringBuffer sb = new StringBuffer();
                while((str = br.readLine()) != null){
                    sb.append(str);
                }
                String json = sb.toString().trim();
                jsonParse(json);
                return;
            }else if(file.contains("afiles")){
                is = new BufferedInputStream(AreaManager.class.getResourceAsStream(file));
            }else if(file.contains("online")) {
                // The request is asynchronous, so the method returns right away and the online
                // tables stay empty until the callback fills them.
                final WinProtocol396 p396 = new WinProtocol396(mContext, false);
                p396.setCallback(new WinProtocolBase.onResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {

                        // An error code of -1 shows the no-network message; any other non-zero
                        // code shows its mapped text only when that text is not empty.
                        if (response.mError == -1) {
                            int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                            WinToast.show(mContext, resid);
                        } else if (response.mError != 0) {
                            String msg1 = ErrorInfoConstants.getErrMsg(response.mError);
                            if(!TextUtils.isEmpty(msg1))
                                WinToast.show(mContext, msg1);
                        } else {
                            // On success the counties and cities maps from the response replace
                            // whole entries, while provinces are copied into the map setAreaFiles
                            // registered under "online", re-keyed by each province's code.
                            mCounties.put(WINRETAIL_ONLINE,p396.getCounties());
                            mCities.put(WINRETAIL_ONLINE,p396.getCities());
                            LinkedHashMap<String, AreaProvince> province = p396.getProvince();
                            LinkedHashMap<String, AreaProvince> provinceOut = mProvinces.get(WINRETAIL_ONLINE);
                            for(String key:province.keySet()){
                                AreaProvince areaProvince = province.get(key);
                                provinceOut.put(areaProvince.code, areaProvince);
                            }
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("GET_CITY_CODE"));
                        }
                    }
                });
                p396.sendRequest(true);
                return;
            }else {
                is = new FileInputStream(file);
            }

            String lineString = null;
            String[] lineParams = null;

            // Each line is trimmed, so the "\r" or "\n" that readLine leaves on the end is
            // removed; with "\r\n" endings the lone "\n" becomes an empty line and is skipped.
            while ((lineString = readLine(is)) != null) {
                lineString = lineString.trim();
                // A "#" anywhere in the line drops the whole line, not just the text after it.
                if (lineString.contains("#")) {
                    continue;
                }

                if (lineString.length() <= 0) {
                    continue;
                }

                lineParams = parseLine(lineString);

                if (lineParams == null) {
                    continue;
                }

                if (2 == lineParams.length && START_TXT.equalsIgnoreCase(lineParams[0])) {
                }

                // A four-field line is provinceCode, provinceName, cityCode, cityName. For
                // "11\tA\t1101\tB" then "11\tA\t1102\tC", province 11 is created on the first line
                // and reused on the second, so it ends up with cities 1101 and 1102.
                if (4 == lineParams.length) {
                    AreaProvince province = mProvinces.get(file).get(lineParams[0]);
                    if (null == province) {
                        province = new AreaProvince(lineParams[0], lineParams[1], HanziToPinyin.toPinyin(lineParams[1]));
                        if (!mProvinces.containsKey(lineParams[0])) {
                            mProvinces.get(file).put(lineParams[0], province);
                        }
                    }

                    // A new city is made for every line, so a repeated city code replaces the
                    // earlier entry in the city map while both objects stay in the province's city
                    // list.
                    AreaCity city = new AreaCity(lineParams[2], lineParams[3], HanziToPinyin.toPinyin(lineParams[3]));
                    mCities.get(file).put(lineParams[2], city);
                    province.addCity(city);
                }

                // A single-field line reading exactly "end" (case-sensitive) stops parsing;
                // anything after it is ignored.
                if (1 == lineParams.length && END_TXT.equals(lineParams[0])) {
                    break;
                }
            }
            mInitState = InitState.INITED;
        } catch (Exception e) {
            WinLog.e(e);
            mInitState = InitState.NOTINIT;
        } finally {
            UtilsClose.close(is);
        }
    }

    /**
     * Reads {"cities":[{"id","name","p"}, ...]} in three passes over the same array: an empty "p"
     * marks a province; a "p" equal to a province id marks a city; a "p" equal to a city id marks
     * a county. For entries id 1 (p ""), id 10 (p "1"), id 100 (p "10"), province 1 gets city 10
     * and city 10 gets county 100.
     */
    private void jsonParse(String json) {
        mMapProvince = new LinkedHashMap<>();
        mMapCities = new LinkedHashMap<>();
        mMapCounties = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray arr = jsonObject.getJSONArray("cities");
            for (int j = 0; j < arr.length(); j++) {
                JSONObject obj = arr.getJSONObject(j);
                String p = obj.getString("p");
                if (p.equals("")) {
                    String code = obj.getString("id");
                    String name = obj.getString("name");
                    if (!mMapProvince.containsKey(code)) {
                        mMapProvince.put(code, new AreaProvince(code, name));
                    }
                    pmap.put(code, name);
                }
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String p = obj.getString("p");
                // Walks every province entry for every array item, so this pass costs items times
                // provinces comparisons.
                for (Iterator it = pmap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = entry.getKey().toString();
                    entry.getValue().toString();
                    if (key.equals(p)) {
                        String code = obj.getString("id");
                        String name = obj.getString("name");
                        cmap.put(code, name);
                        AreaCity areaCity = new AreaCity(code, name);
                        mMapCities.put(code, areaCity);
                        mProvince = mMapProvince.get(key);
                        mProvince.addCity(areaCity);
                    }
                }
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String p = obj.getString("p");
                for (Iterator it = cmap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = entry.getKey().toString();
                    entry.getValue().toString();
                    if (key.equals(p)) {
                        String code = obj.getString("id");
                        String name = obj.getString("name");
                        AreaCounty areaCounty = new AreaCounty(code, name);
                        mMapCounties.put(code, areaCounty);
                        mCity = mMapCities.get(key);
                        mCity.addCounty(areaCounty);
                    }
                }
            }
            // Results are registered under WINRETAIL_AREA whatever asset path was passed,
            // replacing any maps that key already had; a JSON error leaves them unregistered.
            mCounties.put(WINRETAIL_AREA,mMapCounties);
            mCities.put(WINRETAIL_AREA,mMapCities);
            mProvinces.put(WINRETAIL_AREA,mMapProvince);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Splits on tabs only; a line with no tab comes back as a single field.
     */
    private String[] parseLine(String line) {
        if (line == null) {
            return null;
        }

        String[] params = line.split("\t");

        return params;
    }

    /**
     * Reads one byte at a time and stops after the first "\r" or "\n", which stays in the result.
     * It returns null only when the stream is already at its end; a last line without a terminator
     * is still returned.
     */
    private String readLine(InputStream is) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1];
        String line = null;
        try {
            while (true) {
                int len = is.read(buf);

                if (len == -1) {
                    break;
                }

                outputStream.write(buf, 0, len);
                // The whole buffer is decoded again on each byte with the platform default
                // charset, so a multi-byte character is only complete once all its bytes are in.
                line = outputStream.toString();

                if (line.endsWith("\r") || line.endsWith("\n")) {
                    break;
                }
            }

            outputStream.close();
        } catch (Exception e) {
            WinLog.e(e);
        }

        return line;
    }

    public boolean initedArea() {
        return InitState.INITED.equals(mInitState);
    }

    /**
     * Returns deep copies, so callers can change the list or its provinces without touching the
     * cache; an empty or unknown source gives an empty list.
     */
    public List<AreaProvince> getAllProvince(String source) {
        synchronized (mObj) {
            List<AreaProvince> provinces = new ArrayList<AreaProvince>();
            if(!TextUtils.isEmpty(source)){
                if (!mProvinces.containsKey(source)){
                    return provinces;
                }
                Collection<AreaProvince> ps = mProvinces.get(source).values();
                for (AreaProvince p : ps) {
                    provinces.add(p.deepClone());
                }
            }
            return provinces;
        }
    }

    /**
     * Unlike getAllProvince, returns the cached object itself, not a copy; null for empty
     * arguments, an unknown source or an unknown code.
     */
    public AreaProvince getProviceByCode(String source, String code) {
        synchronized (mObj) {
            AreaProvince province = null;
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(source)) {
                if(mProvinces.containsKey(source)){
                    province = mProvinces.get(source).get(code);
                }
            }
            return province;
        }
    }

    public AreaProvince getProviceByName(String source, String name) {
        synchronized (mObj) {
            AreaProvince province = null;
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(source)) {
                if(mProvinces.containsKey(source)){
                    List<AreaProvince> provinces = new ArrayList<AreaProvince>(mProvinces.get(source).values());
                    for (AreaProvince p : provinces) {
                        // Matches the first province in load order whose name equals, contains or
                        // is contained in the query, so searching "Foo" can return a stored "Foo
                        // City" if it comes first.
                        if (name.equals(p.getName()) || name.contains(p.getName()) || p.getName().contains(name)) {
                            province = p;
                            break;
                        }
                    }
                }
            }
            return province;
        }
    }

    /**
     * Same contract as getAllProvince: deep copies, and an empty list for an empty or unknown
     * source.
     */
    public List<AreaCity> getAllCities(String source) {
        synchronized (mObj) {
            List<AreaCity> cities = new ArrayList<AreaCity>();
            if(!TextUtils.isEmpty(source)){
                if (!mCities.containsKey(source)){
                    return cities;
                }
                Collection<AreaCity> cs = mCities.get(source).values();
                for (AreaCity c : cs) {
                    cities.add(c.deepClone());
                }
            }
            return cities;
        }
    }

    public List<AreaCounty> getAllCounties(String source) {
        synchronized (mObj) {
            List<AreaCounty> counties = new ArrayList<AreaCounty>();
            if(!TextUtils.isEmpty(source)){
                if (!mCounties.containsKey(source)){
                    return counties;
                }
                Collection<AreaCounty> cs = mCounties.get(source).values();
                for (AreaCounty c : cs) {
                    counties.add(c.deepClone());
                }
            }
            return counties;
        }
    }

    public AreaCity getCityByCode(String source, String code) {
        synchronized (mObj) {
            AreaCity city = null;
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(source)) {
                if(mCities.containsKey(source)){
                    city = mCities.get(source).get(code);
                }
            }
            return city;
        }
    }

    /**
     * Uses the same two-way substring rule as getProviceByName and returns the first cached match
     * in load order.
     */
    public AreaCity getCityByName(String source, String name) {
        synchronized (mObj) {
            AreaCity city = null;

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(source)) {
                if(mCities.containsKey(source)) {
                    List<AreaCity> cities = new ArrayList<AreaCity>(mCities.get(source).values());
                    for (AreaCity c : cities) {
                        if (name.equals(c.getName()) || name.contains(c.getName()) || c.getName().contains(name)) {
                            city = c;
                            break;
                        }
                    }
                }
            }

            return city;
        }
    }

    public AreaCounty getCountyByCode(String source, String code) {
        synchronized (mObj) {
            AreaCounty areaCounty = null;
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(source)) {
                if(mCounties.containsKey(source)) {
                    areaCounty = mCounties.get(source).get(code);
                }
            }
            return areaCounty;
        }
    }

    /**
     * Uses the same two-way substring rule; since county names repeat across cities, the first
     * match in load order wins.
     */
    public AreaCounty getCountyByName(String source, String name) {
        synchronized (mObj) {
            AreaCounty areaCounty = null;
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(source)) {
                if(mCounties.containsKey(source)) {
                    List<AreaCounty> countys = new ArrayList<AreaCounty>(mCounties.get(source).values());
                    for (AreaCounty c : countys) {
                        if (name.equals(c.getName()) || name.contains(c.getName()) || c.getName().contains(name)) {
                            areaCounty = c;
                            break;
                        }
                    }
                }
            }
            return areaCounty;
        }
    }

}
