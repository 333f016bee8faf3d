/*
 * Shows a promotion activity's name, time, long description and detail image, with a list of its
 * dealers. Everything comes from the AcvtDetails passed in "bundledata" under "acvt". Tapping a
 * dealer opens SalesDealersInfoActivity with that dealer's id and the same AcvtDetails. A local
 * receiver for the ".GSKEDP.FINISH" action, registered in onCreate and removed in onDestroy,
 * finishes this page when the dealer page reports a successful subscription. The detail image is
 * loaded through ResourceImageLoader while a progress dialog is shown.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.AcvtDetails;
import net.zenvotro.component.protocol.datamodle.Dealers;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

/**
 * 铺货促销活动-活动信息页面
 *
 */
public class SalesPromotionDetailActivity extends WinStatBaseActivity{
    private LocalBroadcastManager mLocalBroadcastManager;
    private String mActivitiesname;
    private String mActivitytime;
    private String mLongdesc;
    private String mActivitiesbgimg;
    private List<Dealers> mDealers;
    private ListView mDealerLV;
    private AcvtDetails mAcvtModel;
    private DealersAdapter mdAdapter;
    private Activity mActivity;
    private ArrayList<String> mUrls;
    private ResourceImageLoader mProImageLoader;
    private WinCrmProgressDialog mProgressDialog;
    private ImageView mTopcvtPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_sales_promotion_detail_layout);
        initViewData();
        initTitleBar();
        // This uses mActivity as the context, so it relies on initViewData having set mActivity
        // first.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".GSKEDP.FINISH");
        mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, filter);
    }

    /**
     * Any broadcast that reaches this receiver closes the page; the filter admits only the FINISH
     * action.
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            SalesPromotionDetailActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy(){
        hideProgress();
        mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Wraps the list reference it is given and reads it directly, so the rows show whatever that
     * list holds when they are drawn.
     */
    class DealersAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<Dealers> list;
        /**
         * Only valid within a single getView call; it is overwritten on every call.
         */
        private ViewHolder viewHolder;

        public DealersAdapter(Context context,List<Dealers> list){
            this.inflater=LayoutInflater.from(context);
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.size();
        }

        /**
         * A recycled row brings back its ViewHolder through its tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView=inflater.inflate(R.layout.wincrm_item_acvt_dealer_layout, null);
                viewHolder=new ViewHolder();
                viewHolder.phoneView=(TextView) convertView.findViewById(R.id.phoneTV);
                viewHolder.nameView=(TextView) convertView.findViewById(R.id.NameTV);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            Dealers dealers=list.get(position); //得到经销商的数据
            viewHolder.nameView.setText(dealers.getDealername());
            // The phone row shows the contact_tel string followed by the number, as on the dealer
            // info page.
            viewHolder.phoneView.setText(getString(R.string.contact_tel) + dealers.getTelephone());
            return convertView;
        }

        class ViewHolder{
            public TextView phoneView;
            public TextView nameView;
        }
    }

    private void initViewData() {
        TextView introInfoTV = (TextView) findViewById(R.id.introInfoTV);
        TextView timeInfoTV = (TextView) findViewById(R.id.timeInfoTV);
        TextView contentInfoTV = (TextView) findViewById(R.id.contentInfoTV);
        mDealerLV = (ListView) findViewById(R.id.dealerLV);
        mTopcvtPic = (ImageView) findViewById(R.id.acvtNameIV);
        mActivity = this;
        // The activity model is required; every label, the image URL and the dealer list are read
        // from it.
        mAcvtModel=(AcvtDetails) getIntent().getBundleExtra("bundledata").get("acvt");
        mActivitiesname=mAcvtModel.getActivitiesname();
        mActivitytime=mAcvtModel.getActivitytime();  //活动时间
        mLongdesc=mAcvtModel.getLongdesc();
        mActivitiesbgimg=mAcvtModel.getActivitiesdetailimg();
        mDealers=mAcvtModel.getDealers();
        introInfoTV.setText(mActivitiesname);
        timeInfoTV.setText(mActivitytime);
        contentInfoTV.setText(mLongdesc);
        // The image is requested only when there is a detail image URL. The loader takes a list,
        // so the single URL is wrapped in a one-element list.
        if(mActivitiesbgimg != null){
            mUrls = new ArrayList<String>();
            mUrls.add(mActivitiesbgimg);
            loadTopImage();
        }
        // initViewData is called once from onCreate, so the adapter is created here on that call.
        if(mdAdapter==null){
            mdAdapter=new DealersAdapter(getApplicationContext(), mDealers);
            mDealerLV.setAdapter(mdAdapter);
        }else{
            mdAdapter.notifyDataSetChanged();
        }
        mDealerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // getItemAtPosition returns the adapter's getItem value, which is the Dealers
                // entry for the tapped row.
                Dealers dealersItem = (Dealers)parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mActivity,SalesDealersInfoActivity.class);
                bundle.putString("dealerid", dealersItem.getDealerid());
                bundle.putSerializable("acvt", mAcvtModel);
                intent.putExtra("bundledata",bundle);
                NaviEngine.doJumpForward(mActivity, intent);
            }
        });

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBarView titlebarview=(TitleBarView)findViewById(R.id.title_bar);
        titlebarview.setTitle(mActivitiesname);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        };
        titlebarview.setBackListener(listener);
    }

    /**
     * 显示活动图片
     */
    private void loadTopImage() {
        // The loader is created once and keeps the same callback. The requested width is the
        // screen width.
        UtilsTask.fore(new Runnable() {
            @Override
            public void run() {
                showProgress();
                if(mProImageLoader == null) {
                    mProImageLoader = new ResourceImageLoader(mActivity);
                    mProImageLoader.setImageLoaderCallback(mProImageLoaderCallback);
                }
                mProImageLoader.loadImageByUrl(mUrls,
                        new ImageSize(UtilsScreen.getScreenWidth(mActivity),0), null);
            }
        });
    }

    /**
     * onLoadImageComplete hides the progress dialog whatever the result. On any other result code
     * the image view keeps its layout visibility.
     */
    private ResourceImageLoader.ImageLoaderCallback mProImageLoaderCallback = new ResourceImageLoader.ImageLoaderCallback() {
        @Override
        public void onLoadJobComplete(int resultcode) {
        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
            hideProgress();
            // 150: image loaded successfully
            if(resultcode == 150) {
                mTopcvtPic.setVisibility(View.VISIBLE);
                mTopcvtPic.setImageBitmap(loadedImage);
            }
        }
    };

    /**
     * Any earlier dialog is hidden first, and then a new one is created each time with the
     * tag_loading text.
     */
    private void showProgress(){
        hideProgress();
        mProgressDialog = new WinCrmProgressDialog(mActivity,
                null,getString(R.string.tag_loading));
        mProgressDialog.show();
    }

    /**
     * cancel closes the dialog but leaves the field set; showProgress replaces it the next time.
     */
    private void hideProgress(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.cancel();
        }
    }
}
