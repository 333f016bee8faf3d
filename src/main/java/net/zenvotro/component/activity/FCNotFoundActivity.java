package net.zenvotro.component.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import net.zenvotro.component.R;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

/**
 * Opened in place of a screen whose FC code has no class in the FC/FV table: it tells the user the
 * function is not available, and a tap anywhere goes back.
 */
public class FCNotFoundActivity extends WinStatBaseActivity {

    public static String TAG = FCNotFoundActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_acvt_fc_not_found);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            NaviEngine.doJumpBack(this);
        }
        // Consuming ACTION_DOWN is what makes the later ACTION_UP reach this method.
        return true;
    }
}
