/*
 * Builds and refreshes a weather header view for an activity. The constructor inflates the layout,
 * registers a listener with the shared RequestController, shows the current date, replays any
 * cached weather JSON from shared preferences, and asks for fresh data when the network is
 * connected. Controller callbacks only post Messages, and handle() does the work on the handler's
 * thread: a success caches the JSON and fills the texts and images, a fetch failure shows a
 * dialog, and a location failure schedules a retry with a doubling delay. onDestroy releases both
 * image loaders, unregisters the listener and cancels any retry timer.
 */
package net.zenvotro.wincrm.frame.common.fv_1w00.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fv_1w00.RequestController;
import net.zenvotro.wincrm.frame.common.fv_1w00.model.WeatherInfo;

import org.json.JSONException;

public class WeatherView {

    private static final String TAG = WeatherView.class.getSimpleName();
    private TextView mLocationName;
    private TextView mLocationDate;
    private TextView mLocationWetherState;
    private TextView mLocationWeatherTemp;
    private ImageView mWeatherlog;
    private LinearLayout mWeatherIndex;
    private TextView mCarWash;
    private TextView mDressing;
    private RequestController mWetherControll;
    private View mHeadView;// 天气的布局
    private Activity mContext;
    private LayoutInflater mInflater;
    private Timer mTimer;
    private Handler mUpdateHandler;
    /**
     * Message codes shared by requestCallback and handle(); they must stay distinct from each
     * other.
     */
    private final int ACTION_GETWEATHER_SUCCESS = 1;
    private final int ACTION_GETWEATHER_FAILED = 2;
    private final int ACTION_LOCATION_FAILED = 5;
    private final int ACTIOIN_SETTIME = 6;
    /**
     * Compared with the type passed to onLocationFailed; only a location failure whose type equals
     * this value schedules a retry.
     */
    private static int onWeatherloactionFailed = 0;
    /**
     * Shared-preference key under which the last successful weather JSON is written and read back
     * at start.
     */
    private String mWeather = "weath";
    /**
     * Background and logo use separate loaders, since each loader holds one callback set by
     * setImageLoaderCallback.
     */
    private ResourceImageLoader mWeatherBgimgLoader;
    private ResourceImageLoader mWeatherLogimgloader;
    /**
     * Delay in milliseconds before the next location retry; it doubles after each scheduled retry,
     * giving 2000, 4000, then 8000 ms.
     */
    private long mRetryInterVal = 2000;

    /**
     * Order matters: initCompont creates the inflater and handler that initView and initData rely
     * on.
     */
    public WeatherView(Activity context) {
        mContext = context;
        initCompont();
        initView();
        initData();
    }

    private void initCompont() {
        mInflater = LayoutInflater.from(mContext);
        mWetherControll = RequestController.getInstance();
        mWeatherLogimgloader = new ResourceImageLoader(mContext);
        mWeatherBgimgLoader = new ResourceImageLoader(mContext);
        mUpdateHandler = new UpdateHandler(this);
        // Registered here and removed in onDestroy; its callbacks only post messages to
        // mUpdateHandler, so views are touched on the handler's thread.
        mWetherControll.addListener(requestCallback);
    }

    private void initView() {
        // Inflated with no parent; the caller attaches it through getView().
        mHeadView = mInflater.inflate(R.layout.wincrm_item_cmmn_fv_1w00_weather, null);
        mLocationName = (TextView)mHeadView.findViewById(R.id.locaionname);
        mLocationDate = (TextView)mHeadView.findViewById(R.id.currentTime);
        mLocationWetherState = (TextView)mHeadView.findViewById(R.id.weatherState);
        mLocationWeatherTemp = (TextView)mHeadView.findViewById(R.id.weatherTemperature);
        mWeatherIndex = (LinearLayout)mHeadView.findViewById(R.id.zhishu);
        mWeatherlog = (ImageView)mHeadView.findViewById(R.id.tianqilog);
        mCarWash = (TextView)mHeadView.findViewById(R.id.carwash);
        mDressing = (TextView)mHeadView.findViewById(R.id.dressing);
    }

