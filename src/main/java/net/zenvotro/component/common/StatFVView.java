/*
 * Records a page-view statistics event for a page's visible periods: showing or resuming stamps
 * the start time, and hiding or pausing stamps the end time and hands the event to WinStatUtils.
 * The event is reported only once setPageId has run, either directly or through setPageInfo.
 * onCreate creates the event, so it must come before the setters and the lifecycle callbacks.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.winif.IFVView;

public class StatFVView implements IFVView {

    private Activity mActivity;
    private WinStatEvent mEvent;
    private boolean mSetPageIdCalled = false;

    public StatFVView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Activity activity, Bundle args) {
        mActivity = activity;
        mEvent = new WinStatEvent(1);
    }

    protected void setPageInfo(String pageid, String tc, String ptc) {
        setPageId(pageid);
        mEvent.setTc(tc);
        mEvent.setPtc(ptc);
    }

    protected void setPageId(String id) {
        mSetPageIdCalled = true;
        mEvent.setObjId(id);
    }

    protected void setPageDesp(String desp) {
        mEvent.setDescription(desp);
    }

    private void onViewShow() {
        mEvent.setEventStartTime(System.currentTimeMillis());
    }

    /**
     * The same event object is reused, so each show overwrites the start time and each hide
     * reports it again.
     */
    private void onViewHide() {
        mEvent.setEventEndTime(System.currentTimeMillis());
        if (mSetPageIdCalled) {
            WinStatUtils.AddViewEvent(mActivity, mEvent);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onHide() {
        onViewHide();
    }

    @Override
    public void onPause() {
        onViewHide();
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        onViewShow();
    }

    @Override
    public void onShow() {
        onViewShow();
    }

    @Override
    public View getLayoutView() {
        return null;
    }
}
