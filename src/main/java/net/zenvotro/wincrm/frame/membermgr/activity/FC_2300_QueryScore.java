/*
 * Points summary page for the logged-in user, showing total points, name, member number and
 * avatar, plus a button that leads to gift exchange. onResume drives the page. When logged out, it
 * opens the login page for a result, and a non-OK return closes this page. When logged in, it
 * fills the views from cached user info and starts the avatar load. While mUpdateScore is true, it
 * also asks the user manager to reload user info. That reply is posted through ScoreInfoHandler,
 * which refreshes the score on success and clears the flag. The exchange button sets the flag
 * again, so the next resume reloads.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.WinCRMConstant;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_Login;

/**
 * 
 * 积分查询列表页
 *
 */
public class FC_2300_QueryScore extends ResourceDownloaderBaseActivity
{
    /**
     * Message "what" used for the result of a user info reload.
     */
    private static final int ACTION_GETSCOREINFO = 0x01;
    /**
     * Request code for the login page. onActivityResult compares against it.
     */
    private static final int RESULT_LOGIN = 2;
    
    private String mGiftTreecode;
    private Activity mContext;
    private IWinUserManager mUserMgr;
    private ImageView mHeadImage;
    private TextView mTotalScore;
    private TextView mName;
    private TextView mMemberNo;
    private ScoreInfoHandler mScoreInfoHandler;
    /**
     * True at creation and after each exchange click, cleared after a successful reload. It
     * decides whether onResume asks the server again.
     */
    private boolean mUpdateScore;
    private loadUserInfoListener mloadUserInfoListener;
    private ResourceImageLoader mHeadImageLoader;    
    protected ImageLoader mImgLoader;

    public FC_2300_QueryScore()
    {
        mGiftTreecode = "root_loreal_member_integral";   
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_mmbr_queryscore_layout);
        mContext = this;

