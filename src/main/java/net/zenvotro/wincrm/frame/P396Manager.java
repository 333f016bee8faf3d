/*
 * Keeps one in-memory list of provinces and their cities, picks a default city from it, and
 * compares that default with the city named by a location broadcast. requestFromNet first fills
 * the list from a copy cached in shared preferences, then sends a WinProtocol396 request whose
 * reply refreshes that cache. Listeners hear onLoadedCities, onCityChanged and onDiffCity as these
 * steps finish. The default city's code is stored in WinBaseShared under key_location_code, and
 * isRequesting blocks lookups and default changes while a request is in flight. A location can
 * arrive before or after the list loads, so both the receiver and the load path call afterLoc,
 * which does nothing until the list has entries.
 */
package net.zenvotro.wincrm.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol396;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsSharedPreference;

public class P396Manager {

    /**
     * Shared-preferences key for the raw reply text, written only when that reply parsed to a
     * non-empty list and replayed by initAreaFromLocal.
     */
    private static final String KEY_LOCAL_CITIES = "key_local_cities_396";

    /**
     * Runs on each local LOCATION_UPDATED broadcast: it marks the manager as located, takes the
     * city name if a fix exists, and re-checks it against the saved default.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null || !TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                return;
            }
            isLocated = true;
            // mLocation is replaced only when BaiduMapHelper reports a fix; otherwise the previous
            // name, possibly null, is checked again.
            if(BaiduMapHelper.isGetted()) {
                mLocation = BaiduMapHelper.getCity();
            }
            afterLoc();
        }
    };

    private Context mContext;
    /**
     * True from sending the request until its callback ends; while set, getProvinces and getCities
     * return null and setDefaultCity and requestFromNet return at once.
     */
    private boolean isRequesting = false;
    private static P396Manager sInstance;
    private AreaCity mDftCity;
    private List<AreaProvince> mProvinces;
    private List<P396MngListener> mListeners;
    /**
     * City name from the last location fix, or null if none has arrived; it is matched to the list
     * by name, not by code.
     */
    private String mLocation;
    /**
     * Set by any location broadcast, even one without a fix, so a list that loads later still runs
     * afterLoc.
     */
    private boolean isLocated;

    private P396Manager(){
        this.mContext = WinBase.getApplication();
        mProvinces = new ArrayList<AreaProvince>();
        mListeners = new ArrayList<P396MngListener>();
        isLocated = false;

        IntentFilter ifr = new IntentFilter();
        ifr.addAction("LOCATION_UPDATED");
        // Registered on the application context for the manager's lifetime; destory unregisters
        // it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, ifr);
    }

    /**
     * Used by destory to drop the singleton, so the next getInstance builds a new manager with a
     * new receiver.
     */
    private static synchronized void setP396Manager(P396Manager inst) {

        sInstance = inst;
    }

    public static synchronized P396Manager getInstance() {

        if (sInstance == null) {
            sInstance = new P396Manager();
        }
        return sInstance;
    }

    /**
     * Both empty counts as the same city, and exactly one empty counts as different. Otherwise
     * both names are trimmed, shortened and compared exactly, so 上海市 and 上海 both become 上海 and
     * match.
     */
    public static boolean isSameCiy(String location, String district) {
       boolean result = false;
        if (TextUtils.isEmpty(location) && TextUtils.isEmpty(district)) {
            result = true;
        } else if (!TextUtils.isEmpty(location) && !TextUtils.isEmpty(district)) {
            String tmpLoc = location.trim();
            // A name that contains 市 anywhere loses its last character, whichever character that
            // is.
            if (tmpLoc.indexOf("市") != -1) {
                tmpLoc = tmpLoc.substring(0, tmpLoc.length() - 1);
            }

            String tmpDef = district.trim();
            if (tmpDef.indexOf("市") != -1) {
                tmpDef = tmpDef.substring(0, tmpDef.length() - 1);
            }

            result = tmpDef.equals(tmpLoc);
        }
        return result;
    }

    public static interface P396MngListener {

        public void onLoadedCities(List<AreaProvince> area);
        public void onDiffCity(AreaCity loc, boolean isInArea);
        public void onCityChanged(AreaCity newCity);
    }

    public void addListener(P396MngListener lsr) {
        mListeners.add(lsr);
    }

    public void removeListener(P396MngListener lsr) {
        mListeners.remove(lsr);
    }

    public AreaCity getDefaultCity() {
       return mDftCity;
    }

    public void setDefaultCity(AreaCity city) {
        setDefaultCity(city, false);
    }

    /**
     * Lookup order is the located name, then the user profile's city field, then the default city;
     * with no location fix, the first step is skipped. Returns null before the list has loaded.
     */
    public AreaCity getLoctedCity(IWinUserInfo userInfo) {
        AreaCity result = null;
        if(mProvinces == null || mProvinces.isEmpty()) {
            return result;
        }
        if(mLocation == null ) {
            if(userInfo != null) {
                result = getCityByName(userInfo.getString("city"));
            }
            if(result == null) {
                result = getDefaultCity();
            }
        } else {
            result = getCityByName(mLocation);
            if(result == null && userInfo != null) {
                result = getCityByName(userInfo.getString("city"));
            }
            if(result == null) {
                result = getDefaultCity();
            }
        }
        return result;
    }

