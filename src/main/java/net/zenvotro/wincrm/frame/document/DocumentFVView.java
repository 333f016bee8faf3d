/*
 * Shows a fill-in document form for a downloaded resource, lets the user attach photos and
 * answers, and uploads the result together with the task id, activity id and location. After the
 * resource download succeeds, the form template is requested from DocumentFormManager. Both the
 * template fetch and the upload report through DocumentFormListener callbacks that post messages
 * to mHandler, and the screen changes in handleMessage. mDocumentForm tells a first template load
 * from a reload. mApplied, set after a successful submit or a title-bar exit, stops the pause and
 * destroy hooks from saving the draft. Local broadcasts handle location, share and finish events
 * for as long as the view lives.
 */
package net.zenvotro.wincrm.frame.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinConfirmDialogParam;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinMessageDialogParam;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper.WinMsgDialogType;
import net.zenvotro.wincrm.frame.document.DocumentFormManager.DocumentFormListener;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareResultListenerType;
import net.zenvotro.winbase.libadapter.winsharesdk.WinShareResultListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.ItakePhoto;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsPhotoPath;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener of the apply button, as the photo-request listener of each
 * DocumentPhotoView in the container, and as the ItakePhoto target handed to UtilsPhotoPath when
 * the camera, gallery or crop screen is opened.
 */
