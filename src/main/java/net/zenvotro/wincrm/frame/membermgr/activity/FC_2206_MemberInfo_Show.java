/*
 * Read-only profile page for the logged-in user: avatar, mobile, name, gender, birthday, location
 * and education fields. onCreate makes sure the area database has cities, binds views, sets up the
 * title bar and fills every field through updateUI. The right title button opens
 * FC_2206_MemberInfo_PerfectInfo for a result. An OK result sets mNeedUpdateProfile and refreshes
 * the page. Both back paths then return RESULT_OK to the caller if any edit was saved, otherwise
 * RESULT_CANCELED. The avatar is loaded asynchronously by ResourceImageLoader, which calls back
 * into this activity.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.areadbwrapper.AreaDBWrapper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaManager;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * 
 * 个人资料查看页面
 *
 */
public class FC_2206_MemberInfo_Show extends WinStatBaseActivity implements ResourceImageLoader.ImageLoaderCallback
{
    
    private final String TAG = FC_2206_MemberInfo_Show.class.getSimpleName();

    /**
     * Request code passed when opening the edit page. onActivityResult does not check it, so any
     * OK result counts as a saved edit.
     */
    private static final int RESULT_MODIFY = 2;
    private Activity mContext;
    private ImageView mivProfile;
    private TextView mtvProfileName;
    private TextView mtvName;
    private TextView mtvGendar;
    private TextView mtvBirthDay;
    private TextView mtvCity;
    private TextView mtvUniversity;
    private TextView mtvCollege;
    private TextView mtvMajor;
    private TextView mtvEnterYear;
    private TitleBarView mTitleBar;
    /**
     * Holds only the bundled default avatar decoded in updateUI; recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private IWinUserManager mUserMgr;

    private ResourceImageLoader mHeadImageLoader;
    
    private AreaDBWrapper mDBWrapper;   
    /**
     * Becomes true after the first successful edit and stays true. It decides which result code
     * this page returns when the user leaves.
     */
    private boolean mNeedUpdateProfile = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_fc2206_show_layout);
        mContext = this;
        mDBWrapper = AreaDBWrapper.getInstance(null);
        // If no cities are stored yet, the province/city asset path is handed to AreaManager so
        // that the location names can be resolved later.
        List<AreaCity> citylist = mDBWrapper.getCities();
        if (citylist.size() == 0) {
            AreaManager am = AreaManager.getInstance(this);
            String afilesPrivinceCity = "/afiles/province_city.txt";  
            am.setAreaFiles(new String[] {afilesPrivinceCity});
        }
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        // Registers the page code and its description for statistics.
        setPageInfo("FC_2206", null, null);
        setPageDesp(getString(R.string.member_info_title));
        
        // This activity is the callback, so a remotely loaded avatar arrives in
        // onLoadImageComplete.
        mHeadImageLoader = new ResourceImageLoader(FC_2206_MemberInfo_Show.this);
        mHeadImageLoader.setImageLoaderCallback(this);
        
        // getView must run first: initTitleBar and updateUI both use the views it looks up.
        getView();
        initTitleBar();
        updateUI();
    }
    
    
   
    
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refreshes only the mobile label; the other fields are refreshed by updateUI
        // after an edit.
        if (mUserMgr.getUserInfo() != null) {
            mtvProfileName.setText(mUserMgr.getUserInfo().getString("mobile"));
        }
    }

	@Override
    protected void onDestroy() {
        mDBWrapper = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }        
        super.onDestroy();
    }

    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
        // The edit button is re-enabled on every return, whatever the result.
        mTitleBar.setRightBtnEnabled(true);
        // Only RESULT_OK reloads the fields; a cancelled edit leaves the page as it was.
        if (resultCode == RESULT_OK) {  
            // 完善资料成功
            mNeedUpdateProfile = true;
            updateUI();
        }
    }  
    
    @Override
    public void onBackPressed() {
        // Uses the same result rule as the title bar back button, so hardware back and title back
        // report alike.
        if (mNeedUpdateProfile) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        NaviEngine.doJumpBack(mContext);
    }

    @Override
    public void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        // The avatar gets rounded corners before it is shown. A null image leaves the previous
        // avatar in place.
        if (loadedImage != null) {
            mivProfile.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
        }        
    }

    @Override
    public void onLoadJobComplete(int resultcode) {        
    }

	private void initTitleBar(){
	    mTitleBar.setTitle(getString(R.string.member_info_title));
	    View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
                // Reports RESULT_OK to the caller if an edit was saved during this visit.
                if (mNeedUpdateProfile) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                NaviEngine.doJumpBack(mContext);
            }
        };              
	    mTitleBar.setBackListener(listener);
	    mTitleBar.setBackBtnVisiable(View.VISIBLE);
	    mTitleBar.setRightBtnVisiable(View.VISIBLE);
	    Drawable img = getResources().getDrawable(R.drawable.wincrm_bg_titlebar_rightbtn_modify);
	    mTitleBar.setRightBtnResource("", img, img);
	    View.OnClickListener rightbtnlistener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v)
	        {
	            // Records a click statistic before opening the edit page.
	            WinStatUtils.AddClickEvent(mContext, "FC-2206-PerfectInfo",
	                    WinCRMConstant.getFCDescription("FC-2206-PerfectInfo"));
	            Intent intent = new Intent(mContext, FC_2206_MemberInfo_PerfectInfo.class);
	            // The result of the edit page comes back through onActivityResult.
	            NaviEngine.doJumpForwardWithResult(mContext, intent, RESULT_MODIFY);
	        }
	    };
	    mTitleBar.setRightBtnListener(rightbtnlistener);
	    mTitleBar.setRightBtnEnabled(true);
	}
    
	public void getView(){
	    mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
	    mivProfile = (ImageView)findViewById(R.id.meminfo_profile_img);
	    mtvProfileName = (TextView)findViewById(R.id.meminfo_profile_name); 
	    mtvName = (TextView)findViewById(R.id.user_name);
	    mtvGendar = (TextView)findViewById(R.id.user_gender);
	    mtvBirthDay = (TextView)findViewById(R.id.user_birthday);
	    mtvCity = (TextView)findViewById(R.id.user_loc);
	    mtvUniversity = (TextView)findViewById(R.id.user_university);
	    mtvCollege = (TextView)findViewById(R.id.user_college);
	    mtvMajor = (TextView)findViewById(R.id.user_major);
	    mtvEnterYear = (TextView)findViewById(R.id.user_enteryear);
	}
	
    /**
     * Does nothing when no user is logged in or the head picture path is null or empty. Otherwise
     * it queues that single URL, and the result arrives through the loader's callback.
     */
    public static void loadHeadPic(Context context,
            ResourceImageLoader resourceImageLoader) {
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(context).getUserInfo();
        if (userInfo != null) {
            String path = userInfo.getHeadPic();
            if (path != null && !path.equals("")) {
                ArrayList<String> urlarray = new ArrayList<String>();
                urlarray.add(path);
                resourceImageLoader.loadImageByUrl(urlarray, (ImageSize) null, (DisplayImageOptions) null);
            }
        }
    }
    
    private void updateUI() {
        // Requires a logged-in user, because uinfo is used without a null check.
        IWinUserInfo uinfo = mUserMgr.getUserInfo();
        mtvProfileName.setText(uinfo.getString("mobile"));
        // A head picture URL is loaded remotely. Without one, the bundled default avatar is
        // decoded, and OutOfMemoryError is caught so the page still shows without an image.
        if (!TextUtils.isEmpty(WinUserManagerHelper.getUserManager(FC_2206_MemberInfo_Show.this).
                getUserInfo().getHeadPic())){
            loadHeadPic(FC_2206_MemberInfo_Show.this, mHeadImageLoader);
        } else {
            try {
                mBitmap = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.component_img_mmbr_avatar_user);
            } catch (OutOfMemoryError e) {
                WinLog.e(e);
            }
            if (mBitmap != null) {                
                mivProfile.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(mBitmap));
            }
        }
        // Empty fields are skipped, so their views keep their current text. That text may be left
        // over from before an edit.
        if (!TextUtils.isEmpty(uinfo.getString("lastName")))
        {
            mtvName.setText(uinfo.getString("lastName"));
        }
        // Gender defaults to male. Only a stored value equal to the database's female string shows
        // female; an empty or any other value shows male.
        String gender = getString(R.string.user_gender_male);
        if (!TextUtils.isEmpty(uinfo.getString("gender"))){
            if (uinfo.getString("gender").equals(getString(R.string.user_gender_female_fromdb))){
                gender = getString(R.string.user_gender_female);
            }
        }
        mtvGendar.setText(gender);
        if (!TextUtils.isEmpty(uinfo.getString("birthday")))
        {
            
            // The stored birthday is converted to display form by
            // FC_2206_MemberInfo_PerfectInfo.changeToShowFormat.
            mtvBirthDay.setText(FC_2206_MemberInfo_PerfectInfo.changeToShowFormat(uinfo.getString("birthday")));
            
        }
        String provinceId = uinfo.getString("provinceId");
        String cityId = uinfo.getString("cityId");
        // Location is the province name, then a space and the city name. Example: both found gives
        // "P C"; only the city found gives " C" with a leading space; neither found gives an empty
        // string.
        String strLocation = "";
        if (!TextUtils.isEmpty(provinceId)) {
            String province = mDBWrapper.getProvinceNameById(provinceId);
            if (!TextUtils.isEmpty(province)) {
                strLocation = province;
            }
        }
        if (!TextUtils.isEmpty(cityId)) {
            String city = mDBWrapper.getCityNameById(cityId);
            if (!TextUtils.isEmpty(city)) {
                strLocation = strLocation + " " + mDBWrapper.getCityNameById(cityId);
            }            
        }
        
        mtvCity.setText(strLocation);
        
        if (!TextUtils.isEmpty(uinfo.getString("custUniversity")))
        {
            mtvUniversity.setText(uinfo.getString("custUniversity"));
        }
        
        if (!TextUtils.isEmpty(uinfo.getString("custCollege")))
        {
            mtvCollege.setText(uinfo.getString("custCollege"));
        }
        if (!TextUtils.isEmpty(uinfo.getString("custMajors")))
        {
            mtvMajor.setText(uinfo.getString("custMajors"));
        }
        
        if (!TextUtils.isEmpty(uinfo.getString("custEnterYear")))
        {
            mtvEnterYear.setText(uinfo.getString("custEnterYear"));
        }
    }
    
}