    /**
     * Ignored while a request runs, before the list loads, or for a city without a code. The
     * stored default is the list's own AreaCity with the same code, not the argument itself.
     */
    public void setDefaultCity(AreaCity city, boolean isfromUser) {

        if (isRequesting || mProvinces.isEmpty() || city == null || TextUtils.isEmpty(city.getCode())) {
            return;
        }

        // The break leaves only the inner loop, so later provinces are still scanned and the last
        // match wins. With no match, mDftCity keeps its previous value, and that value is still
        // saved and announced below.
        for (AreaProvince item : mProvinces) {
            for (AreaCity c : item.getCities()) {
                if (c.getCode().equals(city.getCode())) {
                    mDftCity = c;
                    break;
                }
            }
        }

        if (mDftCity != null) {
            WinBaseShared.setShared(mContext, "key_location_code", mDftCity.getCode());
            for (P396MngListener lsr : mListeners) {
                lsr.onCityChanged(mDftCity);
            }
        }
    }

    public String getDftCityCode() {
        return mDftCity == null ? null : mDftCity.getCode();
    }

    /**
     * Returns the live list, not a copy. An empty list gives null and starts a load, and the
     * caller hears about the result through onLoadedCities.
     */
    public List<AreaProvince> getProvinces() {
        List<AreaProvince> areas = null;
        if (!isRequesting) {
            if (mProvinces != null && !mProvinces.isEmpty()) {
                areas = mProvinces;
            } else {
                requestFromNet();
            }
        }
        return areas;
    }

    /**
     * Flattens all provinces into a new list. It is null while a request runs, and empty when
     * nothing is loaded yet, in which case a load is started.
     */
    public List<AreaCity> getCities() {
        List<AreaCity> cities = null;
        if (!isRequesting) {
            cities = new ArrayList<AreaCity>();
            if (mProvinces != null && !mProvinces.isEmpty()) {
                for (AreaProvince p : mProvinces) {
                    cities.addAll(p.getCities());
                }
            } else {
                requestFromNet();
            }
        }
        return cities;
    }

