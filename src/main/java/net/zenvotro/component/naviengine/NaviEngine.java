/*
 * Turns a tapped menu resource into navigation, chosen by the resource's function code and its
 * action. The constructor fixes the parent activity and the action, falling back to the parent
 * resource's action. Callers then set any extra params, extra bundle, execute callback or
 * decor-view host before calling a doAction variant. The private doAction handles two tree-code
 * redirect codes directly. Otherwise it checks authority on the tree code and dispatches by action
 * type to an installed add-on app, a web activity, a local executor or an activity class looked up
 * from the function code. The static methods launch the login and register screens.
 */
package net.zenvotro.component.naviengine;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.component.Const;
import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.audio.AudioPlayManager;
import net.zenvotro.component.authenticator.AuthorityMgr;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.wincrm.WinCRMHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.upgrade.AppInstaller;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.libadapter.winconfig.WinLibInitHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviEngine extends NaviEngineBase {

	/**
	 * Bundle key; when it holds true, the target activity is embedded through
	 * mLocalActivityManager instead of being started normally.
	 */
	public static final String ACTIVITY_DECTOR_VIEW = "dectorView";
	/**
	 * These keys name the fields of the JSON payload built for FC_X007.
	 */
	private static final String JUMP = "jump";
	private static final String SCAPE_TREECODE = "scape_treecode";
	private static final String TITLE_RIGHT_TO_TREECODE = "title_right_to_treecode";
	private static final String TITLE = "title";
	private static final String GROUP_NAME = "group_name";
	/**
	 * Bundle key holding an int; when it is non-zero, that value replaces the target intent's
	 * flags.
	 */
	public static final String STARTFLAG = "startflg";
	
    /**
     * Must be set through setDecorViewListener before any embedded launch, otherwise
     * doJumpToNormal and doJumpToWeb throw NullPointerException.
     */
    protected LocalActivityManager mLocalActivityManager = null;

    private Activity mParentActivity;
    private ResourceObject mResObj;
    private ResourceObject mParentResObj;
    private ResourceObjAction mAction;
    private FcFvXMLManager mFcfvManager;
    
    private NaviExecuteCallback mNaviExecuteCallback;
    private NaviDecorView decorViewListener;
    
    /**
     * Copied into the launch bundle as "extra_params" and given to the FC_REFER tree-code jump.
     */
    private String mBundleExtraParams = null;
    
    /**
     * Merged into the launch bundle last, so its keys override the standard ones.
     */
    private Bundle mExtraBundle = null;
    
    /**
     * resobj must be non-null because its action is read at once. A null parentobj is allowed and
     * only skips the action fallback.
     */
    public NaviEngine(ResourceObject parentobj, ResourceObject resobj, Activity acvt) {
        mParentResObj = parentobj;
        mResObj = resobj;
        mParentActivity = ResourceDownloaderBaseActivity.getRootActiveParentActivity(acvt);
        if (mParentActivity == null) {
            mParentActivity = acvt;
        }
        mFcfvManager = FcFvXMLManager.getInstance();
        mAction = mResObj.getAction();
        if (mAction == null && mParentResObj != null) {
            mAction = mParentResObj.getAction();
        }
    }

    /**
     * Returns without launching when no login intent is available. A requestCode of -1 selects
     * doJumpForwardFinish, and any other value starts the screen for a result.
     */
    public static void doJumpToLogin(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = WinLibInitHelper.getLoginIntent(activity, bundle);
        if (null == intent) {
        	return ;
        }
        if (requestCode == -1) {
            doJumpForwardFinish(activity, intent);
        } else {
            doJumpForwardWithResult(activity, intent, requestCode);
        }
    }

    public static void doJumpToLogin(Activity activity, int requestCode) {
    	doJumpToLogin(activity, requestCode, null);
    }

    public static void doJumpToRegister(Activity activity, String fcCode) {
    	doJumpToRegisterWithResult(activity, -1, fcCode);
    }

    /**
     * Looks up an SDK init class, trying the true variant first and then the false one. It
     * reflectively calls its static getRegistIntent(Activity, Bundle) with a null bundle and tags
     * the intent with fcCode as "pfc". Reflection failures are only logged, so nothing is
     * launched.
     */
    public static void doJumpToRegisterWithResult(Activity activity, int requestCode, String fcCode) {
    	
        try {
        	
        	Class<?> sdkInitClass = WinLibInitHelper.getSDKInitClass(activity, true);
        	
        	if (null == sdkInitClass) {
        		sdkInitClass = WinLibInitHelper.getSDKInitClass(activity, false);
        	}
        	
        	if (null != sdkInitClass) {
        		Method getRegistIntent = sdkInitClass.getMethod("getRegistIntent", Activity.class, Bundle.class);
        		Intent intent = (Intent)getRegistIntent.invoke(null, activity, null);
        		intent.putExtra("pfc", fcCode);
        		if (requestCode == -1) {
        			doJumpForward(activity, intent);
        		} else {
        			doJumpForwardWithResult(activity, intent, requestCode);
        		}
        	}
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }
    }

    public void setNaviExecuteCallback(NaviExecuteCallback listener) {
        mNaviExecuteCallback = listener;
    }

    public void removeNaviExecuteCallback() {
        mNaviExecuteCallback = null;
    }

    /**
     * Does nothing when the resource has no action. Otherwise it passes -1, meaning no result is
     * requested.
     */
    public void doAction(Bundle bundle) {
        if (mAction != null) {
            doAction(bundle, -1);
        }
    }
    
    /**
     * The resource's media, if set, is played before any routing. An empty function code stops
     * here after that.
     */
    private void doAction(Bundle bundle, int requestCode) {
        if (!TextUtils.isEmpty(mResObj.getResData().getMedia())) {
            AudioPlayManager audioPlayer = AudioPlayManager.getInstance(mParentActivity);
            audioPlayer.play(mResObj.getResData().getMedia());
        }
        String fcCode = mResObj.getFCCode();

        if (!TextUtils.isEmpty(fcCode)) {
            FcFvXMLManager fcfvManger = FcFvXMLManager.getInstance();
            String fcClassPath = fcfvManger.getOneFC(fcCode);
            // FC_REFER jumps to the tree code held in the resource data's sap code, carrying the
            // extra params.
            if("FC_REFER".equalsIgnoreCase(fcCode)) {
                String treecode = mResObj.getResData().getSapCode();
                NaviTreecodeJump naviTreeJump = new NaviTreecodeJump(mParentActivity);
                naviTreeJump.setExtraParams(mBundleExtraParams);
                naviTreeJump.doJump(treecode);
                // 菜单扩展统计
                WinStatUtils.AddClickEvent(mParentActivity, fcCode, mResObj.getResData().getName());
            } else if("FC_REFER_CON".equalsIgnoreCase(fcCode)) {
                // FC_REFER_CON appends the stored city code to the resource's tree code; for
                // example, "A1" and "021" give "A1021". Extra params are not passed on this path.
                String treecode = mResObj.getTreeCode() + UtilsSharedPreference.getCityCode();
                NaviTreecodeJump naviTreeJump = new NaviTreecodeJump(mParentActivity);
                naviTreeJump.doJump(treecode);
                // 菜单扩展统计
                WinStatUtils.AddClickEvent(mParentActivity, fcCode, mResObj.getResData().getName());
            } else {
            	// FC_X007 packs its JSON into the extra params, which overwrites any value set
            	// earlier, and then falls through to the typed dispatch below. If put throws, the
            	// fields already added are kept.
            	if ("FC_X007".equalsIgnoreCase(fcCode)) {
            		JSONObject jobj = new JSONObject();
            		try {
						jobj.put(GROUP_NAME, WinBase.getGroupString());
						jobj.put(TITLE, mResObj.getResData().getDesc());
						jobj.put(TITLE_RIGHT_TO_TREECODE, mResObj.getResData().getSapCode());
						jobj.put(SCAPE_TREECODE, mResObj.getResData().getSpec());
						jobj.put(JUMP, mResObj.getResData().getJump());
					} catch (JSONException e) {
						WinLog.e(e);
					}
            		setExtraParams(jobj.toString());
            		
            		// 菜单扩展统计
            		WinStatUtils.AddClickEvent(mParentActivity, fcCode, mResObj.getResData().getName());
            	}
                // Nothing is launched when there is no action or when the authority check on the
                // tree code fails.
                if(mAction != null && AuthorityMgr.getsAuthInstance().authCheck(mResObj.getTreeCode())) {
                    switch(mAction.getType()) {
                        case addon:
                            // The not-found screen is used only when the function code maps to no
                            // class and is also not a properties value.
                            if((TextUtils.isEmpty(fcClassPath) && !WinFcConstant.isPropertiesValue(fcCode))) {
                            	WinLog.t(FCNotFoundActivity.TAG, fcCode, fcClassPath);
                                doJumpForward(mParentActivity, new Intent(mParentActivity, FCNotFoundActivity.class));
                            } else {
                            	// 菜单扩展统计
                            	WinStatUtils.AddClickEvent(mParentActivity, mAction.getTarget(), mAction.getName());
                                doJumpToAddOn(bundle);
                            }
                            break;
                        case web:
                            if((TextUtils.isEmpty(fcClassPath) && !WinFcConstant.isPropertiesValue(fcCode))) {
                                WinLog.t(FCNotFoundActivity.TAG, fcCode, fcClassPath);
                                doJumpForward(mParentActivity, new Intent(mParentActivity, FCNotFoundActivity.class));    
                            } else {
                                doJumpToWeb(bundle, requestCode);
                            }
                            break;
                        case execute:
                            // Here a registered execute callback also prevents the not-found
                            // screen, so an unmapped code still reaches the executor.
                            if((TextUtils.isEmpty(fcClassPath) && !WinFcConstant.isPropertiesValue(fcCode) && mNaviExecuteCallback == null)) {
                            	WinLog.t(FCNotFoundActivity.TAG, fcCode, fcClassPath);
                                doJumpForward(mParentActivity, new Intent(mParentActivity, FCNotFoundActivity.class));
                            } else {
                            	// 菜单扩展统计
                            	WinStatUtils.AddClickEvent(mParentActivity, fcCode, mResObj.getResData().getName());
                            	
                                NaviExecutor naviExecutor = new NaviExecutor(mParentActivity, mResObj, mNaviExecuteCallback);
                                naviExecutor.execute();
                            }
                            break;
                        default:
                            if((TextUtils.isEmpty(fcClassPath) && !WinFcConstant.isPropertiesValue(fcCode))) {
                                WinLog.t(FCNotFoundActivity.TAG, fcCode, fcClassPath);
                                doJumpForward(mParentActivity, new Intent(mParentActivity, FCNotFoundActivity.class));
                            } else {
                                doJumpToNormal(bundle, requestCode);    
                            }
                            break;
                    }
                }    
            }
        }    
    }

    public void doAction() {
    	doAction(null);
    }
    
    public void doActionForResult(int requestCode) {
    	doAction(null, requestCode);
    }

    public void doActionForResult(Bundle bundle, int requestCode) {
        doAction(bundle, requestCode);
    }

    public void doJump(Bundle bundle, int animation) {
        doAction(bundle);
    }

    public void doJump(int animation) {
        doAction();
    }

    /**
     * The target may list several package names separated by "|", and the first installed one
     * wins. For example, with "a.b|c.d" and only c.d installed, c.d is launched in a new task with
     * the standard bundle. If none is installed, NaviAddon downloads it. An empty target falls
     * back to the normal activity jump with requestCode 0.
     */
    private void doJumpToAddOn(Bundle bundle) {
        String packageName = mAction.getTarget();
        if (!TextUtils.isEmpty(packageName)) {
            boolean installed = false;
            String andPkgName = "";
            String[] packages = packageName.split("\\|");
            if (packages.length > 0) {
                int length = packages.length;
                for (int i = 0; i < length; i++) {
                    String p = packages[i];
                    installed = AppInstaller.isInstall(mParentActivity.getPackageManager(), p);
                    if (installed) {
                        andPkgName = p;
                        break;
                    }
                }
            }
    
            if (installed) {
                PackageManager pack = mParentActivity.getPackageManager();
                Intent intent = pack.getLaunchIntentForPackage(andPkgName);
                // When the package has no launch intent, nothing is started.
                if (intent != null) {
                	Bundle localbundle = bundle;
                    if (localbundle == null) {
                        localbundle = new Bundle();
                    }
                	
                    localbundle = buildBundle(localbundle);
                    intent.putExtra("fromCRM", true);
                    intent.putExtra("bundledata", localbundle);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    doJumpForward(mParentActivity, intent, 2);
                }    
            } else {
                NaviAddon naviAddon = new NaviAddon(mParentActivity, mAction);
                naviAddon.doDownloadAddon();
            } 
        } else {
            doJumpToNormal(bundle, 0);
        }
    }
    
    /**
     * Fills the given bundle in place and returns the same object. The cache value is forced to
     * "1" while the shared "wincrm_debug_flag" equals "1". The action is stored as its enum
     * ordinal, and parent keys are written only when a parent resource exists.
     */
    private Bundle buildBundle(Bundle bundle) {
    	bundle.putString("treecode", mResObj.getTreeCode());
        bundle.putString("title", mResObj.getTitle().getCenterTitle());
        bundle.putString("fccode", mResObj.getFCCode());
        bundle.putString("fvcode", mResObj.getFVCode());
        bundle.putString("cache", "1".equals(WinBaseShared.getShared(mParentActivity, "wincrm_debug_flag"))?"1":mResObj.getCache());
        bundle.putInt("action", mAction.getType().ordinal());
        if (mParentResObj != null) {
            bundle.putString("ptreecode", mParentResObj.getTreeCode());
            bundle.putString("pfc", mParentResObj.getFCCode());
        }
        if (!TextUtils.isEmpty(mBundleExtraParams)) {
            bundle.putString("extra_params", mBundleExtraParams);
        }
        if (null != mExtraBundle) {
        	bundle.putAll(mExtraBundle);
        }
        return bundle;
    }

    /**
     * The bundle is built before the login check, so the extra params and extra bundle are merged
     * even if the launch is then skipped for login.
     */
    private void doJumpToNormal(Bundle bundle, int requestCode) {
    	Bundle localbundle = bundle;
        if (localbundle == null) {
            localbundle = new Bundle();
        }
        localbundle = buildBundle(localbundle);
        if (jumpToLoginFirst(bundle)) {
        	return ;
        }
        // The function code is looked up again here because this method is also reached from
        // doJumpToAddOn with an empty target.
        String activityname = mFcfvManager.getOneFC(mResObj.getFCCode());
        if (TextUtils.isEmpty(activityname) && !WinFcConstant.isPropertiesValue(mResObj.getFCCode())) {
            WinLog.t(FCNotFoundActivity.TAG, mResObj.getFCCode(), activityname);
            doJumpForward(mParentActivity, new Intent(mParentActivity, FCNotFoundActivity.class));
        } else {
        	Intent intent = null;
        	try {
        		// Loads the named class with this class's loader. If that fails, only a parent
        		// with function code FC_4200 falls back to the content manager activity; any other
        		// case logs and returns.
        		intent = new Intent(mParentActivity, NaviEngine.class.getClassLoader().loadClass(activityname));
        	} catch (Exception e) {
        		WinLog.e(e);
        		if (null != mParentResObj 
        				&& null != mParentResObj.getFCCode()
        				&& mParentResObj.getFCCode().equals("FC_4200")) {
        			Class<?> cls = WinCRMHelper.getFC_4210_ContentMgrActivity();
        			if (null != cls) {
        				intent = new Intent(mParentActivity, cls);
        			}
        		} else {
        			WinLog.t("can not found activity for " +  mResObj.getFCCode());
        			return ;
        		}
        	}
        	
        	if (null != intent) {
        		intent.putExtra("bundledata", localbundle);
        	}
        	
            // getInt returns 0 when STARTFLAG is absent, so the intent's default flags are kept.
            int startflag = localbundle.getInt(STARTFLAG);
            if(startflag != 0 && null != intent) {
            	intent.setFlags(startflag);
            }
            // Embedded mode starts the activity under the id "crm_decorview" and hands its decor
            // view to the listener only if the view is not already attached to a parent.
            if (localbundle.containsKey(ACTIVITY_DECTOR_VIEW) && localbundle.getBoolean(ACTIVITY_DECTOR_VIEW)) {
                if (mLocalActivityManager == null) {
                    throw new NullPointerException("mLocalActivityManager is null");
                }
                
                if (null != intent) {
                	try {
                        View view = mLocalActivityManager.startActivity("crm_decorview", intent).getDecorView();
                        if (decorViewListener != null && null != view && view.getParent() == null) {
                            decorViewListener.setDecorView(view);
                        }
                    } catch (ActivityNotFoundException e) {
                        WinLog.e(e);
                    }
                }
            } else {
                // The trailing 2 is passed through to the base class's forward helpers.
                if (-1 == requestCode) {
                    doJumpForward(mParentActivity, intent, 2);
                } else {
                    doJumpForwardWithResult(mParentActivity, intent, requestCode, 2);
                }
            }
        }
    }

	/**
	 * Returns true after starting login when the resource's default flag is "1" and the user is
	 * not logged in, so the caller skips its own launch.
	 */
	private boolean jumpToLoginFirst(Bundle bundle) {
		boolean need = false;
		
		String dk = mResObj.getResData().getDefault();
		if ("1".equals(dk) && !WinUserManagerHelper.getUserManager(mParentActivity).isLogin()) {
			doJumpToLogin(mParentActivity, Const.LOGIN_REQUEST_CODE);
			need = true;
		}
		
		return need;
	}

    /**
     * The target is always the common web activity class from WinCordovaHelper. When that class is
     * unavailable, neither branch launches anything.
     */
    private void doJumpToWeb(Bundle bundle, int requestCode) {
        Bundle localBundle = bundle;
        if(localBundle == null) {
            localBundle = new Bundle();
        }
        localBundle = buildBundle(localBundle);
        if (jumpToLoginFirst(localBundle)) {
        	return;
        }
        
        
        Intent intent = null;
        
        Class<?> cls = WinCordovaHelper.getWebActionCommonActivity();
        if (null != cls) {
        	intent = new Intent(mParentActivity, cls);
        	intent.putExtra("bundledata", localBundle);
        }

        if(localBundle.containsKey(ACTIVITY_DECTOR_VIEW) && localBundle.getBoolean(ACTIVITY_DECTOR_VIEW)) {
            if(mLocalActivityManager == null) {
                throw new NullPointerException("mLocalActivityManager is null");
            }
            
            if (null != cls) {
                View view = mLocalActivityManager.startActivity("crm_decorview", intent).getDecorView();
                if(decorViewListener != null) {
                    decorViewListener.setDecorView(view);
                }
            }
        } else {
        	if (null != cls) {
        		if(-1 == requestCode) {
        			doJumpForward(mParentActivity, intent, 2);
        		} else {
        			doJumpForwardWithResult(mParentActivity, intent, requestCode, 2);
        		}
        	}
        }
    }

    /**
     * Needed before doAction whenever the bundle sets ACTIVITY_DECTOR_VIEW to true. Both
     * references are kept until replaced.
     */
    public void setDecorViewListener(NaviDecorView listener, LocalActivityManager localActivityManager) {
        decorViewListener = listener;
        mLocalActivityManager = localActivityManager;
    }

    public void setExtraParams(String param) {
        mBundleExtraParams = param;
    }
    
    public void setExtraBundle(Bundle bundle) {
    	mExtraBundle = bundle;
    }
    
    /**
     * Empty params and a null bundle leave the engine's defaults unchanged. doAction then does
     * nothing if the resource resolves no action.
     */
    public static void doAction(ResourceObject parentobj, ResourceObject resobj, Activity acvt, String mExtraParams, Bundle mExtraBundle) {
        NaviEngine engine = new NaviEngine(parentobj, resobj, acvt);
        if (!TextUtils.isEmpty(mExtraParams)) {
            engine.setExtraParams(mExtraParams);
        }
        
        if (null != mExtraBundle) {
        	engine.setExtraBundle(mExtraBundle);
        }
        
        engine.doAction();
    }
    
    /**
     * doActionForResult skips the action check made by the public doAction, so the FC_REFER
     * redirects run even without an action. The typed dispatch still needs one.
     */
    public static void doAction(ResourceObject parentobj, ResourceObject resobj, Activity acvt, String mExtraParams, Bundle mExtraBundle, int requestCode) {
    	NaviEngine engine = new NaviEngine(parentobj, resobj, acvt);
    	if (!TextUtils.isEmpty(mExtraParams)) {
    		engine.setExtraParams(mExtraParams);
    	}
    	
    	if (null != mExtraBundle) {
    		engine.setExtraBundle(mExtraBundle);
    	}
    	
    	engine.doActionForResult(requestCode);
    }
}
