/*
 * Member-center header that shows the user's avatar and display name. A tap on the profile area
 * opens member info when logged in, or the login screen otherwise. updateProfile sets the default
 * avatar, then fills the name and starts a head-image load through the base class, which delivers
 * the result to loadedHeadImg. A successful return for the login request code refreshes the
 * header.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.zenvotro.component.Const;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2206_MemberInfo_Show;

public class NormalMemberCenterHead extends BaseMemberCenterHead implements View.OnClickListener {

    private ImageView mHeadImage;

    private TextView mName;

    /**
     * Field initializers run right after super(context) and before the constructor body, so this
     * inflation uses whatever mContext holds at that point.
     */
    private View mLayout = LayoutInflater.from(mContext).inflate(R.layout.wincrm_acvt_mmbr_headpic_layout, null);

    public NormalMemberCenterHead(Activity context) {
        super(context);

        mLayout.findViewById(R.id.profile_layout).setOnClickListener(this);
        mHeadImage = (ImageView) mLayout.findViewById(R.id.headImg);
        mName = (TextView) mLayout.findViewById(R.id.nickname);

    }

    @Override
    public View getLayout() {
        return mLayout;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.profile_layout) {
            if (WinUserManagerHelper.getUserManager(mContext).isLogin()) {
                Intent intent = new Intent(mContext, FC_2206_MemberInfo_Show.class);
                // Both branches use LOGIN_REQUEST_CODE, so onActivityResult refreshes the header
                // when either screen returns RESULT_OK.
                NaviEngine.doJumpForwardWithResult(mContext, intent, Const.LOGIN_REQUEST_CODE);
            } else {
                NaviEngine.doJumpToLogin(mContext, Const.LOGIN_REQUEST_CODE);
            }
        }
    }

    @Override
    public void updateProfile() {
        // The default avatar is set first, so a previous user's picture is not left showing while
        // loading or after logout.
        mHeadImage.setImageResource(getDefaultHeadImgId());
        IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
        if (userInfo != null) {
            mName.setText(getShowName(userInfo));
            loadHeadImg(userInfo);
        } else {
            mName.setText(R.string.mmbr_unlogin);
        }
    }

    @Override
    protected void loadedHeadImg(Bitmap bitmap) {
        // A null bitmap keeps the default avatar; otherwise the image is shown with rounded
        // corners.
        if (bitmap != null) {
            Bitmap cropBitmap = UtilsBitmap.getRoundedCornerBitmap(bitmap);
            mHeadImage.setImageBitmap(cropBitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Const.LOGIN_REQUEST_CODE) {
                updateProfile();
            }
        }
    }

}
