/*
 * Shows the logged-in user's contact card as a QR code image, with a button that opens the phone
 * dialer. onCreate binds the views and the dial button and stores the user manager. When the
 * resource download succeeds, onResourceDownloadSuccess reads the user info, builds MECARD text
 * and draws it as a bitmap. The activity owns that bitmap and frees it in onDestroy.
 */
package net.zenvotro.wincrm.frame.membermgr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.widget.WinToast;
import net.zenvotro.wincrm.R;

/**
 * 
 * 我的-二维码页面
 *
 */
public class FC_2203_MyQRCode extends ResourceDownloaderBaseActivity
{
    private static final String TAG = FC_2203_MyQRCode.class.getSimpleName();
    
    private IWinUserManager mUsrMng;
    /**
     * Set only in onResourceDownloadSuccess and recycled in onDestroy; null until a QR code has
     * been generated.
     */
    private Bitmap mQRBitmap;
    private ImageView mQRView;
    
    private ImageView mQuestionDec;
	private ImageView mCall; // 400服务热线 图标
    private Context mContext;
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_fc_2203_layout);
        // 初始化页面
        mQRView = (ImageView) findViewById(R.id.act_mmbr_fc_2202_qr);
        mQuestionDec = (ImageView) findViewById(R.id.question_dec_iv);
        mCall = (ImageView) findViewById(R.id.call_iv);
        

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        mCall.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Uri telUri = Uri.parse("tel:4000000000");
				Intent i = new Intent(Intent.ACTION_DIAL, telUri);
				startActivity(i);
			}
		});
        

        // onResourceDownloadSuccess reads the user from this manager, so it relies on onCreate
        // having run first.
        mUsrMng = WinUserManagerHelper.getUserManager(this);
        mContext = this;

    }
    
    @Override
    public void updateCurrentView()
    {    	
    }
    
    @Override
    protected void onResourceDownloadSuccess()
    {
        IWinUserInfo user = mUsrMng.getUserInfo();

        // With no logged-in user, no code is drawn; the page shows a toast and navigates back.
        if (user == null)
        {
            WinToast.show(this, R.string.err_get_my_info_not_login);
            NaviEngine.doJumpBack(this);
        }
        else
        {
            // The QR code is 400 by 400 pixels, with black modules on a white background.
            mQRBitmap = WinScannerHelper.createQrCodeBitmap(createQRContent(user),
                    400, 400, Color.BLACK, Color.WHITE);
            // If generation returns null, the image view keeps whatever the layout gave it.
            if (mQRBitmap != null)
            {
                mQRView.setImageBitmap(mQRBitmap);
            }
        }
    }
    
    
    /** 
     * 生成 MECARD 格式的二维码内容
     */
    private String createQRContent(IWinUserInfo user)
    {
        // Example: mobile 123, email a@b, nickName Ann and title Dr give
        // "MECARD:TEL:123;EMAIL:a@b;N:Ann;TIL:Dr;". A null field value is appended as the text
        // "null".
        StringBuffer content = new StringBuffer();
        content.append("MECARD:");  // 二维码生成用户名片格式
        content.append("TEL:").append(user.getString("mobile")).append(";");
        content.append("EMAIL:").append(user.getString("email")).append(";");
        content.append("N:").append(user.getString("nickName")).append(";");
        content.append("TIL:").append(user.getString("title")).append(";");
        
        return content.toString();
    }

    @Override
    protected void onDestroy()
    {
        // The isRecycled check keeps recycle from running twice on the same bitmap.
        if (mQRBitmap != null && !mQRBitmap.isRecycled()) {
            mQRBitmap.recycle();
        }
        
        super.onDestroy();
    }


}
