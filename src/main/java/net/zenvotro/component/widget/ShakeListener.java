package net.zenvotro.component.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * Listens to the accelerometer from construction until stop() and reports a shake: the phone
 * moving faster than a threshold between two readings.
 */
public class ShakeListener implements SensorEventListener {

    /** Speed (change of acceleration per second, scaled) above which a movement is a shake. */
    private static final int SPEED_THRESHOLD = 3000;
    /** Readings closer together than this (ms) are skipped. */
    private static final int UPDATE_INTERVAL_TIME = 70;

    /**
     * Receives each shake.
     */
    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mLastUpdateTime;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Stays registered until stop(), and holds this listener until then.
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Without an accelerometer no shake is ever reported.
            WinLog.e("no accelerometer");
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        // The first reading is compared against zeros, but its interval is the whole uptime, so
        // its speed stays tiny.
        long interval = now - mLastUpdateTime;
        if (interval < UPDATE_INTERVAL_TIME) {
            return;
        }
        mLastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dx = x - mLastX;
        float dy = y - mLastY;
        float dz = z - mLastZ;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // Example: a change of 21 between readings 70 ms apart gives 21 / 70 * 10000 = 3000,
        // exactly the threshold.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
