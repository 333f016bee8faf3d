/*
 * Shows one product's details, asks for login before buying and lists recommended products. After
 * the base download, onResourceDownloadSuccess sets the image width to half the screen, picks the
 * image type through ViewCreator, loads the image, shows the buy button when a shop url exists and
 * sends request 381. onProtocolResult parses a successful reply into mRecommendProducts and posts
 * LOAD_RECOMMEMD_PRODUCTS to mUpdateHandler. That message starts the download of every recommended
 * product's sub image. When the job completes, the listener hands mRecommendProducts to
 * RecommendPrductView, and tapping an item opens a new instance of this activity for that product.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.RecommendProducts;
import net.zenvotro.component.protocol.p1xx.WinProtocol129;
import net.zenvotro.component.protocol.p3xx.WinProtocol381;
import net.zenvotro.component.resmgr.image.ResourceImageDownloader;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

@SuppressLint("NewApi")
public class FC_3130_ProductionDetailShow extends ResourceDownloaderBaseActivity
            implements WinProtocolBase.onResultCallback {

    private static final String TAG = FC_3130_ProductionDetailShow.class
            .getSimpleName();
    /**
     * Message code posted once the recommendation list has been parsed; onUnhandledMessage acts on
     * it.
     */
    private static final int LOAD_RECOMMEMD_PRODUCTS = 10;

    private Context mContext;
    private TextView mProdName;
    private TextView mProdPrices;
    private TextView mProdSpec;
    private Button mProdBuy;
    private ImageView mProdPic;
    private RecommendPrductView mRecommendPrductView;

    private ImageDownloaderListener mImageDownloaderListener;
    private ResourceImageDownloader mImgDownloader;
    private RecommendProducts mRecommendProducts;
    private IWinUserManager mUserMgr;

    /**
     * Request code for the login jump; onActivityResult only calls super, so a successful login
     * does not resume the purchase here.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    private WinProtocol381 mRequestRecommendProtocal;//请求推荐商品列表
    private WinProtocol129 mRequestTaoBoninfoProtocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_prod_fc_3130_product_detail_layout);

        mContext = this;

        mProdPic = (ImageView) findViewById(R.id.prod_pics);
        mProdName = (TextView) findViewById(R.id.prod_name);
        mProdPrices = (TextView) findViewById(R.id.prod_price);
        mProdSpec = (TextView) findViewById(R.id.prod_spec);
        mRecommendPrductView = (RecommendPrductView) findViewById(R.id.prod_recommends);
        mProdBuy = (Button) findViewById(R.id.prod_buy);
        // Built once with the tree code known in onCreate and reused for every recommendation
        // request.
        mRequestRecommendProtocal = new WinProtocol381(mContext, this.mTreeCode);
        mImgDownloader = new ResourceImageDownloader(mContext);
        mImageDownloaderListener = new ImageDownloaderListener();
        mImgDownloader.setListener(mImageDownloaderListener);
        mUserMgr = WinUserManagerHelper.getUserManager(mContext);

        mProdBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBuyClick();
            }
        });
        // Stays hidden until onResourceDownloadSuccess finds a non-empty shop url.
        mProdBuy.setVisibility(View.INVISIBLE);
        mRequestTaoBoninfoProtocal = new WinProtocol129(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-null new intent reloads resources through renewResLoader with the current
        // mTreeCode.
        if (intent != null) {
            this.renewResLoader(mTreeCode);
        }
    }

    @SuppressLint("NewApi")
    private void onBuyClick() {
        // A user who is not logged in goes to login; the shop page opens only for a logged-in
        // user.
        if (!mUserMgr.isLogin()) {
            gotoLogin();
        } else {
            goToTmWebsite();
        }
    }

    public void goToTmWebsite(){
        String url = mResObj.getResData().getTmallUrl();
        // An empty url is only logged; otherwise the system resolves the ACTION_VIEW intent.
        if(!url.isEmpty()){
            //跳转浏览器
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else{
            WinLog.t(TAG, "mResObj.getResData().getTmallUrl() url is null  !!!!!!!!!!!!!!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoLogin() {
        NaviEngine.doJumpToLogin(this, REQUEST_CODE_LOGIN);
    }

    @Override
    public void updateCurrentView() {

        // Uses the image type chosen in onResourceDownloadSuccess.
        mProdPic.setImageBitmap(this.getLoadedBitmap(mResObj, getLoadImageType()));
        mProdName.setText(mResObj.getResData().getName());
        String prices = "￥" + String.valueOf(mResObj.getResData().getPrice());
        mProdPrices.setText(prices);
        mProdSpec.setText(mResObj.getResData().getSpec());

    }

    @Override
    protected void onResourceDownloadSuccess() {

        // Images are sized to half the screen width, e.g. 1080 px gives 540 px.
        this.setImageWidth(this.getScreenWidth() / 2);

        ViewCreator viewCreator = new ViewCreator(this.mResObj, this.getScreenWidth());
        // ViewCreator is used only to choose the load image type and is released right after.
        this.setLoadImageType(viewCreator.getLoadImageType());
        viewCreator.onDestroyViewCreator();

        loadImage();
        // Tmurl值不为空时显示购物车按钮
        String tmallurl=mResObj.getResData().getTmallUrl();
        // Null or empty url keeps the button hidden.
        if(tmallurl!=null&&!tmallurl.equals("")){
            this.mProdBuy.setVisibility(View.VISIBLE);
        }
        requestRecommandProducts();
    }

    private void requestRecommandProducts() {
        // The callback is set before each send; the reply comes to onProtocolResult with type 381.
        mRequestRecommendProtocal.setCallback(this);
        mRequestRecommendProtocal.sendRequest(true);

    }

    @Override
    protected void onUnhandledMessage(Message msg) {
        // Only the recommendation message is handled; any other code is ignored.
        switch (msg.what) {
            case LOAD_RECOMMEMD_PRODUCTS:
                loadAllRecommendProductImages();
                break;
        }
    }

    private void loadAllRecommendProductImages() {

        // mRecommendProducts is set in the success branch of onProtocolResult, before this message
        // is posted.
        int childs = mRecommendProducts.getProducts().size();

        ArrayList<String> files = new ArrayList<String>();

        for (int i = 0; i < childs; i++) {

            String path = mRecommendProducts.getProducts().get(i).getResSubUrl();

            // Products without a sub url are skipped; if none has one, nothing downloads and the
            // recommendation view is never filled, since only onDownloadJobComplete fills it.
            if (path != null
                    &&
                    !path.equals("")
                ) {
                files.add(path);
            }
        }

        if (files.size() > 0) {
            mImgDownloader.downloadAllImages(files);
        }
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        switch (type) {
            case 381:
                // -1 shows the no-network toast, 0 parses the list, and any other code shows its
                // mapped message only when that message is non-empty.
                switch (response.mError) {
                    case -1:
                        WinToast.show(mContext, R.string.load_acvt_no_nw);
                        break;
                    case 0:
                        mRecommendProducts = new RecommendProducts(response.mContent);
                        // Image loading goes through mUpdateHandler instead of starting here.
                        mUpdateHandler.sendEmptyMessage(LOAD_RECOMMEMD_PRODUCTS);
                        break;
                    default: {
                        String msg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(mContext, msg);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Each recommendation view carries its Product as its tag; a tap passes that product's tree
     * code and "FC_3130" in "bundledata" to a new instance of this activity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            RecommendProducts.Product product = (RecommendProducts.Product)view.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("treecode", product.getTreeCode());
            bundle.putString("fccode", "FC_3130");

            Intent intent = new Intent(FC_3130_ProductionDetailShow.this, FC_3130_ProductionDetailShow.class);
            intent.putExtra("bundledata", bundle);

            NaviEngine.doJumpForward(FC_3130_ProductionDetailShow.this, intent);

        }
    };

    public class ImageDownloaderListener implements ResourceImageDownloader.ImageDownloaderListener {

        @Override
        public void onDownloadJobComplete(ResourceImageDownloader.ImageDownloadResult resultcode) {

            WinLog.t("onDownloadJobComplete");

            mRecommendPrductView.setScreenWidth(mScreenWidth);
            mRecommendPrductView.setChildClickLisenter(mClickListener);
            mRecommendPrductView.loadAllImage(mRecommendProducts);
        }

        @Override
        public void onDownloadLoadImageComplete(String imageuri, String imagepath) {
        }

    }

}
