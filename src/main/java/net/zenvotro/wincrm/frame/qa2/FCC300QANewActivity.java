/*
 * Lets the user type a question title and details and submit them with protocol 442, and decorates
 * the form from a downloaded resource. After the resource download, onResourceDownloadSuccess sets
 * the input hints from the resource's descriptions and starts loading child images.
 * updateCurrentView shows the first child's bitmap under the form and makes it navigate when
 * tapped. submit checks the fields and blocks the button while the request is in flight. On the
 * result it either returns to the previous screen or shows a failure toast.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Result442;
import net.zenvotro.component.protocol.p4xx.WinProtocol442;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FCC300QANewActivity extends ResourceDownloaderBaseActivity {
    private EditText mQstTitleV;
    private EditText mQstContV;
    private Button mSubmitButton;
    /**
     * The bottom image is filled from the resource's first child in updateCurrentView; it stays
     * empty until that child's bitmap is loaded.
     */
    private ImageView mBtmImg;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Requested after super.onCreate but before setContentView, since Android no longer
        // accepts window features once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wincrm_acvt_qa2_new_question_layout);
        this.mQstTitleV = (EditText) this.findViewById(R.id.inputTitle);
        this.mQstContV = (EditText) this.findViewById(R.id.inputDetail);
        this.mSubmitButton = (Button) this.findViewById(R.id.buttonSubmit);
        this.mSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submit();
            }
        });

        this.mBtmImg = (ImageView) this.findViewById(R.id.acvt_qa2_new_qst_btm_img);
    }

    private void submit() {
        String title = mQstTitleV.getText().toString().trim();
        String detail = mQstContV.getText().toString().trim();

        // Both trimmed fields must be non-empty. A field holding only spaces counts as empty and
        // just shows the qa_input_full toast.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(detail)) {
            this.showProgressDialog(this, this.getString(R.string.qa_subminting));
            // Disabling the button stops a second tap from sending a duplicate request while this
            // one is pending.
            mSubmitButton.setEnabled(false);

            WinStatUtils.AddClickEvent(this, "FC_C300_SUBMIT", title);

            AreaCity city = null;

            final WinProtocol442 p = new WinProtocol442(title, detail, city,
                    WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            p.setCallback(new net.zenvotro.winbase.protocol.WinProtocolBase.onResultCallback() {

                @Override
                public void onProtocolResult(int type, Response response, String message) {
                    final Result442 result = p.getResult();

                    new ForeTask() {

                        @Override
                        public void onFore() {
                            hideProgressDialog();
                            // On success the screen closes by jumping back. On failure it stays
                            // open with its text kept, and the button below is re-enabled in both
                            // cases.
                            if (result.success) {
                                WinToast.show(FCC300QANewActivity.this, R.string.qa_submit_succ);
                                NaviEngine.doJumpBack(FCC300QANewActivity.this);
                            } else {
                                WinToast.show(FCC300QANewActivity.this, R.string.qa_submit_fail);
                            }

                            mSubmitButton.setEnabled(true);
                        }

                    }.start();

                }
            });
            p.sendRequest(true);
        } else {
            WinToast.show(this, R.string.qa_input_full);
        }
    }

    @Override
    public void updateCurrentView() {
        // Runs only when the resource has at least one child, and only the first child's image is
        // used.
        if (this.mResObj != null && this.mResObj.getChildCount() > 0) {
            try {
                final ResourceObject ro = ResourceObject.get(mResObj.getChild(0));
                Bitmap bitmap = this.getLoadedBitmap(ro, this.getLoadImageType());
                // If the child's bitmap is not loaded yet, the image and its click handler stay
                // unset.
                if (bitmap != null) {
                    this.mBtmImg.setImageBitmap(bitmap);
                    this.mBtmImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Navigation is built from this screen's resource and the tapped child
                            // resource.
                            NaviEngine navi = new NaviEngine(FCC300QANewActivity.this.mResObj, ro, FCC300QANewActivity.this);
                            navi.doAction();
                        }
                    });
                }

            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

    }

    @Override
    protected void onResourceDownloadSuccess() {
        this.hideProgressDialog();
        if (this.mResObj != null) {

            // Hints are replaced only by non-empty descriptions; otherwise the layout's own hints
            // remain.
            if (!TextUtils.isEmpty(this.mResObj.getResData().getDesc())) {
                this.mQstTitleV.setHint(this.mResObj.getResData().getDesc());
            }

            if (!TextUtils.isEmpty(this.mResObj.getResData().getLongDesc())) {
                this.mQstContV.setHint(this.mResObj.getResData().getLongDesc());
            }

            if (this.mResObj.getChildCount() > 0) {
                ResourceObjParameter rp = this.mResObj.getParam();
                if (rp != null) {
                    // Images are loaded only when there are children and a parameter object. They
                    // are sized to the screen width and use the load type from that parameter,
                    // which updateCurrentView reads back.
                    this.setImageWidth(this.mScreenWidth);
                    this.setLoadImageType(rp.getLoadImageType());

                    this.loadAllChildsImage();
                }
            }
        }
    }

}