    public void requestFromNet(){
        if (isRequesting) {
            return;
        }
        // The cached copy fills the list synchronously, so the default city and the location check
        // can run before the network replies.
        if (mProvinces.isEmpty()) {
            initAreaFromLocal();
        }

        if (!mProvinces.isEmpty()) {
            initDftCity();
            if(isLocated) {
                afterLoc();
            }
        }

        // Set before sending and cleared at the end of the callback on every branch.
        isRequesting = true;
        WinProtocol396 p396 = new WinProtocol396(mContext, false);
        p396.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // An mError of -1 shows the load_acvt_no_nw string. Other nonzero codes show a
                // toast only when ErrorInfoConstants has text for them.
                if (response.mError == -1) {
                    int resid = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                    WinToast.show(mContext, resid);
                } else if(response.mError != 0) {
                    String msg = ErrorInfoConstants.getErrMsg(response.mError);
                    if(!TextUtils.isEmpty(msg)) {
                        WinToast.show(mContext, msg);
                    }
                } else {
                    // Caches the raw reply only when it parsed to a non-empty list, so an empty
                    // reply never overwrites a good cache.
                    if (p396.getResult() != null && !p396.getResult().isEmpty()) {
                        saveArea2Local(response.mContent);
                    }
                    // The reply is applied only when nothing came from the cache. If the cache
                    // filled the list, fresh data is just saved for the next load, and no
                    // onLoadedCities is sent.
                    if (mProvinces.isEmpty()) {
                        initAreaFrom396(p396);
                        // The default city, the location check and onLoadedCities all run inside a
                        // ForeTask, after the provinces have been filled here.
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                initDftCity();
                                if(isLocated) {
                                    afterLoc();
                                }
                                for (P396MngListener lsr : mListeners) {
                                    lsr.onLoadedCities(mProvinces);
                                }
                            }}.start();
                    }
                }

                isRequesting = false;
            }
        });
        p396.sendRequest(true);
    }

    /**
     * Takes the saved code first and falls back to the user profile's cityId. Each code is looked
     * up in the loaded list, and onCityChanged fires only when one is found.
     */
    public void initDftCity() {

        String code = WinBaseShared.getShared(mContext, "key_location_code");
        mDftCity = getCity(code);
        if (mDftCity == null) {
            IWinUserManager mUserMgr = WinUserManagerHelper.getUserManager(mContext);
            IWinUserInfo userinfo = mUserMgr.getUserInfo();
            if (userinfo != null) {
                code = userinfo.getString("cityId");
            }
            // If neither source gives a listed code, mDftCity ends up null and no listener is
            // called.
            mDftCity = getCity(code);
        }

        if (mDftCity != null) {
            for (P396MngListener lsr : mListeners) {
                lsr.onCityChanged(mDftCity);
            }
        }
    }

    /**
     * Matches through isSameCiy, so a located 上海 finds a listed 上海市. As in setDefaultCity, a match
     * in a later province replaces an earlier one.
     */
    private AreaCity getCityByName(String name) {
        AreaCity city = null;

        if(!TextUtils.isEmpty(name)) {
            for (AreaProvince item : mProvinces) {
                for (AreaCity c : item.getCities()) {
                    if(isSameCiy(name, c.getName())) {
                        city = c;
                        break;
                    }
                }
            }
        }
        return city;
    }

    /**
     * Matches the code exactly; a null or empty code gives null without scanning.
     */
    private AreaCity getCity(String code) {
        AreaCity city = null;

        if(!TextUtils.isEmpty(code)) {
            for (AreaProvince item : mProvinces) {
                for (AreaCity c : item.getCities()) {
                    if(code.equals(c.getCode())) {
                        city = c;
                        break;
                    }
                }
            }
        }
        return city;
    }

    /**
     * Tells listeners when the located city differs from the saved default. With no fix, they get
     * onDiffCity(null, false).
     */
    private void afterLoc() {

        if(mProvinces == null || mProvinces.isEmpty()) {
            return;
        }
        if(mLocation == null ) {
            for(P396MngListener lsr : mListeners) {
                lsr.onDiffCity(null, false);
            }
        } else {
            // Reads the saved code from shared preferences rather than mDftCity, so the check is
            // against the persisted default.
            String code =  WinBaseShared.getShared(mContext, "key_location_code");
            AreaCity city = getCity(code);
            boolean isIn = true;
            AreaCity locCity = getCityByName(mLocation);
            // A located city missing from the list is wrapped in an AreaCity without a code and
            // flagged isIn=false; setDefaultCity would ignore such a city.
            if(locCity == null) {
                locCity = new AreaCity(null, mLocation);
                isIn = false;
            }
            // Notifies when there is no saved default, or when its name differs from the located
            // one; a match stays silent. Example: with 上海市 saved and 北京 located but not listed,
            // listeners get onDiffCity(AreaCity(null, 北京), false).
            if (city == null) {
                for(P396MngListener lsr : mListeners) {
                    lsr.onDiffCity(locCity, isIn);
                }
            } else if (!isSameCiy(mLocation, city.getName())) {
                for(P396MngListener lsr : mListeners) {
                    lsr.onDiffCity(locCity, isIn);
                }
            }
        }
    }

    /**
     * Clears all state, unregisters the receiver and drops the singleton. A later getInstance
     * starts over with an empty list.
     */
    public void destory(){
        setP396Manager(null);
        mProvinces.clear();
        mListeners.clear();
        mDftCity = null;
        mLocation = null;
        isLocated = false;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    /**
     * Treats codes as matching when either one is a prefix of the other, so 31 and 3101 match.
     * Both empty also match, and exactly one empty does not.
     */
    public boolean isSameProvince(String loc,String code) {
        boolean result = false;
        if (TextUtils.isEmpty(loc) && TextUtils.isEmpty(code)) {
            result = true;
        } else if(!TextUtils.isEmpty(loc) && !TextUtils.isEmpty(code)){
            result = loc.startsWith(code) || code.startsWith(loc);
        }
        return result;
    }

    private void initAreaFromLocal(){

        String localArea = UtilsSharedPreference.getStringValue(mContext, KEY_LOCAL_CITIES);
        if (!TextUtils.isEmpty(localArea)) {
            // Wraps the cached text in a Response marked mError 0 and passes it to onResult.
            // getResult() is then read exactly as for a network reply.
            Response resp = new Response(null);
            resp.mError = 0;
            resp.mContent = localArea;
            WinProtocol396 p396 = new WinProtocol396(mContext, false);
            p396.onResult(0, resp, null);
            initAreaFrom396(p396);
        }
    }

    /**
     * Appends rather than replaces; both callers use it only when mProvinces is empty.
     */
    private void initAreaFrom396(WinProtocol396 p396){
        if(p396.getResult() != null) {
            mProvinces.addAll(p396.getResult());
            for(AreaProvince item : mProvinces) {
                // A municipality with no cities gets one city carrying the province's own code and
                // name, so code and name lookups can find it.
                if(item.getCities().isEmpty() && item.isMunicipalities()) {
                    item.addCity(new AreaCity(item.getCode(), item.getName(), null));
                }
            }
        }
    }

    /**
     * Stores the raw reply text unchanged under KEY_LOCAL_CITIES, for initAreaFromLocal to parse
     * later.
     */
    public void saveArea2Local(String value){
        UtilsSharedPreference.setStringValue(mContext, KEY_LOCAL_CITIES, value);
    }

}