    private void initData() {
        if (UtilsNetwork.isNetworkConnected(mContext)) {
            getWeatherInfo();
        } else {
            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.msgTxt = mContext.getString(R.string.server_err_nw_failed_desc);
            WinDialogHelper.showConfirmDialog(mContext, wdp);
        }
        // The date is set when this queued message is handled, not during the constructor itself.
        mUpdateHandler.sendEmptyMessage(ACTIOIN_SETTIME);
        String weath = UtilsSharedPreference.getStringValue(mContext, mWeather);
        // Restores the last cached weather so the view has content before the new request answers;
        // a missing or empty value is skipped.
        if (!TextUtils.isEmpty(weath)) {
            WeatherInfo we = new WeatherInfo(weath, mContext);
            setWeatherText(we);
        }
    }

    /**
     * Holds the view weakly so queued messages don't keep it alive; messages that arrive after it
     * is collected are dropped.
     */
    private static class UpdateHandler extends Handler {

        private final WeakReference<WeatherView> mChildView;

        public UpdateHandler(WeatherView childView) {
            mChildView = new WeakReference<WeatherView>(childView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeatherView acvt = mChildView.get();
            if (acvt != null) {
                acvt.handle(msg);
            }
        }
    }

    private void handle(Message msg) {
        // obj is the WeatherInfo from onGetWetherResultsSuccess; a JSONException only skips
        // caching, and the weather is still shown.
        if (msg.what == ACTION_GETWEATHER_SUCCESS) {
            WeatherInfo weather = (WeatherInfo)msg.obj;
            try {
                String ss = weather.getJsonObject().toString();
                UtilsSharedPreference.setStringValue(mContext, mWeather, ss);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            setWeatherText(weather);
        } else if (msg.what == ACTION_GETWEATHER_FAILED) {
            WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
            wdp.msgTxt = mContext.getString(R.string.server_err_failed_getweather);
            WinDialogHelper.showConfirmDialog(mContext, wdp);
        } else if (msg.what == ACTION_LOCATION_FAILED) {
            // obj holds the boxed type from onLocationFailed.
            int type = (int)msg.obj;
            // One Timer is created lazily and reused for every retry; onDestroy cancels it.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (type == onWeatherloactionFailed) {
                // The retry calls getWeatherInfo on the Timer's thread after the current delay,
                // and the delay then doubles, so 2000 ms is followed by 4000 ms.
                mTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        getWeatherInfo();
                    }
                }, mRetryInterVal);
                mRetryInterVal *= 2;
            }
        } else if (msg.what == ACTIOIN_SETTIME) {
            setTime();
        }
    }

    /**
     * Each text is replaced only when the new value is non-empty, so blank fields keep the
     * previous text; images are requested even when a URL list ends up empty.
     */
    private void setWeatherText(WeatherInfo wi) {
        if (!TextUtils.isEmpty(wi.getLocationName())) {
            mLocationName.setText(wi.getLocationName());
        }
        if (!TextUtils.isEmpty(wi.getLocationWeatherState())) {
            mLocationWetherState.setText(wi.getLocationWeatherState());
        }
        if (!TextUtils.isEmpty(wi.getLocationWeatherTemp())) {
            mLocationWeatherTemp.setText(wi.getLocationWeatherTemp());
        }
        if (!TextUtils.isEmpty(wi.getCarWash())) {
            mCarWash.setText(wi.getCarWash());
        }
        if (!TextUtils.isEmpty(wi.getDressing())) {
            mDressing.setText(wi.getDressing());
        }
        ArrayList<String> urlsBackground = new ArrayList<String>();
        if (!TextUtils.isEmpty(wi.getLocationBackground())) {
            urlsBackground.add(wi.getLocationBackground());
        }
        // Background is requested at the full screen width with height 0, for example 1080 px
        // wide.
        ImageSize imagesize = new ImageSize(getScreenWidth(), 0);
        mWeatherBgimgLoader.setImageLoaderCallback(callback_bg);
        mWeatherBgimgLoader.loadImageByUrl(urlsBackground, imagesize, null);
        ArrayList<String> urlsLog = new ArrayList<String>();
        if (!TextUtils.isEmpty(wi.getLocationWeatherLog())) {
            urlsLog.add(wi.getLocationWeatherLog());
        }
        // The logo is requested at one eighth of the screen width, so 1080 px gives 135 px.
        ImageSize imagesizelog = new ImageSize(getScreenWidth()/8, 0);
        mWeatherLogimgloader.setImageLoaderCallback(callback_log);
        mWeatherLogimgloader.loadImageByUrl(urlsLog, imagesizelog, null);
        mWeatherIndex.setVisibility(View.VISIBLE);
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Turns controller results into messages for handle(); the two opinion results are ignored.
     */
    private RequestController.ResultListener requestCallback = new RequestController.ResultListener() {

        @Override
        public void onGetWetherResultsSuccess(int type, Object obj) {
            Message message = Message.obtain();
            message.obj = obj;
            message.what = ACTION_GETWEATHER_SUCCESS;
            mUpdateHandler.sendMessage(message);
        }

        @Override
        public void onGetWetherResultFailed(int type) {
            Message message = Message.obtain();
            message.what = ACTION_GETWEATHER_FAILED;
            mUpdateHandler.sendMessage(message);
        }

        @Override
        public void onLocationFailed(int type) {
            Message message = Message.obtain();
            message.obj = type;
            message.what = ACTION_LOCATION_FAILED;
            mUpdateHandler.sendMessage(message);
        }

        @Override
        public void onGetOpiResultSuccess(int type, Object obj) {
        }

        @Override
        public void onGetOpiResultFailed(int type) {
        }
    };
    private ResourceImageLoader.ImageLoaderCallback callback_bg = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // The loaded bitmap becomes the background of the whole header view.
            Drawable background = new BitmapDrawable(mContext.getResources(), loadedImage);
            mHeadView.setBackgroundDrawable(background);
        }
    };
    private ResourceImageLoader.ImageLoaderCallback callback_log = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // The logo becomes visible only once its image has loaded.
            mWeatherlog.setImageBitmap(loadedImage);
            mWeatherlog.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Builds the date line as year, month and day, each followed by a suffix from date_name (which
     * needs at least three entries), then a weekday name.
     */
    private void setTime() {
        String[] dateArray = mContext.getResources().getStringArray(R.array.date_name);
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        // Time.month is zero-based, so January 0 becomes 1.
        int month = t.month + 1;
        int date = t.monthDay;
        String Date = year + dateArray[0] + month + dateArray[1] + date + dateArray[2];
        String[] weekDays = mContext.getResources().getStringArray(R.array.week_name2);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w is 0 to 6 and week_name2 is
        // indexed from Sunday with seven entries.
        int w = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        String week = weekDays[w];
        String currentTime = Date + " " + week;
        mLocationDate.setText(currentTime);
    }

    private void getWeatherInfo() {
        // The result arrives later through requestCallback, not as a return value.
        mWetherControll.getWeatherFromSer(mContext);
    }

    public View getView() {
        return mHeadView;
    }

    /**
     * Must be called when the host goes away, so the shared controller no longer calls back into
     * this view and no retry fires afterwards.
     */
    public void onDestroy() {
        if (mWeatherBgimgLoader != null) {
            mWeatherBgimgLoader.release();
        }
        if (mWeatherLogimgloader != null) {
            mWeatherLogimgloader.release();
        }
        if (mWetherControll != null) {
            mWetherControll.removeListener(requestCallback);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
