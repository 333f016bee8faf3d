/*
 * Detail screen for one sales-feedback result. It reads a serialized M361ResponseItem from the
 * "item" extra and puts its fields into fixed text views through format strings. The activestate
 * string decides which rows are filled and which are hidden. The inherited resource flag is
 * cleared, and updateCurrentView and onResourceDownloadSuccess do nothing, so the screen shows
 * only the item it was given.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M361ResponseItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.wincrm.R;

/**
 * 销售反馈结果详情页面
 */
public class FC_AcvtFeedbackResultActivity extends ResourceDownloaderBaseActivity {

    private M361ResponseItem mItem;

    private TextView mIntroTV, //引导文字
            mSkubalanceTV, //产品SKU
            mAcvtNameTV,//活动名称
            mAcvtSealerTV,//活动经销商
            mAcvtScanNumTV,//扫描数量
    mOkNumTV,//有效激活码数量
            mStockTV,
            mExchangeNumTV,
            mAcvtValidateTimeTV,//到期时间
            mExchangeMoneyTV,//兑换金额
            mAcvtValidateTV;

    private View mAcvtRstLayout;//是否可以兑换布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_sales_feedback_result_layout);
        // initView must run first, because the setters below use the views it looks up.
        initView();
        initTitle();

        Intent intent = getIntent();
        // With no intent or no "item" extra, the views keep their layout text, but the title bar
        // is still set up.
        if(intent != null){
            mItem = (M361ResponseItem) intent.getSerializableExtra("item");
            if(mItem != null){
                mIntroTV.setText(String.format(getString(R.string.acvt_feed_intro), mItem.activename));
                mSkubalanceTV.setText(String.format(getString(R.string.acvt_sku), mItem.sku));
                mAcvtNameTV.setText(String.format(getString(R.string.acvt_name), mItem.activename));
                mAcvtSealerTV.setText(String.format(getString(R.string.acvt_sealer), mItem.dealername));
                mAcvtScanNumTV.setText(String.format(getString(R.string.acvt_scan_num), mItem.scannum));

                // 根据活动状态 activestate (0 1 2) 显示不同内容
                if("0".equals(mItem.activestate)){
                    mOkNumTV.setText(String.format(getString(R.string.acvt_ok_num), getString(R.string.acvt_feed_0)));
                    mStockTV.setText(String.format(getString(R.string.acvt_retrospective_bonus), mItem.instore));
                    mAcvtRstLayout.setVisibility(View.GONE);
                    mAcvtValidateTV.setVisibility(View.GONE);
                }else if("1".equals(mItem.activestate)){
                    mOkNumTV.setText(String.format(getString(R.string.acvt_ok_num), mItem.confirmnum));
                    mStockTV.setText(String.format(getString(R.string.acvt_retrospective_bonus), mItem.instore));
                    mAcvtRstLayout.setVisibility(View.GONE);
                    mAcvtValidateTV.setText(getString(R.string.acvt_exchange_finish));
                }else if("2".equals(mItem.activestate)){
                    mOkNumTV.setText(String.format(getString(R.string.acvt_ok_num), mItem.confirmnum));
                    mStockTV.setText(String.format(getString(R.string.acvt_retrospective_bonus), mItem.instore));
                    mExchangeNumTV.setText(String.format(getString(R.string.acvt_exchange_num), mItem.code));
                    mExchangeMoneyTV.setText(String.format(getString(R.string.acvt_exchange_money), mItem.price));
                    mAcvtValidateTimeTV.setText(String.format(getString(R.string.acvt_validate), mItem.expirydate));
                }

            }
        }
        mNeedLoadResource = false;
    }

    private void initView(){
        mIntroTV = (TextView) findViewById(R.id.introTV);
        mSkubalanceTV = (TextView) findViewById(R.id.sku_balanceTV);
        mAcvtNameTV = (TextView) findViewById(R.id.acvt_nameTV);
        mAcvtSealerTV = (TextView) findViewById(R.id.acvt_sealerTV);
        mAcvtScanNumTV = (TextView) findViewById(R.id.acvt_scan_numTV);
        mOkNumTV = (TextView) findViewById(R.id.okNumTV);
        mStockTV = (TextView) findViewById(R.id.stockTV);

        mAcvtRstLayout = findViewById(R.id.acvt_rst_layout);
        mExchangeNumTV = (TextView) findViewById(R.id.exchangeNumTV);
        mAcvtValidateTimeTV = (TextView) findViewById(R.id.acvt_validatetimeTV);

        mAcvtValidateTV = (TextView) findViewById(R.id.acvt_validateTV);
        mExchangeMoneyTV = (TextView) findViewById(R.id.exchangeMoneyTV);
    }

    private void initTitle(){
        // Assigns the inherited mTitleBarView. Back navigation goes through NaviEngine.doJumpBack
        // rather than finish.
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setTitle(getString(R.string.acvt_feed_detail));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FC_AcvtFeedbackResultActivity.this);
            }
        });
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
    }

}
