/*
 * Shows the member-center page as a list of configured items under a profile panel with a name, a
 * member number, an avatar and a daily check-in entry. onCreate inflates the views and wires the
 * profile and check-in taps to the member info, check-in or login screens. It also attaches the
 * adapter, shows the current profile and registers for profile-change broadcasts. When the
 * resource download succeeds, the child with code FC_2200 is taken out of the list and kept for
 * its check-in rule text, and a ViewCreator is built to draw every list row. Profile data is read
 * again on broadcasts and on any activity result, and the avatar arrives through a separate
 * image-loader callback.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.Const;
import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.db.TreeCodeRecord;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2200_MemberInfo;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_CheckinPerDayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FVMemberCenterListView extends ResourceDownloaderBaseFVViewv {

    /**
     * Private preferences file that holds the flag read by isScoreForGiftDialogShowed and set by
     * setScoreForGiftFlag.
     */
    private static final String CRM_SETTING = "crm_setting";

    private static final String SCORE_FORGIFT_SHOWED = "score_forgift_showed";
    
    private ListView mList;                     // 显式资源文件配置的项目
    private MainPageListAdapter mMainPageListAdapter;
    /**
     * The FC_2200 child found in onResourceDownloadSuccess; its long description is sent to the
     * check-in screen as the rule, and it stays null until then.
     */
    private ResourceObject mResourceObject;
    private View totalView;
    private LinearLayout mProfile;              // 用户信息视图，需要监听用户信息的改变
    private ImageView mHeadImage;               // 头像
    private TextView mName;                     // 用户名称
    private TextView mMemberNo;                 // 用户号
    private TextView mCheckinPerDay;            // 每天的签到
    /**
     * Kept apart from the list's image loader, so avatar results go only to mHeadImageCallBack.
     */
    private ResourceImageLoader mHeadImageLoader;

    private UpdateProfileBroadCastReceiver mUpdateProfileBroadCastReceiver;     // 信息变更广播
    private IWinUserInfo mUserInfo;
    /**
     * Created in onResourceDownloadSuccess; it draws every list row and is destroyed in onDestroy.
     */
    private ViewCreator mViewCreateor;

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);

        totalView = mInflater.inflate(R.layout.wincrm_acvt_mmbr_list_layout, null);
        mList = (ListView) totalView.findViewById(R.id.list);
        mTitleBarView = (TitleBarView) totalView.findViewById(R.id.title_bar);
        mTitleBarView.setBackBtnVisiable(View.GONE);

        mProfile = (LinearLayout) totalView.findViewById(R.id.profile);
        mProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user opens member info and anyone else the login screen; both use
                // LOGIN_REQUEST_CODE, so onActivityResult refreshes the panel on return.
                if(WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                    Intent intent = new Intent(mActivity, FC_2200_MemberInfo.class);
                    NaviEngine.doJumpForwardWithResult(mActivity, intent, Const.LOGIN_REQUEST_CODE);
                } else {
                    //本地登陆
                    NaviEngine.doJumpToLogin(mActivity, Const.LOGIN_REQUEST_CODE);
                }
            }
        });
        mHeadImage=(ImageView)totalView.findViewById(R.id.headImg);
        mName=(TextView)totalView.findViewById(R.id.name_value);
        mMemberNo=(TextView)totalView.findViewById(R.id.member_number_value);
        mCheckinPerDay = (TextView) totalView.findViewById(R.id.checkinperday);
        mCheckinPerDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(WinUserManagerHelper.getUserManager(mActivity).isLogin()) {
                    Intent intent = new Intent(mActivity, FC_CheckinPerDayActivity.class);
                    // Without a downloaded FC_2200 child, no rule extra is sent.
                    if (mResourceObject != null) {
                        intent.putExtra("rule", mResourceObject.getResData().getLongDesc());
                    }
                    NaviEngine.doJumpForward(mActivity, intent);
                } else {
                    //本地登陆
                    NaviEngine.doJumpToLogin(mActivity, Const.LOGIN_REQUEST_CODE);
                }
            }
        });

        // The adapter starts with the resource as it is before the download, and
        // onResourceDownloadSuccess later hands it the trimmed resource through setDataSource.
        mMainPageListAdapter = new MainPageListAdapter(mResObj,this.getResourceImageLoader(),this.mLoadImageType);
        mList.setAdapter(mMainPageListAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to child indexes because this list has no header views; a
                // child that cannot be read is logged and the tap is ignored.
                try {
                    NaviEngine navieng = new NaviEngine(mResObj, ResourceObject.get(mResObj.getChild(position)), mActivity);
                    navieng.doAction();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        });

        // The callback is attached before updateProfile can start the first avatar load.
        mHeadImageLoader = new ResourceImageLoader(mActivity);
        mHeadImageLoader.setImageLoaderCallback(mHeadImageCallBack);
        //显示用户信息
        updateProfile();
        //注册刷新用户信息广播
        mUpdateProfileBroadCastReceiver = new UpdateProfileBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.zenvotro.wincrm.ACTION_USER_PROFILE_CHANGED");
        mActivity.registerReceiver(mUpdateProfileBroadCastReceiver, filter);

        mUserInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
    }

    @Override
    public void onDestroy() {
        // Null until a download has succeeded.
        if (mViewCreateor != null) {
            mViewCreateor.onDestroyViewCreator();
        }
        mActivity.unregisterReceiver(mUpdateProfileBroadCastReceiver);
        super.onDestroy();
    }

    /**
     * 修改用户信息，通知刷新
     */
    private void updateProfile() {

        // The name and the member number change only when the user info holds values for them, so
        // missing fields leave the earlier text in place.
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        if(userInfo != null) {
            String firstName = userInfo.getString("firstName");
            String lastName = userInfo.getString("lastName");
            if(!TextUtils.isEmpty(firstName)
                    || !TextUtils.isEmpty(lastName)) {
                // Joins the non-empty parts with one space: first name A and last name B give A B,
                // and a last name alone gives just that name.
                String name = null;
                if(!TextUtils.isEmpty(firstName)) {
                    name = firstName;
                }
                if(!TextUtils.isEmpty(lastName)) {
                    if(name != null) {
                        name = name + " " + lastName;
                    } else {
                        name = lastName;
                    }
                }
                mName.setText(name);
            }
            // The card number is preferred, with the mobile number as the fallback.
            if (userInfo.getString("cardNo") != null && !userInfo.getString("cardNo").equals("")) {
                mMemberNo.setText(userInfo.getString("cardNo"));
            }else if(userInfo.getString("mobile")!=null&&!userInfo.getString("mobile").equals("")){
                mMemberNo.setText(userInfo.getString("mobile"));
            }
        } else {
            // No user info counts as logged out: both fields show the not-logged-in text and the
            // default avatar is set.
            mName.setText(R.string.mmbr_unlogin);
            mMemberNo.setText(R.string.mmbr_unlogin);
        }
        // With a user present the avatar loads through mHeadImageLoader; without one the default
        // avatar is shown at once.
        if(WinUserManagerHelper.getUserManager(mActivity).getUserInfo()!=null){
            loadHeadPic(mActivity, mHeadImageLoader);
        }else{
            mHeadImage.setImageResource(R.drawable.component_img_mmbr_avatar_user);

        }

    }

    /**
     * Loads only when the user has a non-empty head-picture path, passes no size or display
     * options, and delivers the bitmap through the callback of the loader passed in.
     */
    public static void loadHeadPic(Context context, ResourceImageLoader resourceImageLoader) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (userInfo != null) {
            String path = userInfo.getHeadPic();
            if (path != null && !path.equals("")) {
                ArrayList<String> urls = new ArrayList<String>();
                urls.add(path);
                resourceImageLoader.loadImageByUrl(urls, (ImageSize) null, (DisplayImageOptions) null);
            }
        }
    }

    /**
     * 获取积分兑换弹出框显示标记
     * @return true,显示过了.<br>
     *         false,未显示过
     */
    public boolean isScoreForGiftDialogShowed() {

        // Reads from the private crm_setting preferences and returns false when the flag was never
        // written.
        SharedPreferences shared = mActivity.getSharedPreferences(CRM_SETTING, Activity.MODE_PRIVATE);
        boolean isShowed = shared.getBoolean(SCORE_FORGIFT_SHOWED, false);

        return isShowed;
    }

    /**
     * 设置积分兑换显示标记
     */
    public void setScoreForGiftFlag() {

        SharedPreferences shared = mActivity.getSharedPreferences(CRM_SETTING, Activity.MODE_PRIVATE);
        // commit writes synchronously, and nothing in this class clears the flag again.
        shared.edit().putBoolean(SCORE_FORGIFT_SHOWED, true).commit();
    }
    /**
     * 用户头像得到
     */
    private ResourceImageLoader.ImageLoaderCallback mHeadImageCallBack = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {
            //empty on purpose.
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            // A null bitmap leaves the current avatar; a loaded one is shown with rounded corners.
            if (loadedImage != null) {
                mHeadImage.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
            }
        }
    };

    /**
     * 进入资料，返回刷新用户信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the profile for any request code and result code, which covers returns from
        // both member info and login.
        updateProfile();
    }

    @Override
    public View getLayoutView() {

        return totalView;
    }

    /**
     * 页面的数据有改动时更新
     */
    @Override
    public void updateCurrentView() {
        if (mMainPageListAdapter != null) {
            mMainPageListAdapter.notifyDataSetChanged();
        }
        // Reads the user info again so mUserInfo follows login changes.
        mUserInfo = WinUserManagerHelper.getUserManager(mActivity)
                .getUserInfo();
    }

    @Override
    protected void onResourceDownloadSuccess() {

        // Scans the children up to the first one with code FC_2200; a child that cannot be read is
        // logged and the scan goes on.
        for (int i = 0; i < mResObj.getChildCount(); i++) {

            try {
                ResourceObject ro = ResourceObject.get(mResObj.getChild(i));
                if ("FC_2200".equals(ro.getFCCode())) {
                    mResourceObject = ro;
                    // getAllChilds is a copy: the list's own node is this node without that child
                    JSONObject node = new JSONObject(new TreeCodeRecord().getJsonString(mResObj.getTreeCode()));
                    // Index i of childtreecodelist is taken to be the same child as getChild(i),
                    // so the FC_2200 entry is dropped and mResObj is rebuilt from the trimmed
                    // node.
                    node.getJSONArray("childtreecodelist").remove(i);
                    mResObj = new ResourceObject(node, mActivity);
                    // Stops at the first match because the rebuilt mResObj has different indexes.
                    break;
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        // Runs whether or not FC_2200 was found, so the adapter always follows the current
        // mResObj.
        mMainPageListAdapter.setDataSource(mResObj);

        mViewCreateor = new ViewCreator(mResObj, UtilsScreen.getScreenWidth(mActivity));
        // With an image type, child images are loaded at the ViewCreator's width; without one
        // there is nothing to wait for, so the progress dialog closes and the list refreshes at
        // once.
        if (mViewCreateor.getLoadImageType() != ResourceImageHelper.ResourceImageType.notype) {
            setLoadImageType(mViewCreateor.getLoadImageType());
            setImageWidth(mViewCreateor.getLoadImageWidth());
            mMainPageListAdapter.setLoadImageType(mViewCreateor.getLoadImageType());
            this.loadAllChildsImage();
        } else {
            hideProgressDialog();
            if (mMainPageListAdapter != null) {
                mMainPageListAdapter.notifyDataSetChanged();
            }
        }
    }

    public Bitmap loadImage(int position){

        if (mMainPageListAdapter != null) {
            // Passes the adapter's loaded image for that position on to the ViewCreator when a row
            // is drawn.
            return mMainPageListAdapter.getLoadedImage(position);
        }
        return null;
    }

    /**
     * 用户信息更改广播接收者
     */
    public class UpdateProfileBroadCastReceiver extends BroadcastReceiver {
        public UpdateProfileBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Keeps the panel in step with the profile-change broadcasts registered in onCreate.
            updateProfile();
        }
    }

    /**
     * 活动列表
     */
    public class MainPageListAdapter extends ResourceBaseAdapter {
        public MainPageListAdapter(ResourceObject resobj, ResourceImageLoader imageloader, ResourceImageHelper.ResourceImageType loadtype) {
            super(resobj, imageloader, loadtype);
            // Takes its inflater from the activity's layout inflater service.
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // Each call builds a new row through the ViewCreator with that item's loaded image,
            // and convertView is not reused; mViewCreateor is assigned only in
            // onResourceDownloadSuccess.
            convertView = mViewCreateor.createView(mActivity, mFvCode, mInflater, position, loadImage(position));
            return convertView;
        }

    }
}
