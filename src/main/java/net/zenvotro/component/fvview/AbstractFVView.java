package net.zenvotro.component.fvview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import net.zenvotro.winbase.winif.IFVView;

/**
 * Base of the FV views: keeps the hosting activity, an inflater for it and the arguments the FV
 * was created with. Every lifecycle hook but getLayoutView does nothing until a subclass
 * overrides it, and back is not consumed.
 */
public abstract class AbstractFVView implements IFVView {

    protected Activity mActivity;

    protected LayoutInflater mInflater;

    private Bundle mBundleArgs;

    /**
     * A subclass overriding this must call super, or mActivity, mInflater and the arguments stay
     * null.
     */
    @Override
    public void onCreate(Activity activity, Bundle args) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mBundleArgs = args;
    }

    /**
     * The bundle given to onCreate: treecode, fccode, fvcode, cache and the other keys the
     * navigation engine packs.
     */
    public Bundle getBundleArgs() {
        return mBundleArgs;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        // false leaves back to the host, which handles it as usual.
        return false;
    }
}
