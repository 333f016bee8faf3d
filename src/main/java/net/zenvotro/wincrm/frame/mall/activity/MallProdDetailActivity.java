/*
 * Shows the detail screen for one product, taken from TempData or built from a product code in the
 * intent, and asks for its details. Its title bar carries a back button, a cart button and a
 * button back to the mall.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import net.zenvotro.component.common.ShopCartIconView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.ProductItem;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

public class MallProdDetailActivity extends FC_ML_130_Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedLoadResource = false;
        mProdItem = (ProductItem) TempData.getAndRemove("extra_product");

        // Without a product object, a new ProductItem holds only the system number passed in the
        // intent.
        if (mProdItem == null) {
            mProdItem = new ProductItem();
            mProdItem.setSysNo(getIntent().getStringExtra("extra_prod_code"));
        }
        initTitleBar();
        setIsShowing(true);
        getProductDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back button is made visible again each time the screen comes to the front.
        mTitleBarView.setBackBtnVisiable(View.VISIBLE);
    }

    private void initTitleBar() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setTitle(getString(R.string.mall_product_detail));
        mTitleBarView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MallProdDetailActivity.this);
            }
        });
        ShopCartIconView shopView = new ShopCartIconView(this);
        shopView.useDeftIcon();
        mTitleBarView.addRightBtn(shopView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart button opens the cart screen with extra_from_393 set to false.
                Intent intent = new Intent(MallProdDetailActivity.this, FC_3460Activity.class);
                intent.putExtra("extra_from_393", false);
                NaviEngine.doJumpForward(MallProdDetailActivity.this, intent);
            }
        });
        mTitleBarView.addRightBtn("", getResources().getDrawable(R.drawable.wincrm_icon_mall), new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomePage();
            }
        });
    }

    /**
     * 进入商城首页
     */
    private void gotoHomePage() {
        WinLog.t();
        Intent intent = ResourceObjBase.getMainTabIntent(this);
        // CLEAR_TOP closes the screens above the main tab screen when it is already in the task,
        // instead of stacking a new one on top; pageIndex is passed as 1.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("pageIndex", 1);
        NaviEngine.doJumpForward(this, intent);
    }

}
