package net.zenvotro.winbase.stat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.utils.UtilsApplication;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Base fragment activity that records a view stat event between onResume and onPause
 * once a page id has been set.
 */

public class WinStatBaseFragmentActivity extends FragmentActivity {
    private static final String TAG = WinStatBaseFragmentActivity.class.getSimpleName();
    
    /**
     * Created in onCreate, so the setPage* methods are only usable from onCreate onward; it is the
     * same object for the life of the activity and is added again on each pause.
     */
    private WinStatEvent mEvent;
    /**
     * Becomes true only when a non-empty page id is set; while false, onPause stores no view
     * event.
     */
    private boolean mSetPageIdCalled = false;
    
    private Runnable mUserSwitched;
    private Runnable mCoverAppExited;
    /**
     * Starts true so the first onResume runs neither callback.
     */
    private boolean mAppIsRunningWhenPause = true;
    private boolean mAppIsRunningWhenResume = true;
    /**
     * Holds the running state seen at the previous onResume, so the user-switched callback needs
     * two resumes in a row to have seen the app running.
     */
    private boolean mAppIsRunningWhenResumePre =true;
    
    /**
     * Either runnable may be null; a null one is simply never run.
     */
    protected void addOnBackToTop(Runnable onUserSwitched, Runnable onCoverAppExited){

        mUserSwitched = onUserSwitched;
        mCoverAppExited = onCoverAppExited;
    }
    
    protected void replace(int rid, Class<?> cls, Bundle bundle){
    	try {
			// Needs a public no-argument constructor; a cls that is not a Fragment throws
			// ClassCastException, which is not caught here.
			Fragment fragment = (Fragment)cls.newInstance();
			if(bundle != null) {
				fragment.setArguments(bundle);
			}
			// A rid of 0 means no container, so the fragment is built but never attached.
			if(rid!=0)
			getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
	        	.replace(rid, fragment).commitAllowingStateLoss();
		} catch (InstantiationException e) {
			WinLog.e(e);
		} catch (IllegalAccessException e) {
			WinLog.e(e);
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // view event type
        mEvent= new WinStatEvent(1);
        super.onCreate(savedInstanceState);

        WinStatBaseActivityManager.addActivity(this);
    }

    /**
     * Exit app
     * */
    public void exitAPP(){
        WinStatBaseActivityManager.exitAPP();
    }

    @Override
    protected void onResume() {
        
        // Shift the old state before reading the new one; swapping these two lines would make Pre
        // always equal the current state.
        mAppIsRunningWhenResumePre = mAppIsRunningWhenResume;
        mAppIsRunningWhenResume = UtilsApplication.appIsRunning(this);
        super.onResume();
        // Start time is reset on every resume, so each stored view covers one resume to pause
        // span.
        mEvent.setEventStartTime(System.currentTimeMillis());
        
        // Callbacks run only when the app was seen as not running at the last pause.
        if(!mAppIsRunningWhenPause){
            if(mAppIsRunningWhenResume && mUserSwitched != null && mAppIsRunningWhenResumePre){
                mUserSwitched.run();
            }
            if(!mAppIsRunningWhenResume && mCoverAppExited != null){
                mCoverAppExited.run();
            }
        }
             
    }
    
    /**
     * Any exception from starting the activity is logged and swallowed, so a missing target fails
     * silently.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
    
    @Override
    protected void onPause() {
        // Read before super.onPause so the state reflects the moment the activity is leaving.
        mAppIsRunningWhenPause = UtilsApplication.appIsRunning(this);
        
        super.onPause();
        
        mEvent.setEventEndTime(System.currentTimeMillis());

        if(mSetPageIdCalled){
            // The same event object is stored on every pause, with times from the latest resume
            // and pause.
            WinStatUtils.AddViewEvent(this, mEvent);
        }
    }
    
    @Override
    protected void onDestroy() {
        WinStatBaseActivityManager.removeActivity(this);
        super.onDestroy();
    }
    
    /**
     * Use page id to report page access
     * */
    protected void setPageId(String stringId){
        // A null or empty id turns reporting off again, yet the id is still written to the event.
        mSetPageIdCalled = !TextUtils.isEmpty(stringId);
        mEvent.setObjId(stringId);
    }
    
    /**
     * Set Page description
     * */
    protected void setPageDesp(String pageDesp){
        mEvent.setDescription(pageDesp);
    }
    
    /**
     * Set tc of the page
     * */
    protected void setPageTc(String pageTc){
        mEvent.setTc(pageTc);
    }
    
    /**
     * Set ptc of the page
     * */
    protected void setPagePtc(String pagePtc){
        mEvent.setPtc(pagePtc);
    }
    
    /**
     * Set page info and use pageid to report page access stats
     * 
     * @param stringId page id
     * @param tc page tc
     * @param ptc page ptc
     * 
     * @see #setPageId
     * @see #setPageTc
     * @see #setPagePtc
     * */
    protected void setPageInfo(String stringId, String tc, String ptc){
        setPageId(stringId);
        setPageTc(tc);
        setPagePtc(ptc);
    }
    
    /**
     * Set page info and use pageid to report page access stats
     * 
     * @param stringId page id
     * @param tc page tc
     * @param ptc page ptc
     * @param des page description
     * 
     * @see #setPageId
     * @see #setPageTc
     * @see #setPagePtc
     * @see #setPageDesp
     * */
    protected void setPageInfo(String stringId, String tc, String ptc, String des){
        setPageId(stringId);
        setPageTc(tc);
        setPagePtc(ptc);
        setPageDesp(des);
    }

}
