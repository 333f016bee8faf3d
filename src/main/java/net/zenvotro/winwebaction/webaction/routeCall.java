/*
 * Handles a JS-bridge request to route to a destination. It reads longitude, latitude and a shop
 * name, then searches the installed packages for the two map apps matched by isBaiduMap and
 * isGaoDeMap, and opens one of them through a URI intent. With one match, that app opens directly.
 * With both, a dialog lists them through RouteMapAdapter, and RouteMapClickListener opens the one
 * the user picks. The page gets its callback as soon as this dispatch ends, before any choice in
 * the dialog.
 */
package net.zenvotro.winwebaction.webaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.wincordova.CordovaCallback;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winwebaction.BaseWebAction;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.winwebaction.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class routeCall extends BaseWebAction {

    private static final String TAG = routeCall.class.getSimpleName();

    @Override
    public boolean cordova(JSONArray args, CordovaCallback cordovacallback) throws JSONException {
        // The Cordova entry does no routing and returns false; only the JS-bridge entry below
        // reaches routeCall.
        return false;
    }

    @Override
    public boolean jsbridge(String data, CallBackFunction jsbridgecallback) throws Exception {
        // Returns true once routeCall returns; if data itself is malformed, routeCall throws a
        // JSONException before this line.
        routeCall(data, jsbridgecallback);
        return true;
    }

    /**
     * Both matchers compare the exact package name, so only these two package names are ever
     * offered.
     */
    private boolean isGaoDeMap(PackageInfo pck) {
        return pck.packageName.equals("com.autonavi.minimap");
    }

    private boolean isBaiduMap(PackageInfo pck) {
        return pck.packageName.equals("com.baidu.BaiduMap");
    }

    private boolean routeByBaiduMap(RouteDestination dest) {
        boolean result = false;
        try {
            StringBuffer uri = new StringBuffer();
            uri.append("intent://map/direction?");
            uri.append("destination=name:").append(mActivity.getString(R.string.app_name)).append(dest.name)
                    .append("|latlng:").append(dest.lat).append(",").append(dest.lng);
            uri.append("&src=companyName|appName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            NaviEngine.doJumpForward(mActivity, intent);
            result = true;
        } catch (URISyntaxException e) {
            WinLog.e(e);
        }

        return result;
    }

    /**
     * Shifts both the current location and the destination by fixed offsets before building the
     * URI: 0.006 off latitude and 0.0065 off longitude. For example, a destination at 31.2306,
     * 121.4800 is sent as dlat 31.2246 and dlon 121.4735. Returns true once the jump is issued,
     * and false only on a URISyntaxException.
     */
    private boolean routeByGaoDeMap(RouteDestination dest) {
        boolean result = false;
        try {
            // The start point comes from the device location through BaiduMapHelper, not from the
            // page's arguments.
            Location loc = BaiduMapHelper.getLocation(mActivity);
            double gslat = loc.getLatitude() - 0.006;
            double gslng = loc.getLongitude() - 0.0065;
            double gdlat = dest.lat - 0.006;
            double gdlng = dest.lng - 0.0065;
            StringBuffer uri = new StringBuffer();
            // 由于高德地图和百度地图坐标系统不一致，需要做2个地图初始化坐标统一处理

            uri.append("androidamap://route?sourceApplication=softname");
            uri.append("&slat=").append(gslat).append("&slon=").append(gslng);
            uri.append("&sname=当前位置");
            uri.append("&dlat=").append(gdlat).append("&dlon=").append(gdlng);
            uri.append("&dname=").append(mActivity.getString(R.string.app_name)).append(dest.name);
            uri.append("&dev=0&m=0&t=2&showType=1");
            Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            NaviEngine.doJumpForward(mActivity, intent);
            result = true;
        } catch (URISyntaxException e) {
            WinLog.e(e);
        }

        return result;
    }

    /**
     * data must be a JSON object whose getInterfaceInfo array holds [longitude, latitude,
     * shopName], with longitude first. If data itself fails to parse, the exception propagates. A
     * missing or mistyped element is caught, logged and reported as a failure.
     */
    private void routeCall(String data, CallBackFunction function) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        JSONArray args = jsonObject.getJSONArray("getInterfaceInfo");
        boolean result = false;
        try{
            double lng = args.getDouble(0);
            double lat = args.getDouble(1);
            String shop = args.getString(2);
            RouteDestination dest = new RouteDestination(shop, lat, lng);
            List<PackageInfo> apps = new ArrayList<PackageInfo>();
            PackageManager pckMng = mActivity.getPackageManager();
            // Only packages matching either map app are kept, in the order the package manager
            // returns them; that list is also the order of the dialog rows.
            List<PackageInfo> installApps = pckMng.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for(PackageInfo a : installApps) {
                if(isGaoDeMap(a) || isBaiduMap(a)) {
                    apps.add(a);
                }
            }
            // With no matching app, result stays false and the failure string is sent.
            if(apps.size() == 1) {
                if(isBaiduMap(apps.get(0))) {
                    result = routeByBaiduMap(dest);
                } else if(isGaoDeMap(apps.get(0))) {
                    result = routeByGaoDeMap(dest);
                }
            } else if(apps.size() > 1) {
                // With both apps present, success is reported once the chooser is shown; what the
                // user then picks is never reported back.
                result = true;
                AlertDialog.Builder alb = new AlertDialog.Builder(mActivity);
                alb.setAdapter(new RouteMapAdapter(apps, pckMng), new RouteMapClickListener(apps, dest));
                alb.create().show();
            }
        }catch (JSONException e) {
            WinLog.e(e);
        }finally{
            // The finally block runs even after a caught JSONException, so the page always
            // receives exactly one message.
            if(result){
                function.onCallBack("导航获取成功");
            }else{
                function.onCallBack("导航获取失败");
            }
        }
    }

    /**
     * Follows the same flow as the JS-bridge overload, but reads args directly and answers with
     * callback.success() or callback.error(0).
     */
    private void routeCall(JSONArray args, CordovaCallback callback) {
        boolean result = false;
        try {
            double lng = args.getDouble(0);
            double lat = args.getDouble(1);
            String shop = args.getString(2);
            RouteDestination dest = new RouteDestination(shop, lat, lng);
            List<PackageInfo> apps = new ArrayList<PackageInfo>();
            PackageManager pckMng = mActivity.getPackageManager();
            List<PackageInfo> installApps = pckMng.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo a : installApps) {
                if (isGaoDeMap(a) || isBaiduMap(a)) {
                    apps.add(a);
                }
            }
            if (apps.size() == 1) {
                if (isBaiduMap(apps.get(0))) {
                    result = routeByBaiduMap(dest);
                } else if (isGaoDeMap(apps.get(0))) {
                    result = routeByGaoDeMap(dest);
                }
            } else if (apps.size() > 1) {
                result = true;
                AlertDialog.Builder alb = new AlertDialog.Builder(mActivity);
                alb.setAdapter(new RouteMapAdapter(apps, pckMng), new RouteMapClickListener(apps, dest));
                alb.create().show();
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } finally {
            if (result) {
                callback.success();
            } else {
                callback.error(0);
            }
        }
    }

    /**
     * The constructor takes lat before lng, while the incoming array lists lng first.
     */
    static class RouteDestination {
        public String name;
        public double lat;
        public double lng;

        public RouteDestination(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    class RouteMapAdapter extends BaseAdapter {

        private List<PackageInfo> mDatas;
        private PackageManager mPckMng;

        public RouteMapAdapter(List<PackageInfo> datas, PackageManager pckMng) {
            this.mDatas = datas;
            this.mPckMng = pckMng;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public PackageInfo getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view the list hands back, and inflates a new one only when none is
            // given.
            if(convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.wincrm_item_cmmn_routemap_layout, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.routemap_iv);
            TextView tv = (TextView) convertView.findViewById(R.id.routemap_tv);
            PackageInfo item = getItem(position);
            iv.setImageDrawable(item.applicationInfo.loadIcon(mPckMng));
            tv.setText(item.applicationInfo.loadLabel(mPckMng));
            return convertView;
        }
    }

    /**
     * Indexes the same list the adapter shows, so which selects the package of the tapped row; the
     * launcher's result is ignored.
     */
    class RouteMapClickListener implements DialogInterface.OnClickListener {

        private List<PackageInfo> mApps;
        private RouteDestination mDest;

        public RouteMapClickListener (List<PackageInfo> apps, RouteDestination dest) {
            mApps = apps;
            mDest = dest;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if(isBaiduMap(mApps.get(which))) {
                routeByBaiduMap(mDest);
            } else if(isGaoDeMap(mApps.get(which))) {
                routeByGaoDeMap(mDest);
            }

        }
    };

}
