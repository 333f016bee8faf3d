/*
 * Keeps one process-wide snapshot of the last location in static fields, saves it to the
 * "bd_location" preferences and rebuilds an android Location from them. It also reaches the map,
 * location and POI component classes by name through reflection, so this adapter compiles and runs
 * without them. Each lookup logs its failure and returns null or false, and the caller must check
 * that result. The setters have to run before saveLocation, because saveLocation only reads the
 * static fields, and getLocation only sees what a previous saveLocation committed.
 */
package net.zenvotro.component.libadapter.baidulocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.utils.UtilsFloat;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class BaiduMapHelper extends WinUnProguard {

    private static final String TAG = BaiduMapHelper.class.getSimpleName();

    /**
     * getLocation maps a stored type equal to this constant to the network provider, and also uses
     * it as the default when no type was ever saved.
     */
    public static final int TYPENETWORKLOCATION = 161;
    public static final String COORD_TYPE_BD09L = "bd09l";
    public static final String COORD_TYPE_BD09 = "bd09";
    public static final String COORD_TYPE_GCJ = "gcj02";

    public static final String LOCATION_SHARED = "bd_location";
    public static final String LOCATION_LON = "bd_lon";
    public static final String LOCATION_LAT = "bd_lat";
    public static final String LOCATION_TYPE = "bd_type";
    public static final String LOCATION_STREET = "bd_street";
    public static final String LOCATION_DISTRICT = "bd_district";
    public static final String LOCATION_CITY = "bd_city";
    public static final String LOCATION_PROVINCE = "bd_province";

    /**
     * These preference keys are reused as the key names of the Bundle extras that getLocation
     * attaches to the Location.
     */
    public static final String LOCATION_RADIUS = "bd_raduis";
    public static final String LOCATION_COORTYPE = "bd_coortype";

    public static final String KEY_BRAND = "key_brand";
    public static final String KEY_DATA = "key_data";
    public static final String RESOUT_DATA = "resout_data";

    public static final String SELECTED_CITY_KEY = "expandablecitiesactivity.selected.city";
    public static final String BD_LOCATION = "baidu.location";

    public static final String RIGHT_BUTTON_CLICK_JUMP_CLASS = "rightbtnclass";

    public static final String NEAR_STORE_POICODE = "poiCode";

    /**
     * The snapshot fields start at 0 or null until the setters run, and saveLocation writes
     * whatever they hold at that moment.
     */
    private static double sLongitude;
    private static double sLatitude;
    private static String sProvince;
    private static String sCity;
    private static String sDistrict;
    private static String sStreet;
    private static String sCoortype;
    private static String sAddress;
    private static float sRadius;
    private static int sLoctype;
    /**
     * sGetted changes only through setGetted, so it stays false until some caller sets it.
     */
    private static boolean sGetted = false;

    /* receiver接收服务报错 */
    public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_OK = "permission check ok" ;
    public static final String SDK_BROADTCAST_INTENT_EXTRA_INFO_KEY_ERROR_CODE = "error_code";


    public static String getAddress() {
        return sAddress;
    }
    public static void setAddress(String address) {
        sAddress = address;
    }
    public static boolean isGetted() {
        return sGetted;
    }
    public static void setGetted(boolean getted) {
        BaiduMapHelper.sGetted = getted;
    }
    public static double getLongitude() {
        return sLongitude;
    }
    public static void setLongitude(double longitude) {
        sLongitude = longitude;
    }
    public static double getLatitude() {
        return sLatitude;
    }
    public static void setLatitude(double latitude) {
        sLatitude = latitude;
    }
    public static String getCity() {
        return sCity;
    }
    public static void setCity(String city) {
        BaiduMapHelper.sCity = city;
    }
    public static String getProvince() {
        return sProvince;
    }
    public static void setProvince(String province) {
        BaiduMapHelper.sProvince = province;
    }

    /**
     * Resolves the location service class and calls its static init(Context) with the application
     * context. A missing class makes this a no-op, because getBdLocationService has already logged
     * it and returned null.
     */
    public static void initBdLocationService() {

        Class<?> location = BaiduMapHelper.getBdLocationService();

        if (location != null) {
            try {
                // getMethod finds only public methods, and invoke with a null receiver works only
                // for a static method.
                Method method = location.getMethod("init", Context.class);
                method.invoke(null, WinBase.getApplication());
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            }
        }
    }

    public static String getStreet() {
        return sStreet;
    }

    public static void setStreet(String street) {
        sStreet = street;
    }

    public static String getDistrict() {
        return sDistrict;
    }

    public static void setDistrict(String district) {
        sDistrict = district;
    }

    public static String getCoortype() {
        return sCoortype;
    }

    public static void setCoortype(String coortype) {
        sCoortype = coortype;
    }

    public static float getRadius() {
        return sRadius;
    }

    public static void setRadius(float radius) {
        sRadius = radius;
    }

    public static int getLoctype() {
        return sLoctype;
    }

    public static void setLoctype(int loctype) {
        sLoctype = loctype;
    }

    /**
     * Each value goes through its own edit and commit, so every key is written synchronously and
     * separately, and a failure partway leaves the earlier keys stored. Passing a null string to
     * putString removes that key, so getLocation then falls back to its null default.
     */
    public static void saveLocation(Context context) {
        SharedPreferences shared = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);
        // The coordinates are stored as strings from String.valueOf, so 116.404 becomes "116.404"
        // and Double.valueOf in getLocation reads back the same double.
        shared.edit().putString(LOCATION_LON, String.valueOf(getLongitude())).commit();
        shared.edit().putString(LOCATION_LAT, String.valueOf(getLatitude())).commit();
        shared.edit().putInt(LOCATION_TYPE, getLoctype()).commit();
        shared.edit().putString(LOCATION_STREET, getStreet()).commit();
        shared.edit().putString(LOCATION_DISTRICT, getDistrict()).commit();
        shared.edit().putString(LOCATION_CITY, getCity()).commit();
        shared.edit().putString(LOCATION_PROVINCE, getProvince()).commit();
        shared.edit().putFloat(LOCATION_RADIUS, getRadius()).commit();
        shared.edit().putString(LOCATION_COORTYPE, getCoortype()).commit();
    }

    /**
     * Builds a new Location from the stored preferences rather than asking LocationManager. If
     * nothing was ever saved, latitude and longitude come out 0.0, so isValidLocation rejects the
     * result.
     */
    public static Location getLocation(Context context) {
        SharedPreferences shared = context.getSharedPreferences(LOCATION_SHARED, Context.MODE_PRIVATE);

        String locationProvider = null;

        int type = shared.getInt(LOCATION_TYPE, TYPENETWORKLOCATION);

        // A stored type of TYPENETWORKLOCATION, or no stored type, selects NETWORK_PROVIDER, and
        // any other value selects GPS_PROVIDER. Only the provider name on the Location reflects
        // this choice.
        if (type == TYPENETWORKLOCATION) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        Location location = new Location(locationProvider);
        // Double.valueOf throws NumberFormatException on a malformed string, and within this code
        // only saveLocation writes these keys, using String.valueOf.
        location.setLongitude(Double.valueOf(shared.getString(LOCATION_LON, "0.0")));
        location.setLatitude(Double.valueOf(shared.getString(LOCATION_LAT, "0.0")));
        Bundle bundle = new Bundle();
        bundle.putString(LOCATION_STREET, shared.getString(LOCATION_STREET, null));
        bundle.putString(LOCATION_DISTRICT, shared.getString(LOCATION_DISTRICT, null));
        bundle.putString(LOCATION_CITY, shared.getString(LOCATION_CITY, null));
        bundle.putString(LOCATION_PROVINCE, shared.getString(LOCATION_PROVINCE, null));
        // The radius travels only in the extras and is not set as the Location accuracy; it
        // defaults to 300 when never saved.
        bundle.putFloat(LOCATION_RADIUS, shared.getFloat(LOCATION_RADIUS, 300));
        bundle.putString(LOCATION_COORTYPE, shared.getString(LOCATION_COORTYPE, null));

        location.setExtras(bundle);

        return location;
    }

    /**
     * Only the latitude is checked, and the longitude is ignored. A latitude of exactly 0.0 is
     * rejected, as is Double.MIN_VALUE, which is the smallest positive double and not the most
     * negative one.
     */
    public static boolean isValidLocation(Location location) {
        if (location == null) {
            return false;
        }

        double lat = location.getLatitude();
        if (UtilsFloat.equals(lat, Double.MIN_VALUE) || UtilsFloat.equals(lat, 0.0)) {
            return false;
        }

        return true;
    }

    /**
     * None of these callbacks takes an argument, so a listener has to read the search results from
     * another source, such as the PoiSearcherIf getters.
     */
    public interface GetPoiSearchResult {

        public void onGetPoiSuccess();

        public void onGetPoiError();

        public void onGetPoiAmbiguousKeyword();

        public void onGetPoiDetailResult();

    }

    /**
     * The implementation comes from getPoiSearcherInstance. init is the only member that receives
     * the search types, coordinates, city and GetPoiSearchResult listener.
     */
    public interface PoiSearcherIf {

        public String getAddress();

        public double getLongitude();

        public double getLatitude();

        public String getName();

        public List<String> getSuggestCityList();

        void init(int[] searchTypes, double lng, double lat, String city, BaiduMapHelper.GetPoiSearchResult l);

        void startSearch();

        void destroy();
    }


    /**
     * Returns the activity class for building an Intent, or null after logging when the POI
     * component is absent. The same pattern repeats for each activity getter below.
     */
    public static Class<?> getStartMapActivity() {

        try {
            return Class.forName("net.zenvotro.component.poi.StartMapActivity");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }

    public static Class<?> getLocationMapActivity() {

        try {
            return Class.forName("net.zenvotro.component.poi.LocationMapActivity");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * Unlike the activity getters, this one also catches SecurityException from Class.forName and
     * returns null for it.
     */
    public static Class<?> getBdLocationService() {

        try {
            return Class.forName("net.zenvotro.component.location.BdLocationService");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (SecurityException e) {
            WinLog.e(e);
        }

        return null;
    }

    public static Class<?> getRetailSalerDealerPickerActivity() {

        try {
            return Class.forName("net.zenvotro.component.poi.RetailSalerDealerPickerActivity");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;

    }

    public static Class<?> getHxSdkBaiduMapActivity() {
        try {
            return Class.forName("net.zenvotro.component.poi.HxSdKBaiduMapsActivity");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }

    /**
     * Returns true only when the map SDK class was found and its static initialize(Context)
     * finished without throwing. An exception thrown inside initialize arrives wrapped in
     * InvocationTargetException and is logged, and the method returns false.
     */
    public static boolean initSdk() {


        try {
            Class<?> sdkInitializer = Class.forName("com.baidu.mapapi.SDKInitializer");
            Method method = sdkInitializer.getMethod("initialize", Context.class);
            method.invoke(null, WinBase.getApplication());

            return true;
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return false;
    }

    /**
     * newInstance needs an accessible no-argument constructor. The cast throws ClassCastException,
     * which is not caught here, if the loaded class does not implement PoiSearcherIf.
     */
    public static PoiSearcherIf getPoiSearcherInstance() {

        try {
            Class<?> clazz = Class.forName("net.zenvotro.component.poi.PoiSearcher");
            return (PoiSearcherIf) clazz.newInstance();

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (InstantiationException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        }

        return null;
    }


    /**
     * Follows the same lookup pattern: the class, or null after logging when it cannot be found.
     */
    public static Class<?> getRetailSalerRegisterStartMapActivity() {

        try {
            return Class.forName("net.zenvotro.component.poi.RetailSalerRegisterStartMapActivity");

        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }

        return null;
    }
}