@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored"})
public class DocumentFVView extends ResourceDownloaderBaseFVViewv
        implements View.OnClickListener, DocumentPhotoView.TakePhotoListener, ItakePhoto {

    private static final String TAG = DocumentFVView.class.getSimpleName();

    // onActivityResult compares requestCode against these three codes: a gallery pick or a camera
    // shot leads to a crop, and the crop result comes back under PHOTO_REQUEST_CUT.
    private static final int PHOTO_REQUEST_CUT = 10003;
    private static final int CAPTURE_CODE = 10001;
    private static final int IMAGE_CODE = 10002;

    // Static and public, so it outlives this view; the OK handler in executejob clears it and puts
    // exactly one action in it before jumping.
    public static final List<QaAction> QALIST = new ArrayList<QaAction>();

    // Values of Message.what that the two DocumentFormListener callbacks post to mHandler.
    private static final int GET_TEMPLATE_DONE = 0;
    private static final int SEND_TEMPLATE_DONE = 1;

    private ResizeableImageView mResulrImageView;

    // Bitmap for the "show" image type; showResultImage reads its size, so it must be non-null
    // there.
    private Bitmap mResultBmp;
    private AcvtDetails mAcvtDetails;

    // Both come from the intent's "bundledata" bundle and are copied onto every template loaded in
    // GET_TEMPLATE_DONE; they stay null when that bundle is absent.
    private String mObjId;
    private String mVideoId;

    private String mDefaultTitle;

    // True once the form was submitted or left through the title-bar button; onPause and onDestroy
    // then skip saveResult.
    private boolean mApplied = false;

    private JobsLayer mJobsLayer;
    private List<QaAction> mQaActions;
    // Image URLs keyed by ResourceImageType ordinal and filled in onResourceDownloadSuccess;
    // updateCurrentView does nothing while this is empty.
    private SparseArray<String> mUrls;

    // Labels of the photo-source chooser; the index the dialog returns is looked up here.
    private List<String> mPhotoForm;

    // Set once a template has been applied; until then, each onResume retries the fetch.
    private boolean mLoadedTemplate;

    // Stays null until the first template arrives in GET_TEMPLATE_DONE, which decides between
    // first setup and a full view rebuild.
    private G394DocumentForm mDocumentForm;
    private DocumentContainer mContainer;

    private Button mApplyBtn;
    private DocumentFormManager mDocumentFormManager;

    private View mTotalView;
    // The photo item that asked for a picture; the cropped result from PHOTO_REQUEST_CUT is added
    // to it.
    private DocumentPhotoView mCurrentPhotoView;
    private ILocationLister mLocationLister;
    private IWinUserManager mUserMgr;
    // Fixed camera output file; every capture writes to and crops the same path.
    private Uri mTmpShopImgUri;
    // Read once from TempData and removed at once, so a later view does not inherit the flag; it
    // picks the "itemid" stored on SHARE_SUCCESS.
    private boolean mIsFromVideo = false;

    // mUrls is created here, before onCreate or any download callback can read it.
    public DocumentFVView() {
        mUrls = new SparseArray<String>();
    }

    // Picks the source by comparing the chosen label with the camera label rather than by index,
    // so any other entry opens the gallery.
    private DialogInterface.OnClickListener mOnPicItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String formLable = mPhotoForm.get(which);
            if (mActivity.getString(R.string.doc_from_photo).equals(formLable)) {
                UtilsPhotoPath.openCamera(mActivity, DocumentFVView.this);
            } else {
                UtilsPhotoPath.openGallery(DocumentFVView.this);
            }
        }
    };

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Activity activity, Bundle args) {
        // The base onCreate runs first; then the views are built, the receiver and job layer are
        // set up, and the activity details are read from the bundle arguments.
        super.onCreate(activity, args);

        initView(activity);
        managerData();
        handleAcvt();
    }

    @SuppressLint("SdCardPath")
    private void initView(Activity activity) {
        String mDefaultImgName = "myphoto.jpg";
        mTmpShopImgUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR, mDefaultImgName));

        // Consuming the flag here keeps it scoped to this one screen.
        mIsFromVideo = TempData.getBool("fromVideo", false);
        TempData.remove("fromVideo");

        // One manager is fetched for the group named by the "group_name" string resource; it
        // serves both template fetches and uploads.
        mDocumentFormManager = DocumentFormManager.getInstance(mActivity,
                mActivity.getString(UtilsResource.getStringResIdByName(
                        "group_name")));

        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_dcmt_fcx004_layout, null);
        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mDefaultTitle = activity.getString(R.string.doc_default_title);
        if (!TextUtils.isEmpty(mDefaultTitle)) {
            mTitleBarView.setTitle(mDefaultTitle);
        }

        mResulrImageView = (ResizeableImageView) mTotalView.findViewById(R.id.result_img);
        mContainer = (DocumentContainer) mTotalView.findViewById(R.id.doc_container);

        mContainer.setOwnerActivity(activity);
        mContainer.setTakePhotoListener(this);

        // The apply button stays invisible until the first template arrives, where
        // GET_TEMPLATE_DONE shows it; its clicks go to onClick.
        mApplyBtn = mContainer.getApplyBtn();
        mApplyBtn.setVisibility(View.INVISIBLE);
        mApplyBtn.setOnClickListener(this);

        // The bundle is optional; without it mObjId and mVideoId stay null and are not set on the
        // form.
        Bundle bundleExtra = mActivity.getIntent().getBundleExtra("bundledata");
        if (bundleExtra != null) {
            mObjId = (String) bundleExtra.get("resdesc");
            mVideoId = bundleExtra.getString("videoid");
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the view is shown, the template is fetched again when the resource is ready.
        updateForm();
    }

    // Acts only in loading state 2 with a resource present. mDocumentForm is assigned later in the
    // handler, not by getDocumentForm itself, so a single call never enters both blocks. A first
    // fetch shows a progress dialog, and a refetch after a template exists runs silently.
    private void updateForm() {

        int loadingstate = getLoadingState();
        if (loadingstate == 2) {
            if (mResObj != null) {
                if (mDocumentForm == null) {
                    getDocumentForm(true);
                }
            }
        }
        if (loadingstate == 2) {
            if (mResObj != null) {
                if (mDocumentForm != null) {
                    getDocumentForm(false);
                }
            }
        }

    }

    public void setLocationListener(ILocationLister locationListener) {
        mLocationLister = locationListener;
    }

    @Override
    protected void initTitleBar(final ResourceObjTitle title) {
        super.initTitleBar(title);

        // When any right-hand title object carries FC code "FC_9007", the right button finishes
        // the activity with mApplied set, so the draft is not saved on the way out.
        if (title != null) {
            boolean isJump = false;
            ArrayList<ResourceObject> rightObjs = title.getRightObjs();
            if (rightObjs != null && rightObjs.size() > 0) {
                for (ResourceObject obj : rightObjs) {
                    if (obj.getFCCode().equals("FC_9007")) {
                        isJump = true;
                        break;
                    }
                }
            }

            if (isJump) {
                mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mApplied = true;
                        mActivity.finish();
                    }
                });
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before a template has loaded, each resume retries the fetch and restores the default
        // title.
        if (!mLoadedTemplate) {
            updateForm();
            if (!TextUtils.isEmpty(mDefaultTitle)) {
                mTitleBarView.setTitle(mDefaultTitle);
            }
        }
    }

    @Override
    public void onDestroy() {

        // An unsubmitted form keeps its draft. The receiver registered in managerData is
        // unregistered here, before the base teardown.
        if (!mApplied) {
            mContainer.saveResult();
        }

        LocalBroadcastManager.getInstance(mActivity)
                .unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the entries if the process is later killed while the camera
        // or gallery is in front.
        if (!mApplied) {
            mContainer.saveResult();
        }
    }

    @Override
    public void takePhoto(DocumentPhotoView view) {
        // Stored so the crop result can later go to the item that asked for the photo.
        mCurrentPhotoView = view;
        String photoFrom = view.getPhotoFrom();
        // "1" opens the gallery and "0" the camera; any other value, null included, shows a
        // chooser with both.
        if ("1".equals(photoFrom)) {
            UtilsPhotoPath.openGallery(this);
        } else if ("0".equals(photoFrom)) {
            UtilsPhotoPath.openCamera(mActivity, this);
        } else {

            mPhotoForm = new ArrayList<String>();
            mPhotoForm.add(mActivity.getString(R.string.doc_from_photo));
            mPhotoForm.add(mActivity.getString(R.string.doc_from_gallery));

            WinDialogHelper.showSelectDialog(
                    mActivity, mPhotoForm.toArray(new String[mPhotoForm.size()]), mOnPicItemClickListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled or failed results are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == IMAGE_CODE) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // The picked image is cropped to 320 by 320.
                        UtilsPhotoPath.cropImg(mActivity, this, uri, false, true, 320, 320);
                    }
                } else if (requestCode == CAPTURE_CODE) {
                    // With writable external storage, the camera wrote to mTmpShopImgUri, so that
                    // file is cropped; otherwise the image is built from the intent's data and
                    // extras.
                    boolean canWrite = Environment.getExternalStorageDirectory().canWrite();
                    if (canWrite) {
                        UtilsPhotoPath.cropImg(mActivity, this, mTmpShopImgUri, false, false, 320, 320);
                    } else {
                        Uri uri = data.getData();
                        Bundle bundle = data.getExtras();
                        UtilsPhotoPath.outFile(uri, bundle, mActivity, this, 320, 320);
                    }
                } else if (requestCode == PHOTO_REQUEST_CUT) {
                    // The crop output path is added only when it exists and a requesting photo
                    // item is known.
                    if ((UtilsPhotoPath.outUriPath() != null) && mCurrentPhotoView != null) {
                        mCurrentPhotoView.addPhoto(UtilsPhotoPath.outUriPath());
                    }
                }
            }
        } catch (Exception ex) {
            WinLog.e(ex);
        }
    }

    // Built from the current millisecond time; at 12345 ms it returns "photo12345.jpg".
    public String getImageName() {
        return "photo" + System.currentTimeMillis() + ".jpg";
    }

    // Replaces the form with the result image, scaled to the screen width with its aspect ratio
    // kept. For a 640x960 bitmap on a 1080-wide screen the height is 960*1080/640 = 1620; the
    // multiplication comes before the integer division, so precision is kept.
    private void showResultImage() {
        mContainer.setVisibility(View.GONE);
        mResulrImageView.setVisibility(View.VISIBLE);
        mResulrImageView.setImageBitmap(mResultBmp);
        int mBmpWidth = mResultBmp.getWidth();
        int mBmpHeight = mResultBmp.getHeight();
        int viewWidth = getScreenWidth();
        int viewHeight = mBmpHeight * viewWidth / mBmpWidth;
        mResulrImageView.setSize(viewWidth, viewHeight);
    }

    // Filled from the success response in submitDocSuccess; getShareParam and the success dialog
    // read them.
    private String mShareUrl = "";
    private String mMessage = "";
    private String mShareImageUrl = "";
    private String mShareTitle = "";

    // Parses the server reply in msg.obj. Literal backslash-r and backslash-n sequences in "msg"
    // become real line breaks, so "a\nb" written with a backslash shows on two lines. Missing url,
    // urls or title keys give empty strings through optString.
    private void submitDocSuccess(Message msg) {
        String title = mActivity.getString(R.string.doc_submit_succ);

        if (msg.obj != null) {
            String content = (String) msg.obj;
            try {
                JSONObject js = new JSONObject(content);
                if (js.has("msg")) {
                    String rsp = js.getString("msg");
                    if (!TextUtils.isEmpty(rsp)) {
                        rsp = rsp.replace("\\r","\r")
                                .replace("\\n", "\n");
                        mMessage = rsp;
                    }
                }

                mShareUrl = js.optString("url");
                mShareImageUrl = js.optString("urls");
                mShareTitle = js.optString("title");
            } catch (JSONException exception){
                WinLog.e(exception);
            }
        }

        // When a show image URL and its bitmap exist, a shared-preference flag is set true under
        // the form code and the result image replaces the form; otherwise a message dialog is
        // shown.
        if (!TextUtils.isEmpty(mUrls.get(ResourceImageType.show.ordinal())) && (mResultBmp != null)) {
            WinBaseShared.setShared(mActivity, mDocumentForm.getCode(), true);
            showResultImage();
        } else {
            WinMessageDialogParam wdp = new WinMessageDialogParam();
            wdp.titleTxt = title;
            wdp.msgTxt = mMessage;
            // The OK button reads "share" only when the server sent a share URL.
            if (!TextUtils.isEmpty(mShareUrl)) {
                wdp.okBtnTxt = mActivity.getResources().getString(R.string.share);
            }
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    // Clears the "rfshxl_show_question" flag, shares when a URL exists, and then
                    // may jump back; dismissing the dialog also ends in submitDocOrFinish.
                    WinBaseShared.setShared(mActivity, "rfshxl_show_question", false);
                    if (!TextUtils.isEmpty(mShareUrl)) {
                        WinShareSDKHelper.startShare(mActivity, getShareParam(mShareUrl, mMessage),
                                mShareResultListener);
                    }
                    submitDocOrFinish();
                }
            };
            wdp.onDismiss = new Runnable() {
                @Override
                public void run() {
                    submitDocOrFinish();
                }
            };
            wdp.type = WinMsgDialogType.SCROLLABLE_MSG;
            WinDialogHelper.showMessageDialog(mActivity, wdp);

            // The template is fetched again without a progress dialog, and the handler's reload
            // branch rebuilds the empty form.
            getDocumentForm(false);
        }

        // The entries are cleared in both branches, and mApplied stops the pause and destroy hooks
        // from saving over them.
        mContainer.clearResult();

        mApplied = true;
    }

    // Builds share data: the share link is the login URL's scheme, host and optional port plus the
    // server path, followed by the user id. A path "/s" becomes base + "/s?&userid=" + id, and
    // "/s?a=1" becomes base + "/s?a=1&userid=" + id. The id is "" when no user info is available.
    private ShareParam getShareParam(String url, String shareText) {
        String userId = "";
        ShareParam shareParam = new ShareParam();
        IWinUserInfo userInfo = null;
        // mUserMgr is replaced only when a manager is returned, so an earlier one is kept
        // otherwise.
        if (WinUserManagerHelper.getUserManager(mActivity) != null) {
            mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
        }

        if (mUserMgr != null && mUserMgr.getUserInfo() != null) {
            userInfo = mUserMgr.getUserInfo();
        }
        if (userInfo != null) {
            userId = userInfo.getId();
        }

        String naviUrl = NaviHelper.getInstance(mActivity).getLoginUrl();
        Uri uri = Uri.parse(naviUrl);
        // Only the scheme, host and port of the login URL are kept. The share path from the server
        // is appended to this base.
        Uri realuri = Uri.parse(uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()));
        String strUrl = realuri.toString();

        if (!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(strUrl).append(url);
            if (url.contains("?")) {
                sb.append("&userid=");
            } else {
                sb.append("?&userid=");
            }
            sb.append(userId);
            shareParam.setUrl(sb.toString());
        }
        // Without a server title, the app name is used for the title and no WeChat Moments title
        // is set.
        int resid = UtilsResource.getStringResIdByName("app_name");
        if (!TextUtils.isEmpty(mShareTitle)) {
            shareParam.setTitle(mShareTitle);
            shareParam.setWechatMomentsTitle(mShareTitle);
        } else {
            shareParam.setTitle(mActivity.getString(resid));
        }

        if (!TextUtils.isEmpty(shareText)) {
            shareParam.setShareText(shareText);
            shareParam.setWechatMomentsText(shareText);
        }

        // The image URL is the raw "urls" value from the response, set only when non-empty.
        if (!TextUtils.isEmpty(mShareImageUrl)) {
            shareParam.setImageUrl(mShareImageUrl);
        }

        return shareParam;
    }

    // Navigates back only when the resource data carries a non-empty jump value; otherwise the
    // screen stays.
    private void submitDocOrFinish() {
        boolean jump = !TextUtils.isEmpty(mResObj.getResData().getJump());
        if (jump) {
            NaviEngine.doJumpBack(mActivity);
        }
    }

    // Shows the server's "msg" text. If the body is not JSON, the raw body is shown, and when no
    // text remains the default failure string is used.
    private void submitDocFailed(Message msg) {
        String errorDesc = null;
        if (msg.obj != null) {
            String content = (String) msg.obj;
            try {
                JSONObject js = new JSONObject(content);
                if (js.has("msg")) {
                    String rsp = js.getString("msg");
                    if (!TextUtils.isEmpty(rsp)) {
                        errorDesc = rsp;
                    }
                }
            } catch (JSONException exception){
                errorDesc = content;
                WinLog.e(exception);
            }
        }

        WinMessageDialogParam wdp = new WinMessageDialogParam();
        if (TextUtils.isEmpty(errorDesc)) {
            errorDesc = mActivity.getString(R.string.doc_submit_fail);
        }
        wdp.msgTxt = errorDesc;
        WinDialogHelper.showMessageDialog(mActivity, wdp);
    }

    // Handles the local broadcasts registered in managerData. Three finish-style actions jump
    // back, LOCATION_UPDATED notifies mLocationLister, and SHARE_FAILED shows a dialog whose OK
    // jumps back.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), "LOCATION_UPDATED")) {
                    if (mLocationLister != null) {
                        mLocationLister.locationSuccess();
                    }
                } else if (TextUtils.equals(intent.getAction(), "FINISH_QA_FROM_DOCUMENT_ACTIVITY")) {
                    NaviEngine.doJumpBack(mActivity);
                } else if (TextUtils.equals(intent.getAction(), "SHARE_SUCCESS")) {
                    // Only when WinShareSDKHelper's flag is set (it is reset in managerData) is an
                    // "itemid" stored: "7" when opened from video, otherwise "6" together with the
                    // job layer's treecode.
                    if (WinShareSDKHelper.getFlag()) {

                        if (mIsFromVideo) {
                            TempData.put("itemid", "7");
                        } else {
                            TempData.put("itemid", "6");
                            TempData.put("mmbr.file.md5", mJobsLayer.treecode);
                        }

                    }
                } else if (TextUtils.equals(intent.getAction(), "SHARE_FAILED")) {
                    int resid = UtilsResource.getStringResIdByName("share_fail");
                    WinMessageDialogParam wdp = new WinMessageDialogParam();
                    wdp.msgTxt = mActivity.getString(resid);
                    wdp.onOK = new Runnable() {
                        @Override
                        public void run() {
                            NaviEngine.doJumpBack(mActivity);
                        }
                    };
                    WinDialogHelper.showMessageDialog(mActivity, wdp);
                } else if (TextUtils.equals(intent.getAction(), "FINISH_QA_ACTIVITY")) {
                    NaviEngine.doJumpBack(mActivity);
                }
            }
        }
    };

    // Registers the receiver, resets the share flag, and takes the job layer out of TempData so it
    // is used once.
    private void managerData() {
        IntentFilter ifr = new IntentFilter();
        ifr.addAction("LOCATION_UPDATED");
        ifr.addAction("FINISH_QA_FROM_DOCUMENT_ACTIVITY");
        ifr.addAction("SHARE_SUCCESS");
        ifr.addAction("SHARE_FAILED");
        ifr.addAction("FINISH_QA_ACTIVITY");
        ifr.addAction("SINA_AUTH_NOTICE_MSG");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, ifr);
        
        WinShareSDKHelper.setFlag(false);

        mJobsLayer = (JobsLayer) TempData.get(JobsLayer.class.getSimpleName());
        TempData.remove(JobsLayer.class.getSimpleName());
    }

    // The "acvt" details may be absent; onClick then leaves out the "actid" field.
    private void handleAcvt() {
        mAcvtDetails = (AcvtDetails) getBundleArgs().getSerializable("acvt");
    }

    // Every result type except SHARE_FAILED jumps back after its toast. The completion toast is
    // skipped for a null platform and for "Email" and "ShortMessage".
    private WinShareResultListener mShareResultListener = new WinShareResultListener() {

        @Override
        public void onResults(String platform, ShareResultListenerType type) {
            if (ShareResultListenerType.SHARE_FAILED.equals(type)) {
                WinToast.show(mActivity, R.string.doc_share_failed);
            } else if (ShareResultListenerType.SHARE_SUCCESS.equals(type)) {
                if (platform != null && !"Email".equals(platform)
                        && !"ShortMessage".equals(platform)) {
                    WinToast.show(mActivity, R.string.doc_share_completed);
                }
                NaviEngine.doJumpBack(mActivity);
            } else if (ShareResultListenerType.WECHAT_UNINSTALL.equals(type)) {
                WinToast.show(mActivity, R.string.doc_wechat_client_is_not_installed_correctly);
                NaviEngine.doJumpBack(mActivity);
            } else {
                WinToast.show(mActivity, mActivity.getString(R.string.doc_share_failed));
                NaviEngine.doJumpBack(mActivity);
            }
        }

    };

    // Picks a closing dialog. With a job layer it shows the score, and a share offer when isshare
    // is "1". Without one but with parsed QA actions, it offers to jump to the first action.
    // Otherwise it shows a thank-you dialog that finishes the activity.
    private void executejob() {

        Runnable noAction = null;

        if (mJobsLayer != null) {

            boolean share = TextUtils.equals(mJobsLayer.isshare, "1");

            int score;
            try {
                // A non-numeric question_score logs the error and finishes at once.
                score = Integer.parseInt(mJobsLayer.question_score);
            } catch (NumberFormatException exception){
                WinLog.e(exception);
                mActivity.finish();
                return;
            }

            if (!share) {
                String template = mActivity.getString(R.string.doc_submit_succ_without_share);
                // Negative scores are shown as 0, so "-5" is shown as "0".
                String info = String.format(template, (score < 0 ? 0 : score) + "");
                WinMessageDialogParam wdp = new WinMessageDialogParam();
                wdp.msgTxt = info;
                wdp.okBtnTxt = mActivity.getString(R.string.ok);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                };
                WinDialogHelper.showMessageDialog(mActivity, wdp);
            } else {

                String info = String.format(mActivity.getString(R.string.doc_submit_succ1),
                        mJobsLayer.question_score, mJobsLayer.share_socre);
                WinConfirmDialogParam wdp = new WinConfirmDialogParam();
                wdp.msgTxt = info;
                // While the activity is finishing, both handlers are null, so the buttons do
                // nothing extra.
                wdp.onCancel = (mActivity.isFinishing() ? null : new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });
                wdp.okBtnTxt = mActivity.getString(R.string.share_title);
                wdp.onOK = (mActivity.isFinishing() ? noAction : new Runnable() {
                    @Override
                    public void run() {
                        int resid = UtilsResource.getStringResIdByName("answershare");
                        // Shares the resource's tmall URL when present, otherwise the
                        // "answershare" string.
                        String url = !TextUtils.isEmpty(mResObj.getResData().getTmallUrl()) ?
                                mResObj.getResData().getTmallUrl() :
                                mActivity.getString(resid);
                        WinShareSDKHelper.startShare(mActivity, url);
                    }
                });

                WinDialogHelper.showConfirmDialog(mActivity, wdp);
            }
        } else if (mQaActions != null && mQaActions.size() > 0) {
            WinMessageDialogParam wdp = new WinMessageDialogParam();
            wdp.msgTxt = mActivity.getString(R.string.user_address_edit);
            wdp.okBtnTxt = mActivity.getString(R.string.ok);
            wdp.onOK = new Runnable() {

                @Override
                public void run() {
                    // Only the first action is used, because of the break: QALIST holds just that
                    // action, a "peisong" target (any case) also stores the "exchange" flag, and
                    // then the jump runs and the activity finishes.
                    for (QaAction action : mQaActions) {
                        String treecode = action.to;
                        QALIST.clear();
                        QALIST.add(action);
                        if (treecode.equalsIgnoreCase("peisong")) {
                            TempData.put("exchange", "exchange");
                        }
                        new NaviTreecodeJump(mActivity)
                                .doJump(treecode);
                        mActivity.finish();
                        break;
                    }

                }
            };
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        } else {
            WinMessageDialogParam wdp = new WinMessageDialogParam();
            wdp.msgTxt = mActivity.getString(R.string.user_address_edit);
            wdp.okBtnTxt = mActivity.getString(R.string.doc_thank_for_partake);
            wdp.onOK = new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            };
            WinDialogHelper.showMessageDialog(mActivity, wdp);
        }

    }

    // Returns the root inflated in initView.
    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    // Uses the ressub image as the background. When the shared flag for the resource's SAP code is
    // true and a show bitmap loaded, it shows the result image instead of the form.
    @Override
    public void updateCurrentView() {
        if (mUrls.size() > 0) {
            Bitmap bg = loadBitmapByType(mResObj, ResourceImageType.ressub);
            if (bg != null) {
                Drawable drawable = new BitmapDrawable(mActivity.getResources(), bg);
                mTotalView.setBackgroundDrawable(drawable);
            }

            mResultBmp = loadBitmapByType(mResObj, ResourceImageType.show);
            if (WinBaseShared.getBooleanShared(mActivity, mResObj.getResData().getSapCode(), false)) {
                if (mResultBmp != null) {
                    showResultImage();
                }
            }
        }
    }

    // Records the ressub and show URLs in mUrls and loads them. The template is requested unless a
    // show URL exists and the shared flag for the SAP code is already set.
    @Override
    protected void onResourceDownloadSuccess() {

        if (mResObj != null) {
            hideProgressDialog();
            ArrayList<String> urls = new ArrayList<String>();
            if (!TextUtils.isEmpty(mResObj.getResData().getResSubUrl())) {
                mUrls.put(ResourceImageType.ressub.ordinal(), mResObj.getResData().getResSubUrl());
                urls.add(mResObj.getResData().getResSubUrl());
            }
            if (!TextUtils.isEmpty(mResObj.getResData().getShowUrl())) {
                mUrls.put(ResourceImageType.show.ordinal(), mResObj.getResData().getShowUrl());
                urls.add(mResObj.getResData().getShowUrl());
            }

            if (!UtilsCollections.isEmpty(urls)) {
                loadAllImageByUrl(urls);
            }

            String id = mResObj.getResData().getSapCode();

            if (TextUtils.isEmpty(mUrls.get(ResourceImageType.show.ordinal()))
                    || (!WinBaseShared.getBooleanShared(mActivity, id, false))) {
                getDocumentForm(true);
            }
            if (!TextUtils.isEmpty(mDefaultTitle)) {
                mTitleBarView.setTitle(mDefaultTitle);
            }

            String longDesc = mResObj.getResData().getLongDesc();
            // Without a job layer, the long description is read as JSON after turning each "^"
            // into a double quote, so {^action^:[{^to^:^x^}]} becomes {"action":[{"to":"x"}]}.
            if (mJobsLayer == null && !TextUtils.isEmpty(longDesc)) {
                longDesc = longDesc.replace("^", "\"");
                try {
                    JSONObject obj = new JSONObject(longDesc);
                    JSONArray objA = obj.getJSONArray("action");
                    // mQaActions is created only after "action" is found. A parse error inside the
                    // loop keeps the actions added so far; missing "to" or "share" values become
                    // "".
                    mQaActions = new ArrayList<QaAction>();
                    for (int i = 0; i < objA.length(); i++) {
                        QaAction action = new QaAction();
                        obj = objA.getJSONObject(i);
                        String to = obj.optString("to");
                        String share = obj.optString("share");
                        action.to = to;
                        action.share = share;
                        mQaActions.add(action);
                    }
                } catch (JSONException exception){
                    WinLog.e(exception);
                }
            }
        }
    }

    // Notified on each LOCATION_UPDATED broadcast while a listener is set.
    public interface ILocationLister {
        void locationSuccess();
    }

    // Passes the upload's result code as arg1 and its text as obj; submitDocSuccess and
    // submitDocFailed parse that text.
    private DocumentFormListener mPostDocumentListener = new DocumentFormListener() {
        @Override
        public void onProgress(int errCode, String desc) {
            hideProgressDialog();
            WinLog.t("receive get document result: " + errCode);
            mHandler.sendMessage(mHandler.obtainMessage(SEND_TEMPLATE_DONE, errCode, 0, desc));
        }
    };

    // Only the code is passed on; the template itself is read from the manager's cache in the
    // handler.
    private DocumentFormListener mGetDocumentListener = new DocumentFormListener() {
        @Override
        public void onProgress(int errCode, String desc) {
            hideProgressDialog();
            WinLog.t("receive get document result: " + errCode);
            mHandler.sendMessage(mHandler.obtainMessage(GET_TEMPLATE_DONE, errCode, 0));
        }
    };

    // Handler.Callback bound to the looper of the thread that builds this view, so listener
    // results reach the views through this queue.
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            switch (msg.what) {
                case GET_TEMPLATE_DONE:
                    // A zero code with a cached template installs it. The first time the apply
                    // button is shown; later the old views are cleared before the new form is set.
                    // The tree code, object id and video id are then copied onto the form.
                    if (msg.arg1 == 0) {
                        G394DocumentForm doc = mDocumentFormManager.getTemplate(mResObj.getResData().getSapCode());
                        if (doc != null) {
                            if (mDocumentForm == null) {
                                mContainer.setDocumentForm(doc);
                                mApplyBtn.setVisibility(View.VISIBLE);
                            } else {
                                mContainer.clearAllView();
                                mContainer.setDocumentForm(doc);
                            }
                            mDocumentForm = doc;
                            mDocumentForm.setTreeCode(mResObj.getResData().getTreeCode());
                            if (mObjId != null) {
                                mDocumentForm.setObjId(mObjId);
                            }
                            if (!TextUtils.isEmpty(mVideoId)) {
                                mDocumentForm.setVideoId(mVideoId);
                            }

                            mLoadedTemplate = true;
                        } else { // 服务端异常
                            int resid = UtilsResource.getStringResIdByName("error_with_server");
                            WinMessageDialogParam wdp = new WinMessageDialogParam();
                            wdp.msgTxt = mActivity.getString(resid);
                            WinDialogHelper.showMessageDialog(mActivity, wdp);
                        }
                    } else {
                        int resid = UtilsResource.getStringResIdByName("error_with_server");
                        WinMessageDialogParam wdp = new WinMessageDialogParam();
                        wdp.msgTxt = mActivity.getString(resid);
                        WinDialogHelper.showMessageDialog(mActivity, wdp);
                    }
                    break;
                case SEND_TEMPLATE_DONE:
                    // onClick disabled the button, so it is enabled again here for every result.
                    // Codes 0, 43010, 43011 and 43012 all take the success path.
                    mApplyBtn.setEnabled(true);
                    if (msg.arg1 == 0 || msg.arg1 == 43010 || msg.arg1 == 43011 ||
                            msg.arg1 == 43012) {
                        submitDocSuccess(msg);
                    } else {
                        submitDocFailed(msg);
                    }
                    break;
                default:
                    break;
            }
            return result;
        }
    });

    // The progress dialog is optional and is hidden by mGetDocumentListener when the result
    // arrives.
    private void getDocumentForm(boolean progress) {
        String acvtId = mResObj.getResData().getSapCode();
        if (progress) {
            showProgressDialog();
        }
        mDocumentFormManager.getTemplate(acvtId, mGetDocumentListener);
    }

    @Override
    public void onClick(View v) {
        // When getValues returns null, nothing is sent and the progress dialog is closed.
        showProgressDialog();
        JSONObject result = mContainer.getValues(true);
        if (result != null) {
            // The button stays disabled until SEND_TEMPLATE_DONE, which blocks repeated submits.
            byte[] file = mContainer.getUploadZip(true);
            mApplyBtn.setEnabled(false);
            // The task id comes from TempData under the tree code, then under the parent tree
            // code, and finally from the resource's own tree code.
            String taskId = TempData.getString(mResObj.getResData().getTreeCode());
            if (TextUtils.isEmpty(taskId)) {
                taskId = TempData.getString(mResObj.getResData().getParentTreeCode());
            }
            try {
                if (TextUtils.isEmpty(taskId)) {
                    taskId = mResObj.getTreeCode();
                }
                result.put("treecode", taskId);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            if (mAcvtDetails != null) {
                try {
                    result.put("actid", mAcvtDetails.getActivitiesid());
                } catch (JSONException exception){
                    WinLog.e(exception);
                }
            }
            // The coordinates are added as decimal strings only when a location is known.
            Location loc = BaiduMapHelper.getLocation(mActivity);
            if (loc != null) {
                String longitude = "" + loc.getLongitude();
                String latitude = "" + loc.getLatitude();
                try {
                    result.put("lat", latitude);
                    result.put("lon", longitude);
                } catch (JSONException exception){
                    WinLog.e(exception);
                }
            }

            // "uploadFileName" is added only when the zip has bytes.
            if (file != null && file.length > 0) {
                try {
                    result.put("uploadFileName", mContainer.getFileName());
                } catch (JSONException exception){
                    WinLog.e(exception);
                }
            }
            mDocumentFormManager.uploadDocumentResult(result, file, mPostDocumentListener);
        } else {
            hideProgressDialog();
        }
    }

    // Starts the requested activity through NaviEngine with a request code, so its result returns
    // to onActivityResult.
    @Override
    public void jumpActivity(Intent intent, int jumpCode) {
        NaviEngine.doJumpForwardWithResult(mActivity, intent, jumpCode);
    }
}
