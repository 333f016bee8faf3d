/*
 * Shows one article or user-generated goods item in a bridged web view and hands the viewing
 * outcome back to the caller. The item id and target type ("0" article, "1" goods) come either
 * from a resource-tree JSON description or from intent extras. Protocol 188 fetches the details,
 * 195 records a browse for logged-in users, and 192 adds a collection when the heart is tapped.
 * All three reply through onProtocolResult, which posts UI work to the main handler and updates
 * mUrl, mIsCollected and mBrowseFlag. finsh returns the id, vote flag and browse flag.
 */
package net.zenvotro.wincrm.winjsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winjsbridge.CallBackFunction;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.p1xx.WinProtocol188;
import net.zenvotro.component.protocol.p1xx.WinProtocol192;
import net.zenvotro.component.protocol.p1xx.WinProtocol195;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.view.ToolbarView;
import net.zenvotro.wincrm.winjsbridge.library.BridgeHandler;
import net.zenvotro.wincrm.winjsbridge.library.BridgeWebView;
import net.zenvotro.wincrm.winjsbridge.library.DefaultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ingroup CategoryGroup
 * @{
 * @defgroup ARTICLEDETAILSACTIVITY WebJsBridgeArticleDetailsActivity
 * @brief 文章详细页面
 * @}
 * @{
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class WebJsBridgeArticleDetailsActivity extends WebBridgeBaseActivity implements WinProtocolBase.onResultCallback, BridgeHandler {

    /** log tag */
    private static final String TAG = WebJsBridgeArticleDetailsActivity.class.getSimpleName();

    /** token */
    private static final String ARTICLEID = "articleid";
    // Keys read from the long-description JSON of a resource object in the bundle path of init.
    private static final String ARTICLETYPE = "articletype";

    /** value */
    private String mUrl = null;
    // Item id set in init and sent by all three protocols and in the result intent; it stays null
    // if neither input path supplies one.
    private String mId;
    // While this stays false, the back key is passed to super.onKeyDown instead of finishing
    // through finsh.
    private boolean mReturnIgnoreWebView = false;

    /** context */
    private Context mContext;

    /** widget */
    private TitleBarView mTitleBar;

    /** protocol业务类对象 **/
    private WinProtocol188 mWp188;
    private WinProtocol192 mWp192;
    private WinProtocol195 mWp195;

    /** article对象 **/
    private Article mArticle;
    // Filled only from the "ugcgoods" extra; otherwise the title shows "---" until the 188 result
    // arrives.
    private UgcGoods mUgcGoods;

    /** 分享收藏点赞评论工具条 **/
    private ToolbarView mToobarView;

    /** 文章详细内容展示容器 **/
    private RelativeLayout mWebViewHolder;
    // Holds the loaded share link; onDestroy destroys it before the superclass teardown.
    private BridgeWebView mWebView;

    /** 滚动时最后一个位置 **/
    private float mLastY = -1;

    /** 显示/消失动画 **/
    private Animation mInAnimation;
    // Toolbar slide animations; their listeners change visibility only when the animation ends.
    private Animation mOutAnimation;

    /** 目标类型 **/
    private String mTargetType = "0";

    /** 浏览标记，浏览信息服务成功回调后置为true **/
    private UtilsSharedPreference mSharePreferenceUtil;
    // Set by the 195 result and returned as "browseflag" by finsh.
    private boolean mBrowseFlag = false;
    // True once 188 reports is_collection or 192 succeeds; while true, the heart button shows a
    // toast instead of sending 192.
    private boolean mIsCollected = false;

    /**
     * 当activity被初次创建时，会调用这个
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局layout
        setContentView(R.layout.wincrm_jsbridge_webview_layout);

        // init must run before req188FormSer because it sets mId and creates mWp188.
        mContext = this;

        // 变量初始化
        init();

        // 初始化WebView触摸监听
        initWebView();

        // 请求文章详细信息
        req188FormSer();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The base class gets the first chance at the result; the framework handles it only when
        // the base reports it unhandled.
        if (!super.executeOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void handler(String action, String data, CallBackFunction function) {

        // JavaScript actions are delegated to the base class; when it does not handle an action,
        // nothing else is done with it.
        if (super.executeAction(action, data, function)) {
            return;
        }

    }

    /**
     * @param void
     * @return void
     * @brief 变量初始化
     */
    private void init() {

        // 参数初始化

        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mToobarView = (ToolbarView) findViewById(R.id.toolbar);
        // Paired with unregisterReceiver in onDestroy.
        mToobarView.registerReceiver();
        mWebView = (BridgeWebView) findViewById(R.id.web_view);
        mWebView.setDefaultHandler(new DefaultHandler());

        // 获取传递过来的文章Id

        Bundle bundle = getIntent().getBundleExtra("bundledata");
        // A bundle means the page was opened from a resource tree entry (a banner); otherwise the
        // item comes from intent extras.
        if (null != bundle) {
            try {
                String treeCode = bundle.getString("treecode");
                ResourceObject ro = ResourceObject.get(treeCode);
                ResourceObjData resData = ro.getResData();
                String desc = resData.getLongDesc();
                // The stored description uses ^ in place of double quotes, so {^articleid^:^12^}
                // becomes {"articleid":"12"} before parsing.
                JSONObject jobj = new JSONObject(desc.replace("^", "\""));
                // Missing keys leave mId null and mTargetType at its default "0".
                if (!jobj.isNull(ARTICLEID)) {
                    mId = jobj.getString(ARTICLEID);
                }
                if (!jobj.isNull(ARTICLETYPE)) {
                    mTargetType = jobj.getString(ARTICLETYPE);
                }
                //banner点击
                setPageInfo("FC_7600", treeCode, null, "女神圈banner2");
            }  catch (JSONException e) {
                // A parse or lookup failure is only logged; the requests below are still sent with
                // whatever mId holds.
                WinLog.e(e);
            } catch (NotExistInDBException e) {
            	WinLog.e(e);
			}
        } else {
            // A non-empty "targettype" extra overrides the default "0"; a type other than "0" or
            // "1" leaves mId null.
            String targetType = getIntent().getStringExtra("targettype");
            if (!TextUtils.isEmpty(targetType)) {
                mTargetType = targetType;
            }
            if ("0".equalsIgnoreCase(mTargetType)) {
                mArticle = (Article) getIntent().getSerializableExtra("article");
                mId = mArticle.getId();
            } else if ("1".equalsIgnoreCase(mTargetType)) {
                mUgcGoods = (UgcGoods) getIntent().getSerializableExtra("ugcgoods");
                mId = mUgcGoods.getId();
            }
        }

        // 标题栏
        initTitleBar();

        // The browse record goes out at once for logged-in users; its reply is posted to the UI
        // thread and runs after onCreate returns, by which time mSharePreferenceUtil exists.
        if (LoginHelper.LoginState(this)) {
            mWp195 = new WinProtocol195(this, mTargetType, mId, WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            mWp195.setCallback(this);
            mWp195.sendRequest(true);
        }

        // 变量初始化
        mWp192 = new WinProtocol192(this);
        // Both callbacks arrive in onProtocolResult, keyed by protocol number.
        mWp192.setCallback(this);
        mWp188 = new WinProtocol188(this);
        mWp188.setCallback(this);

        // 加载滚动动画
        mOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_out);
        mInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.component_push_bottom_in);

        mInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 出现
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToobarView.setVisibility(View.VISIBLE);
            }
        });

        // 消失动画
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mToobarView.setVisibility(View.GONE);

            }
        });

        // Page ids exist only for types "0" and "1"; any other type sets none.
        if ("0".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_ARTICLE_DETAIL");
        } else if ("1".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_UGC_DETAIL");
        }
        setPageDesp(mId);

        // Preference file that receives "collectflag" and "browseflag" from the protocol results.
        mSharePreferenceUtil = new UtilsSharedPreference(this, "ArticleRecodes");

    }

    /**
     * @param void
     * @return void
     * @brief 初始化标题栏
     */
    private void initTitleBar() {

        // "---" is a placeholder until the 188 result sets the real title.
        if ("0".equalsIgnoreCase(mTargetType)) {
            mTitleBar.setTitle(mArticle == null ? "---" : mArticle.getTitle());
        } else {
            mTitleBar.setTitle(mUgcGoods == null ? "---" : mUgcGoods.getSummury());
        }

        // 标题栏取消按钮

        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves through finsh so the caller receives the result intent.
                finsh(WebJsBridgeArticleDetailsActivity.this);
            }
        });

        // 标题栏收藏按钮
        if (Project.isWinretailsaler()) {
            // The collect button is hidden when Project.isWinretailsaler() is true, though its
            // listener is still set.
            mTitleBar.setRightBtnVisiable(View.GONE);
        } else {
            mTitleBar.setRightBtnVisiable(View.VISIBLE);
        }
        // Starts hollow; the 188 or 192 result switches it to the solid heart.
        mTitleBar.setRightBackground(R.drawable.component_icon_heart_hollow);
        mTitleBar.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mIsCollected) {
                    req192FormSer();
                    WinStatUtils.AddClickEvent(mContext, "FC_COLLECTION_EVENT", mId);

                } else {
                    WinToast.show(mContext, getString(R.string.already) + getString(R.string.collection));
                }

            }
        });

    }

    /**
     * 资源下载成功后调用
     */
    @Override
    protected void onResourceDownloadSuccess() {
    }

    /**
     * @param void
     * @return void
     * @brief 内容展示区域属性配置
     */
    private void initWebView() {

        // 设置滑动监听
        mWebView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The delta is measured between consecutive move events, not from the touch-down
                // point. For example, rawY 500 to 570 gives +70, above 60, so a hidden toolbar
                // slides in. Going 500 to 460 gives -40, whose magnitude 40 is above 30, so a
                // shown toolbar slides out.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - mLastY;
                        mLastY = event.getRawY();
                        if (deltaY > 60.0) {
                            if (!mToobarView.isShown()) {
                                mToobarView.startAnimation(mInAnimation);
                            }
                        } else if (-deltaY > 30.0) {
                            if (mToobarView.isShown()) {
                                mToobarView.startAnimation(mOutAnimation);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Returning false lets the web view still scroll with the same events.
                return false;
            }
        });

    }

    /**
     * @param void
     * @return void
     * @brief 网络请求：文章收藏添加
     */
    private void req192FormSer() {
        // 是否登录
        if (LoginHelper.LoginDetect(this)) {// 已登陆

            // The collect request is sent only when LoginHelper.LoginDetect returns true;
            // otherwise nothing is sent.
            mWp192.setUserId(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            mWp192.setTargetId(mId);
            mWp192.setTargetType(mTargetType);
            mWp192.sendRequest(true);

        }
    }

    /**
     * @param void
     * @return void
     * @brief 网络请求：文章详细信息获取
     */
    private void req188FormSer() {

        // The user id is attached only for logged-in users; otherwise the request carries just the
        // article id.
        if (LoginHelper.LoginState(this)) {
            mWp188.setUserid(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
        }
        mWp188.setArticleId(mId);
        mWp188.sendRequest(true);
    }

    /**
     * @param url
     * @return void
     * @brief 加载URL或html内容
     */
    private synchronized void loadWebViewContent(String url) {

        mWebView.loadUrl(url);

    }

    /**
     * @param void
     * @return void
     * @brief 当前页面可见时回调
     */
    @Override
    protected void onResume() {

        super.onResume();


    }

    /**
     * @param void
     * @return void
     * @brief 当前页面不可见时回调
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * @param void
     * @return void
     * @brief 页面被销毁调用
     */
    @Override
    protected void onDestroy() {

        //反注册底部子控件
        mToobarView.unregisterReceiver();

        // 检查webView
        if (null != mWebView) {
            // The web view is destroyed before super.onDestroy runs.
            mWebView.destroy();
        }

        // 调用父类方法结束
        super.onDestroy();

    }

    /**
     *@param none
     *@return  void
     *@brief  更新当前页面控件
     */
    @Override
    public void updateCurrentView() {

    }

    /**
     *@param none
     *@return  boolean
     *@brief  按下返回键作用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean rel = false;

        // Only the back key can take this path; all other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && mReturnIgnoreWebView) {

            finsh(this);
            rel = true;
        } else {
            rel = super.onKeyDown(keyCode, event);
        }

        return rel;

    }

    /**
     *@param activity
     *@return
     *@brief  结束当前显示页面
     */
    private void finsh(final Activity activity) {
        // The result is always RESULT_OK, carrying the id, the toolbar's vote state and
        // mBrowseFlag, before NaviEngine.doJumpBack leaves the page.
        Intent intent = new Intent();
        intent.putExtra("id", mId);
        intent.putExtra("voteflag", mToobarView.isVote());
        intent.putExtra("browseflag", mBrowseFlag);
        setResult(Activity.RESULT_OK, intent);
        NaviEngine.doJumpBack(activity);
    }

    /**
     *@param title
     *@return void
     *@brief  初始化标题区域
     */
    @Override
    protected void initTitleBar(ResourceObjTitle title) {
        super.initTitleBar(title);
        // Acts on the base class's mTitleBarView, not on this activity's mTitleBar.
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
    }

    /**
     *@param type 协议编号
     *@return void
     *@brief  视图模块一部分更新
     */
    @Override
    public void onProtocolResult(final int type, final Response response, final String message) {
        // 更新界面
        switch (type) {
            // The "articles" field of the reply is a string passed to the model constructor. The
            // branch follows mTargetType, and a non-zero mError leaves the page unchanged.
            case 188:
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if ("0".equalsIgnoreCase(mTargetType)) {
                            if (response.mError == 0) {

                                try {
                                    JSONObject json = new JSONObject(response.mContent);

                                    Article mArticleTmp = new Article(json.getString("articles"));

                                    if (null != mArticleTmp) {
                                        mToobarView.initComponentForArticle(mArticleTmp);
                                        // The web view reloads only when the share link differs,
                                        // case-insensitively, from the one already loaded, so a
                                        // repeat reply with the same link does not reload it.
                                        if (null == mUrl || !mArticleTmp.getShare_link().equalsIgnoreCase(mUrl)) {
                                            mUrl = mArticleTmp.getShare_link();
                                            loadWebViewContent(mUrl);
                                        }
                                        mTitleBar.setTitle(mArticleTmp.getTitle());
                                        // A false is_collection never resets the heart to hollow
                                        // here.
                                        if (mArticleTmp.isIs_collection()) {
                                            mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);
                                            mIsCollected = true;
                                        }
                                    }

                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }

                        } else if ("1".equalsIgnoreCase(mTargetType)) {

                            if (response.mError == 0) {

                                try {
                                    JSONObject json = new JSONObject(response.mContent);

                                    UgcGoods mUgcGoodsTmp = new UgcGoods(json.getString("articles"));

                                    if (null != mUgcGoodsTmp) {
                                        mToobarView.initComponentForUgc(mUgcGoodsTmp);
                                        // Same reload rule as the article branch, using the goods
                                        // share link.
                                        if (null == mUrl || !mUgcGoodsTmp.getShare_link().equalsIgnoreCase(mUrl)) {
                                            mUrl = mUgcGoodsTmp.getShare_link();
                                            loadWebViewContent(mUrl);
                                        }
                                        mTitleBar.setTitle(mUgcGoodsTmp.getSummury());
                                        if (mUgcGoodsTmp.isIs_collection()) {
                                            mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);
                                            mIsCollected = true;
                                        }
                                    }

                                } catch (JSONException e) {
                                    WinLog.e(e);
                                }
                            }

                        }
                    }
                });
                break;

            case 192:

                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        // The heart turns solid whatever the outcome, but mIsCollected and the
                        // stored flag change only on success; an error shows the already-collected
                        // message.
                        mTitleBar.setRightBackground(R.drawable.component_icon_heart_solid);

                        if (response.mError == 0) {
                            mIsCollected = true;
                            mSharePreferenceUtil.writeBooleanValue("collectflag", true);
                            WinToast.show(mContext, getString(R.string.collection) + getString(R.string.success));
                        } else {
                            WinToast.show(mContext, getString(R.string.already) + getString(R.string.collection));
                        }

                    }
                });
                break;

            case 195:
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        // A failed browse record clears mBrowseFlag, so finsh reports false.
                        if (response.mError == 0) {
                            mBrowseFlag = true;
                            mSharePreferenceUtil.writeBooleanValue("browseflag", true);
                        } else {
                            mBrowseFlag = false;
                        }

                    }
                });
                break;

            // Replies from other protocol numbers are ignored.
            default:
                break;
        }

    }

}
/**
 * @}
 */