        mHeadImage = (ImageView) findViewById(R.id.headImg);
        mTotalScore = (TextView) findViewById(R.id.total_score);
        mName = (TextView) findViewById(R.id.name);
        mMemberNo = (TextView) findViewById(R.id.member_no);
        mUserMgr = WinUserManagerHelper.getUserManager(this);
        // The handler is created in onCreate on the main thread, so its messages are handled
        // there.
        mScoreInfoHandler = new ScoreInfoHandler(this);
        mUpdateScore = true;
        mloadUserInfoListener = new loadUserInfoListener();
        mHeadImageLoader = new ResourceImageLoader(FC_2300_QueryScore.this);
        // Avatar loads report to mHeadImageCallBack rather than to the activity.
        mHeadImageLoader.setImageLoaderCallback(mHeadImageCallBack);
    }

    public void updateScroeInfo()
    {
        // Example: a label "Total: " with totalPoints 120 gives "Total: 120". Requires user info
        // to be present.
        String score_all = getString(R.string.member_score_all_score) + mUserMgr.getUserInfo().getInt("totalPoints");
        mTotalScore.setText(score_all);
        String score_this_month = getString(R.string.member_score_this_month) + mUserMgr.getUserInfo().getInt("monthPoints") ;
    }

    /**
     * Styles the text after the first ':' through the end in rgb(192,159,94) at 1.5 times the
     * current size. Example: "Points:120" puts the colon at index 6, so indices 7 to 10 ("120")
     * are styled. With no colon, indexOf gives -1, the start is 0 and the whole string is styled.
     */
    public void setTextViewFormatContent(TextView tv,String srcString)
    {
        int styleStartIdx = srcString.indexOf(":") + 1;
        int styleEndIdx = srcString.length();
        // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so 20px becomes 30px.
        int styledTextSize = (int) (tv.getTextSize() * 1.5);
        Spannable sp = new SpannableString(srcString);
        sp.setSpan(new ForegroundColorSpan(Color.rgb(192, 159, 94)),
                styleStartIdx, styleEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(styledTextSize), styleStartIdx,
                styleEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);        
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs again after a successful login, since onResume follows onActivityResult.
        if (mUserMgr.isLogin())
        {
            initTitleBar();
            // 刷新积分
            updateScroeInfo();
            initScoreForGiftBtn();
            String first_name = mUserMgr.getUserInfo().getString("firstName");
            String last_name = mUserMgr.getUserInfo().getString("lastName");
            
            // First and last name are joined with no separator: "A" and "B" give "AB". If both are
            // empty, the name view is left unchanged.
            if (!TextUtils.isEmpty(first_name) || !TextUtils.isEmpty(last_name)) {
                String tt = null;
                if (!TextUtils.isEmpty(first_name)) {
                    tt = first_name;
                }
                                
                if (!TextUtils.isEmpty(last_name)) {
                    if (tt != null) {
                        tt += last_name;
                    } else {
                        tt = last_name;
                    }
                }
                mName.setText(tt);
            }
            
            // 设置会员号
            if (mUserMgr.getUserInfo().getString("cardNo") != null && !mUserMgr.getUserInfo().getString("cardNo").equals("")
                    ) {
                // The card number is preferred, with the mobile number as the fallback. If both
                // are null or empty, the member number view keeps its text.
                mMemberNo.setText(mUserMgr.getUserInfo().getString("cardNo"));
            } else if (mUserMgr.getUserInfo().getString("mobile") != null && !mUserMgr.getUserInfo().getString("mobile").equals("")) {
                mMemberNo.setText(mUserMgr.getUserInfo().getString("mobile"));
            }
            
            // The avatar is requested on every resume; the result arrives in mHeadImageCallBack.
            loadHeadPic(this ,mHeadImageLoader);
            
            if (mUpdateScore) {
                // The reply comes back through loadUserInfoListener to ScoreInfoHandler.
                mUserMgr.loadUserInfo(new loadUserInfoListener());                
            }
                        
        }
        else
        {
            // 跳转到登录界面
            Intent intent = new Intent(this, FC_2132_Login.class);
            // Passes this page's mFcCode to the login page under the "pfc" extra.
            intent.putExtra("pfc", mFcCode);
            NaviEngine.doJumpForwardWithResult(this, intent, RESULT_LOGIN, 0);
        }
    }
    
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

    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
        // A cancelled or failed login closes this page. On OK nothing happens here, and the
        // following onResume finds the user logged in.
        if (requestCode == RESULT_LOGIN) {  
            if (resultCode != RESULT_OK) {
                NaviEngine.doJumpBack(mContext);
            }
        }
    }

    private void initScoreForGiftBtn()
    {
        Button btn = (Button) findViewById(R.id.exchange_gift_by_score);
        // A configured value of exactly "0" hides the button. INVISIBLE keeps its space in the
        // layout. An empty or any other value leaves it visible, and the click listener is set
        // either way.
        String exchange_gift_by_score = UtilsConfigProperties.getExchangeGiftScore();
        if (!TextUtils.isEmpty(exchange_gift_by_score) && exchange_gift_by_score.equals("0")) {
            btn.setVisibility(View.INVISIBLE);
        }
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WinStatUtils.AddClickEvent(mContext, "FC-2300-Exchange", WinCRMConstant.
                        getFCDescription("FC-2300-Exchange"));
                // Set before leaving, so that returning to this page reloads the points.
                mUpdateScore = true;
                // Jumps only when the downloaded resource has data; the target is its SAP code.
                if (mResObj != null && mResObj.getResData() != null)
                {
                    NaviTreecodeJump jump = new NaviTreecodeJump(FC_2300_QueryScore.this);
                    jump.doJump(mResObj.getResData().getSapCode());
                }
            }
        });

    }

    private void initTitleBar()
    {
        TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
        titlebarview.setTitle(getString(R.string.member_score_query));
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NaviEngine.doJumpBack(mContext);
            }
        };
        titlebarview.setBackListener(listener);
    }

    /**
     * Holds the activity weakly so pending messages do not keep a destroyed page alive. A message
     * arriving after the activity is collected is dropped.
     */
    private static class ScoreInfoHandler extends Handler
    {
        private final WeakReference<FC_2300_QueryScore> mRefAcvt;
        
        public ScoreInfoHandler(FC_2300_QueryScore acvt)
        {
            mRefAcvt = new WeakReference<FC_2300_QueryScore>(acvt);
        }

        @Override
        public void handleMessage(Message message)
        {
            FC_2300_QueryScore acvt = mRefAcvt.get();
            if (acvt != null)
            {
                switch (message.what)
                {
                case FC_2300_QueryScore.ACTION_GETSCOREINFO:
                    // arg1 carries response.mError, and only 0 counts as success. Any other value
                    // leaves mUpdateScore true, so the next resume tries again.
                    if (message.arg1 == 0)
                    {
                        acvt.updateScroeInfo();
                        acvt.mUpdateScore = false;
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
    

    /**
     * 获取我的信息请求接口定义
     *
     */
    private class loadUserInfoListener implements IRequestListener
    {
        @Override
        public void onUserRequestResult(Response response, String msg, Object result)
        {
            // arg1 is the error code and obj is the message text. Passing them through the handler
            // runs the UI update on the main thread.
            Message message = mScoreInfoHandler.obtainMessage(ACTION_GETSCOREINFO, response.mError, 0, msg);
            mScoreInfoHandler.sendMessage(message);            
        }
    }

    @Override
    public void updateCurrentView()
    {
    }

    @Override
    protected void onResourceDownloadSuccess()
    {
        // Clears the progress dialog once the base class reports that the resource download
        // succeeded.
        hideProgressDialog();
    }
    
    private ResourceImageLoader.ImageLoaderCallback mHeadImageCallBack = new ResourceImageLoader.ImageLoaderCallback()
    {
        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage)
        {          
            // The avatar gets rounded corners before it is shown. A null image keeps the current
            // one.
            if (loadedImage != null) {                        
                mHeadImage.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(loadedImage));
            }
        }

        @Override
        public void onLoadJobComplete(int resultcode) {

        }
    };
}
