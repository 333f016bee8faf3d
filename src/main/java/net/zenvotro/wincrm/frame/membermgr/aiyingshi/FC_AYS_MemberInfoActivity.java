/*
 * Shows the signed-in member's profile (nickname, phone, email, city, expected birth date and a
 * row per child) and lets the user edit parts of it or log out. fillDatas reads the user manager's
 * current info into the views, or sends the user to login when there is none. Clicks open editor
 * screens, and their results either refill the views or, for a new city, store it locally and push
 * it to the server through mUpdListener and onEndUpd. onCreate registers two broadcast receivers
 * and a P396Manager listener that onDestroy removes again, so these two methods must stay paired.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaProvince;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.P396Manager;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2160_ModifyPassword;

public class FC_AYS_MemberInfoActivity extends BaseWinstatActivity implements View.OnClickListener, P396Manager.P396MngListener{

    
    private TextView mPhoneView;
    private TextView mNameView;
    private TextView mEmailView;
    private TextView mCityView;
    private TextView mPreBirthView;
    
    private LinearLayout mChildsLayout;
    private IWinUserManager mUserMng;
    private IWinUserInfo mUserInfo;
    
    private static final int CITY_REQUEST_CODE = R.string.city_selector_ok & 0xffff; // FragmentActivity takes 16 bits
    /**
     * onActivityResult tells the two request flows apart only by these masked values, so they must
     * stay distinct after the mask is applied.
     */
    private static final int EDIT_INFO_REQUEST_CODE = R.string.edit & 0xffff;
    private P396Manager mP396Mng;
    
    private List<FC_AYS_ChildItem> mChildItems;
    private ChildChangedReceiver mReceiver;
    
    
    
    /**
     * Local-broadcast receiver: a logout closes this screen, including the logout that doLogout
     * sends itself, while a user-info change refills the views from the user manager.
     */
    private BroadcastReceiver mBRReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            if(intent != null && TextUtils.equals(intent.getAction(), "MSG_LOGOUT")) {
                NaviEngine.doJumpBack(mActivity);
            } else if(intent != null && TextUtils.equals(intent.getAction(), "USER_INFO_CHANGED") ){
                fillDatas(false);
            }
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_ays_memberinfo_layout);
        
        mUserMng = WinUserManagerHelper.getUserManager(this);
        mChildItems = new ArrayList<FC_AYS_ChildItem>();
        
        mReceiver = new ChildChangedReceiver();        
        // Registered through the context rather than LocalBroadcastManager, so this one must be
        // removed with unregisterReceiver in onDestroy, not the local manager.
        registerReceiver(mReceiver, new IntentFilter("net.zenvotro.wincrm.action_child_info_changed"));
      
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSG_LOGOUT");
        filter.addAction("USER_INFO_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBRReceiver, filter);

        mP396Mng = P396Manager.getInstance();
        // Listening lets onCityChanged update the city text when P396Manager reports a change;
        // onDestroy removes the listener.
        mP396Mng.addListener(this);
        
        // initViews has to run before fillDatas, because fillDatas writes into the view fields
        // that initViews looks up.
        this.initViews();
        
        this.fillDatas(true);
        
        this.setPageInfo("FC_PERSONAL_INFO", null, null,
                getString(R.string.personal_information));
    }
    
    private void initViews() {
        
        initTitleBar();
        
        mNameView = (TextView) this.findViewById(R.id.ays_memberinfo_name_view);
        mNameView.setOnClickListener(this);
        
        mPhoneView = (TextView) this.findViewById(R.id.ays_memberinfo_phone_view);
        mEmailView = (TextView) this.findViewById(R.id.ays_memberinfo_email_view);
        
        mCityView = (TextView) this.findViewById(R.id.ays_memberinfo_city_view);
        mCityView.setOnClickListener(this);
        
        mPreBirthView = (TextView) this.findViewById(R.id.ays_memberinfo_prebirth_view);
        mPreBirthView.setOnClickListener(this);
        
        mChildsLayout = (LinearLayout) findViewById(R.id.ays_memberinfo_childs_layout);
        this.findViewById(R.id.ays_memberinfo_changpwd_view).setOnClickListener(this);
        this.findViewById(R.id.ays_memberinfo_childs_add_view).setOnClickListener(this);
        this.findViewById(R.id.ays_memberinfo_logout).setOnClickListener(this);
        
    }
    
    private void initTitleBar(){
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setTitle(getString(R.string.personal_information));
        titleBarView.setBackListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AYS_MemberInfoActivity.this);
                
            }
        });
    }
    
    /**
     * Re-reads the user info on every call, so edits made by other screens show up here; a null
     * user info means nobody is signed in, and the screen jumps to login with -1 instead of
     * filling anything.
     */
    private void fillDatas(boolean isInited) {
        
        mUserInfo = mUserMng.getUserInfo();
        
        if (null == mUserInfo) {
            NaviEngine.doJumpToLogin(this, -1);
        } else {
            
            // Missing string fields are shown as an empty string rather than passing null to
            // setText.
            mNameView.setText(mUserInfo.getString("nickName") == null ? "" : mUserInfo.getString("nickName"));
            mPhoneView.setText(mUserInfo.getString("mobile") == null ? "" : mUserInfo.getString("mobile"));
            mEmailView.setText(mUserInfo.getString("email") == null ? "" : mUserInfo.getString("email"));
            
            AreaCity city = null;
            // Only the city name decides whether the stored city is used; the id is passed as
            // stored, and an empty name falls back to P396Manager's default city.
            if (!TextUtils.isEmpty(mUserInfo.getString("city"))) {
                city = new AreaCity(mUserInfo.getString("cityId"), mUserInfo.getString("city"));
            }
            if (null == city) {
                city = mP396Mng.getDefaultCity();
            }
            mCityView.setText(this.getShowCityText(null, city));

            
            if (!TextUtils.isEmpty(mUserInfo.getString("preBirth"))) {
                mPreBirthView.setText(mUserInfo.getString("preBirth"));
            }else{
                mPreBirthView.setText("");
            }
            
            this.initChilds();
        }
    }
    
    /**
     * Builds the city label: a municipality shows the city name, or the province name when there
     * is no city; any other province gives "Province City", or "Province " when there is no city;
     * with no province it is the city name or "". Every call in this class passes a null province,
     * so the result here is the city name or "".
     */
    private String getShowCityText(AreaProvince province, AreaCity city) {
        
        String cityText = "";
        
        if (null != province) {
            if (province.isMunicipalities()) {
                if (null != city) {
                    cityText = city.getName();
                } else {
                    cityText = province.getName();
                }
            } else {
                cityText = province.getName() + " ";
                if (null != city) {
                    cityText += city.getName();
                }
            }
        } else {
            if (null != city) {
                cityText = city.getName();
            }
        }
        
        return cityText;
    }
    
    /**
     * Uses the manager's child list, or an empty holder built from the user's id and password when
     * the manager has none. It then clears the layout and adds one row per child, so it can be
     * called again to rebuild the rows.
     */
    private void initChilds(){
        
        UserInfoWithChilds mUserChilds = mUserMng.getUserChild();
        if(mUserChilds == null){
            mUserChilds = new UserInfoWithChilds(mUserInfo.getId(),mUserInfo.getString("password"));
        }
        
        mChildsLayout.removeAllViews();

        if(mUserChilds.getChilds() != null && !mUserChilds.getChilds().isEmpty()){
            for(UserInfoWithChilds.Child child : mUserChilds.getChilds()){
                addChildItem(child);
            }
        }
    }
    
    private void addChildItem(UserInfoWithChilds.Child child){
        
       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        
        FC_AYS_ChildItem item = new FC_AYS_ChildItem(this, child);
        
        mChildItems.add(item);
        
        // When the layout is empty the index is -1, which ViewGroup treats as append; otherwise
        // each new row is inserted just before the view that is currently last.
        mChildsLayout.addView(item.getView(),mChildsLayout.getChildCount()-1,params);
        
    }
    
    /**
     * Each branch logs a click statistic and then navigates. City, nickname and pre-birth open for
     * a result; nickname and pre-birth share EDIT_INFO_REQUEST_CODE, because on return both only
     * need a refill.
     */
    @Override
    public void onClick(View v) {
        
        int id = v.getId();
        
        if (id == R.id.ays_memberinfo_changpwd_view) {
            
            WinStatUtils.AddClickEvent(this, "FC_PERSONAL_INFO_CHANGE_PASSWORD",
                    getString(R.string.fc_personal_info_change_password));
            
            Intent intent = new Intent(this, FC_2160_ModifyPassword.class);
            intent.putExtra("isFrom393", false);
            NaviEngine.doJumpForward(this, intent);
        } else if (id == R.id.ays_memberinfo_childs_add_view) {
            
            WinStatUtils.AddClickEvent(this, "FC_PERSONAL_INFO_ADD_BABY",
                    getString(R.string.fc_personal_info_add_baby));
            
            Intent intent = new Intent(this, FC_AYS_AddChildActivity.class);
            NaviEngine.doJumpForward(this, intent);
        } else if(id == R.id.ays_memberinfo_logout){

            doLogout();
        } else if (id == R.id.ays_memberinfo_city_view) {
            
            WinStatUtils.AddClickEvent(this, "FC_PERSONAL_INFO_CHANGE_CITY",
                    getString(R.string.fc_personal_info_change_city));
            
            Intent intent = new Intent(this, FC_AYS_ChangeCityActivity.class);         
            NaviEngine.doJumpForwardWithResult(this, intent, CITY_REQUEST_CODE);
        } else if (id == R.id.ays_memberinfo_name_view) {
            
            WinStatUtils.AddClickEvent(this, "FC_PERSONAL_INFO_CHANGE_NICK_NAME",
                    getString(R.string.fc_personal_info_change_nick_name));
            
            Intent intent = new Intent(this, FC_AYS_EditInfoActivity.class);
            NaviEngine.doJumpForwardWithResult(this, intent, EDIT_INFO_REQUEST_CODE);
        } else if (id == R.id.ays_memberinfo_prebirth_view) {
            
            WinStatUtils.AddClickEvent(this, "FC_PERSONAL_INFO_CHANGE_PRE_BIRTH",
                    getString(R.string.fc_personal_info_change_pre_birth));
            
            Intent intent = new Intent(this, FC_AYS_SetBabyInfoActivity.class);
            intent.putExtra("isRegiste", false);
            intent.putExtra("title",getString(R.string.mmbr_ays_edit_pre_birth));
            // The current date is passed only when one is stored, so the editor gets no birthday
            // extra for an empty value.
            if (!TextUtils.isEmpty(mUserInfo.getString("preBirth"))) {
                intent.putExtra("birthday",mUserInfo.getString("preBirth"));
            }
            intent.putExtra("iseditPre",true);
            NaviEngine.doJumpForwardWithResult(this, intent, EDIT_INFO_REQUEST_CODE);
        }
        
    }
    
    /**
     * Asks for confirmation first. On OK, and only if still logged in, it logs out, clears the
     * stored "startpage_ad" preference and broadcasts MSG_LOGOUT, which mBRReceiver turns into
     * leaving this screen.
     */
    private void doLogout(){
        
        WinDialogHelper.WinConfirmDialogParam dialogParam = new WinDialogHelper.WinConfirmDialogParam();
        dialogParam.msgTxt = getString(R.string.logout_confirm);
        dialogParam.onOK = new Runnable() {

            @Override
            public void run() {

                if (WinUserManagerHelper.getUserManager(FC_AYS_MemberInfoActivity.this).isLogin()) {

                    WinUserManagerHelper.getUserManager(FC_AYS_MemberInfoActivity.this)
                                        .logout(FC_AYS_MemberInfoActivity.this);
                    UtilsSharedPreference.setStringValue(FC_AYS_MemberInfoActivity.this.mActivity, "startpage_ad","");
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("MSG_LOGOUT"));
                }

            }
        };
        
        WinDialogHelper.showConfirmDialog(this, dialogParam);
    }

    /**
     * The loaded city list is not used by this screen; the method exists only to satisfy the
     * listener interface.
     */
    @Override
    public void onLoadedCities(List<AreaProvince> result) {
        
    }

    @Override
    public void onDiffCity(AreaCity city, boolean isIn) {
    }

    /**
     * All calls in this class pass a null province, so the city text shows just the city's name.
     */
    @Override
    public void onCityChanged(AreaCity city) {
        mCityView.setText(this.getShowCityText(null, city));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // Cancelled or failed results are ignored, so the views keep what they showed before.
        if (resultCode == RESULT_OK) {
            
            if (requestCode == CITY_REQUEST_CODE) {
                
                if (null != data) {
                    
                    // The city can be null when the extra is absent; isSameCity and the null check
                    // below handle that.
                    AreaCity city = (AreaCity) data.getSerializableExtra("expandablecitiesactivity.selected.city");
                    
                    // Nothing is changed or sent when the picked city matches the stored one,
                    // which avoids a needless server update.
                    if (!isSameCity(city)) {

                        mCityView.setText(this.getShowCityText(null, city));
                        
                        // clear user info of province
                        mUserInfo.put("provinceId", "");
                        mUserInfo.put("province", "");

                        // Only a non-null city is written into the user info, made P396Manager's
                        // default and stored directly as JSON; the server update below is sent in
                        // either case.
                        if (null != city) {
                            mUserInfo.put("cityId", city.getCode());
                            mUserInfo.put("city", city.getName());
                            mP396Mng.setDefaultCity(city, true);
                            
                            WinUserManagerHelper.getUserManager(mActivity).storeUserInfoDirect(this, mUserInfo.toJSON().toString());
                        }

                        // The reply arrives at mUpdListener, which hands onEndUpd to a ForeTask.
                        mUserMng.updateUserInfo(mUserInfo.toJSON(), null, null, mUpdListener);
                    }
                }
            }else if(requestCode == EDIT_INFO_REQUEST_CODE){
                fillDatas(false);
            }
        }
    }
    
    /**
     * Returns true when both cities are null, when the new city is null but one is stored, or when
     * their codes match. Different codes fall back to P396Manager.isSameCiy on the names. For
     * example, stored code "A" and new code "B" are decided only by comparing the two names.
     */
    private boolean isSameCity(AreaCity city){
        
        AreaCity uCity = null;
        if(mUserInfo.getString("city") != null){
            uCity = new AreaCity(mUserInfo.getString("cityId"), mUserInfo.getString("city"));
        }
        
        if(uCity == null){
            // With nothing stored, any non-null picked city counts as a change.
            return city == null ? true : false;
        } else {
           if(city != null && !city.getCode().equals(uCity.getCode())){
               return P396Manager.isSameCiy(uCity.getName(), city.getName());
            }  
        }
        
        return true;
    }
    
    
    @Override
    protected void onDestroy() {
        
        // Undoes each registration made in onCreate, so neither receiver nor the P396Manager
        // listener outlives the activity.
        this.unregisterReceiver(mReceiver);
        
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBRReceiver);
        
        mP396Mng.removeListener(this);
        
        super.onDestroy();
    }

    /**
     * 广播接收者子女信息
     * 
     */
    class ChildChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("net.zenvotro.wincrm.action_child_info_changed".equals(action)) {

               // Rebuilds the child rows from the user manager's current child list.
               FC_AYS_MemberInfoActivity.this.initChilds();

            }

        }
    }
    
    
    /**
     * Copies the error code into a final local, then runs onEndUpd inside a ForeTask, so the
     * dialog and view updates go through that task rather than running directly in the request
     * callback.
     */
    private IRequestListener mUpdListener = new IRequestListener() {

        @Override
        public void onUserRequestResult(Response response, String errMsg, Object result) {
            
            final int errorCode = response.mError;
            new ForeTask() {

                @Override
                public void onFore() {
                    
                    FC_AYS_MemberInfoActivity.this.onEndUpd(errorCode);
                }
                
            }.start();
                        
        }
        
    };
    
    /**
     * Always hides the progress dialog. An error code of 0 refills the views from the user info;
     * any other code leaves the city text that onActivityResult already set.
     */
    private void onEndUpd(int errorCode){
        
        this.hideProgressDialog();
        
        if(errorCode == 0){
            this.fillDatas(false);
        }
    }
}
