/*
 * Builds the member-center header view: it shows the logged-in user's name, avatar, card tier,
 * card number and points, and lets the user replace the avatar. Tapping the avatar either jumps to
 * login or opens a picker dialog. The chosen source (camera or gallery) comes back through
 * onActivityResult, which sends the image through a square crop and then uploads the cropped
 * bitmap through the user manager. mUserInfo is set only in updateProfile, so the avatar flow
 * needs updateProfile to have run with a logged-in user. The round bitmap shown in the avatar is
 * held in mTmpHeadBitmap and recycled by loadedHeadImg when replaced and by onDestory.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.UUID;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.BaseMemberCenterHead;

public class AysMemberCenterHead extends BaseMemberCenterHead implements View.OnClickListener,
        DialogInterface.OnClickListener {

    // onActivityResult
    private final static int CAPTURE_CODE = R.array.pic_get_ways - 1;
    /**
     * The three request codes step down from one resource id, so they differ from each other;
     * onActivityResult tells the camera, gallery and crop results apart only by these values.
     */
    private final static int IMAGE_CODE = CAPTURE_CODE - 1;
    private final static int PHOTO_REQUEST_CUT = CAPTURE_CODE - 2;

    private TextView mGoInfoView;
    private ImageView mHeadImage;
    private TextView mNameView;
    private TextView mMmbrTypeView;
    private TextView mCardNoView;
    private TextView mTotalPointView;
    private TextView mAviPointView;

    private IWinUserManager mUserMng;
    private IWinUserInfo mUserInfo;
    private View mLayout;

    /**
     * Avatar width in pixels from the dimension resource; half of it is passed to
     * UtilsBitmap.getRoundBitmap, so a width of 120 px gives 60.
     */
    private int mHeadImgWidth;

    /**
     * File URI the camera writes to; it is kept in a field because the capture result intent is
     * not read, and the crop step reopens this same file.
     */
    private Uri mHeadImgUri;
    private Bitmap mTmpHeadBitmap;
    /**
     * Cropped JPEG bytes and a random .jpg name for the upload; updHeadImg sends nothing unless
     * both are set.
     */
    private byte[] mHeadImgData;
    private String mHeadImgName;

    public AysMemberCenterHead(Activity context) {
        super(context);
        mUserMng = WinUserManagerHelper.getUserManager(context);
        // Inflated without a parent; getLayout hands this view to the caller to attach.
        mLayout = LayoutInflater.from(mContext).inflate(R.layout.wincrm_acvt_mmbr_ays_headpic_layout, null);

        mGoInfoView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_info_view);
        mGoInfoView.setOnClickListener(this);

        mHeadImage = (ImageView) mLayout.findViewById(R.id.ays_mmbr_headpic_imgview);
        mHeadImage.setOnClickListener(this);
        mNameView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_name_view);
        mMmbrTypeView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_type_view);
        mCardNoView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_cardno_view);
        mTotalPointView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_totalpoint_view);
        mAviPointView = (TextView) mLayout.findViewById(R.id.ays_mmbr_headpic_avipoint_view);

        mHeadImgWidth = context.getResources().getDimensionPixelSize(R.dimen.headpic_width_me);
    }

    @Override
    public View getLayout() {
        return mLayout;
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();

        if (vid == R.id.ays_mmbr_headpic_imgview) {
            WinStatUtils.AddClickEvent(mContext, "FC_2000_CHANGE_PIC",  mContext.getString(R.string.fc_2000_change_pic));
            // mUserInfo is only set by updateProfile; while it is null the tap is treated as
            // logged out and goes to the login screen instead of the picker.
            if (mUserInfo != null) {
                showSelectPicDialog();
            } else {
                NaviEngine.doJumpToLogin(mContext, -1);
            }
        } else if (vid == R.id.ays_mmbr_headpic_info_view) {
            WinStatUtils.AddClickEvent(mContext, "FC_2000_EDIT", mContext.getString(R.string.mall_product_buy_now));
            Intent intent = new Intent(mContext, FC_AYS_MemberInfoActivity.class);
            NaviEngine.doJumpForward(mContext, intent);
        }
    }

    @Override
    public void updateProfile() {
        // The default image is set first so a previous avatar does not remain when no user is
        // logged in or before the remote image arrives.
        mHeadImage.setImageResource(getDefaultHeadImgId());

        mUserInfo = mUserMng.getUserInfo();

        if (null != mUserInfo) {
            mNameView.setText(getShowName(mUserInfo));
            loadHeadImg(mUserInfo);
            // customerType "2" selects the silver background and card text, "3" the golden one,
            // and any other value, including a missing one, the regular card; both metal tiers
            // switch the text to black, while the regular card uses white.
            if ("2".equals(mUserInfo.getString("customerType"))) {
                mLayout.setBackgroundResource(R.drawable.wincrm_img_background_headpic_silver);
                mMmbrTypeView.setText(R.string.vip_silver_card);
                setInfoColor(Color.BLACK);
            } else if ("3".equals(mUserInfo.getString("customerType"))) {
                mLayout.setBackgroundResource(R.drawable.wincrm_img_background_headpic_golden);
                mMmbrTypeView.setText(R.string.vip_golden_card);
                setInfoColor(Color.BLACK);
            } else {
                mLayout.setBackgroundResource(R.drawable.wincrm_img_background_headpic);
                mMmbrTypeView.setText(R.string.vip_regular_card);
                setInfoColor(Color.WHITE);
            }
            mCardNoView.setText(mContext.getString(R.string.mmbr_card_no) + mUserInfo.getString("cardNo"));
            // Total points are appended after the label and a space; the available score is
            // formatted into the member_selected_gifts string instead.
            mTotalPointView.setText(mContext.getString(R.string.user_totalscore) + " " + mUserInfo.getInt("totalPoints"));
            mAviPointView.setText(mContext.getString(R.string.member_selected_gifts, mUserInfo.getInt("avilableScore")));
        }
    }

    /**
     * Only the link, name, tier and card number views are recolored; the two point views keep
     * their layout color.
     */
    private void setInfoColor(int color) {
        mGoInfoView.setTextColor(color);
        mNameView.setTextColor(color);
        mMmbrTypeView.setTextColor(color);
        mCardNoView.setTextColor(color);
    }

    @Override
    protected void loadedHeadImg(Bitmap bitmap) {
        if (bitmap != null) {
            // The old round bitmap is detached from the view before it is recycled, so the
            // ImageView is not left drawing a recycled bitmap; a null input leaves the current
            // avatar untouched.
            if (mTmpHeadBitmap != null && !mTmpHeadBitmap.isRecycled()) {
                mHeadImage.setImageBitmap(null);
                mTmpHeadBitmap.recycle();
            }

            mTmpHeadBitmap = UtilsBitmap.getRoundBitmap(bitmap, mHeadImgWidth / 2);
            mHeadImage.setImageBitmap(mTmpHeadBitmap);
        }
    }

    /**
     * 选择图标
     */
    private void showSelectPicDialog() {
        WinDialogHelper.showSelectDialog(mContext, mContext.getResources()
                .getStringArray(R.array.pic_get_ways), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // which is the index in the pic_get_ways array: 0 launches the camera writing to a fixed
        // file, 1 opens the gallery picker, and any other index does nothing.
        switch (which) {
            case 0:
                mHeadImgUri = Uri.fromFile(new File(DirConstants.DEFAULT_IMG_DIR,
                        "aystmp.jpg"));
                intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImgUri);
                NaviEngine.doJumpForwardWithResult(mContext, intent, CAPTURE_CODE);
                break;
            case 1:
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                NaviEngine.doJumpForwardWithResult(mContext, intent, IMAGE_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored at every step, so the avatar only changes after
        // a completed crop.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                if (intent != null) {
                    Uri imgUri = intent.getData();
                    cropImg(imgUri);
                }
            } else if (requestCode == CAPTURE_CODE) {
                // The camera result carries no image here; the photo is read back from
                // mHeadImgUri, set before the capture was launched.
                cropImg(mHeadImgUri);
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                if (intent != null) {
                    // The crop activity returns the bitmap in the "data" extra because cropImg
                    // asks for return-data.
                    Bitmap headBitmap = intent.getParcelableExtra("data");
                    if (headBitmap != null) {
                        loadedHeadImg(headBitmap);
                        // The cropped bitmap is shown locally before the upload finishes, and each
                        // upload gets a fresh UUID file name.
                        mHeadImgData = UtilsBitmap.getByteFromBitmap(headBitmap);
                        mHeadImgName = UUID.randomUUID().toString() + ".jpg";
                        updHeadImg();
                    }
                }
            }
        }
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to 200 by 200 pixels, JPEG, without face
     * detection, returned inline; the result arrives under PHOTO_REQUEST_CUT.
     */
    private void cropImg(Uri srcImgUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcImgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        NaviEngine.doJumpForwardWithResult(mContext, intent, PHOTO_REQUEST_CUT);
    }

    private void updHeadImg() {
        if (mUserInfo != null && mHeadImgData != null && !TextUtils.isEmpty(mHeadImgName)) {
            showProgressDialog(R.string.upload_picture_waitting);
            // Sends the current profile JSON together with the image bytes and name; the callback
            // result goes through a ForeTask before onUpdHeadImgEnd touches the dialog and views.
            mUserMng.updateUserInfo(mUserInfo.toJSON(), mHeadImgData, mHeadImgName,
                    new IRequestListener() {
                        @Override
                        public void onUserRequestResult(final Response response, final String msg,
                                                        Object result) {
                            new ForeTask() {
                                @Override
                                public void onFore() {
                                    onUpdHeadImgEnd(response, msg);
                                }
                            }.start();
                        }
                    });
        }
    }

    private void onUpdHeadImgEnd(final Response resp, final String advice) {
        hideProgressDialog();
        // mError 0 counts as success; any other value shows the server's advice text, or a generic
        // failure string when the advice is empty.
        if (resp.mError == 0) {
            WinToast.show(mContext, R.string.member_info_update_headpic);
            if(mUserInfo != null) {
                ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only a completed load replaces the avatar; start, failure and cancel are
                        // ignored, which leaves the locally cropped image in place.
                        mTmpHeadBitmap = UtilsBitmap.getRoundBitmap(loadedImage, mHeadImgWidth / 2);
                        mHeadImage.setImageBitmap(mTmpHeadBitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                };

                // The URL is read again from the user manager rather than from mUserInfo, so it
                // reflects what the update stored.
                ImageLoader.getInstance().displayImage(mUserMng.getUserInfo().getHeadPic(), mHeadImage,imageLoadingListener);
            }
        } else {
            String showMsg = TextUtils.isEmpty(advice) ?
                    mContext.getString(R.string.user_sign_failed_img) :
                    advice;
            WinToast.show(mContext, showMsg);
        }
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        // Runs after the base cleanup; the check avoids recycling a bitmap twice.
        if (mTmpHeadBitmap != null && !mTmpHeadBitmap.isRecycled()) {
            mTmpHeadBitmap.recycle();
        }
    }

}
