/*
 * Wish-list screen for the signed-in user. With no user it opens login first and loads after a
 * successful result; otherwise it fetches the list, parses the JSON into prodInfos and binds that
 * list to the list view. The title bar's edit button toggles an edit mode, where rows show check
 * marks and the bottom bar deletes checked products or adds them to the cart, each through a
 * request whose success updates the screen. Images load into an LRU cache keyed by file name and
 * are set shortly after on the row whose image view carries that name as its tag.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.ProdInfo;
import net.zenvotro.component.protocol.datamodle.ProdReq;
import net.zenvotro.component.protocol.p7xx.model.M704Request;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wish list
 */
public class FC_3470Activity extends ResourceDownloaderBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = FC_3470Activity.class.getSimpleName();
    private Activity mActivity;
    private ListView willListView;
    /**
     * Edit-mode flag; getView also reads it to show or hide each row's check mark.
     */
    private boolean showBottomLayout = false;
    private RelativeLayout bottomLayout;
    private IWinUserInfo mUserInfo;
    /**
     * Backs the adapter; a new list is made on each load, while deletes and check changes edit it
     * in place before the adapter is rebound.
     */
    private List<ProdInfo> prodInfos;
    private WillListAdapter mAdapter;
    private ImageView willListOver;
    private Handler mHandler;
    private CheckBox willlist_all_check;
    /**
     * Bitmaps keyed by the file name taken from each image URL, the same name that is set as the
     * tag on the row's image view.
     */
    private LruCache<String, Bitmap> mLruCache;
    /**
     * Values stored in each ProdInfo's check field; other code tests the literals 1 and 0 for the
     * same two states.
     */
    private static final int PROD_CHECK = 1;
    private static final int PROD_UNCHECK = 0;

    //imaged loader object
    private ImageLoader imageLoader;

    //login request code
    private static final int LOGIN_REQ = R.string.login & 0xffff;

    /**
     * Handles the reply to the wish-list fetch made in setShopWillList. Both outcomes close the
     * progress dialog first and then do their view work through ForeTask; a failure shows the
     * empty image only when no products are held, so rows loaded earlier stay visible.
     */
    private MallCallback<Integer> mPost2CarCallback = new MallCallback<Integer>() {

        @Override
        public void onFail(int errorCode, String msg, String json) {
            hideProgressDialog();
            new ForeTask() {
                @Override
                public void onFore() {
                    if (prodInfos.size() == 0) {
                        willListOver.setVisibility(View.VISIBLE);
                    }
                    WinToast.show(mActivity, R.string.mall_request_error);
                }
            }.start();
        }

        @Override
        public void onSucc(Integer result, final String json) {
            hideProgressDialog();
            new ForeTask() {

                @Override
                public void onFore() {
                    getShoppingListSuccess(json);
                }
            }.start();
        }
    };

    /**
     * Only completion matters: the bitmap is cached under its file name and a runnable is posted
     * 500 ms later to set it on the row whose image view carries that name; the other events are
     * ignored.
     */
    private ImageLoadingListener callback = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String url, View view) {
        }

        @Override
        public void onLoadingFailed(String url, View view, FailReason fr) {
        }

        @Override
        public void onLoadingComplete(String url, View view, Bitmap bmp) {
            if (bmp != null && !TextUtils.isEmpty(url)) {
                String tag = FileHelper.getNameFromUri(url);
                mLruCache.put(tag, bmp);
                SetBmpRunnable r = new SetBmpRunnable(tag, FC_3470Activity.this);
                mHandler.postDelayed(r, 500);
            }
        }

        @Override
        public void onLoadingCancelled(String url, View view) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_fc_3470_willlist);
        mActivity = this;
        mHandler = new Handler();
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        willListOver = (ImageView)findViewById(R.id.willListOver);
        willlist_all_check = (CheckBox)findViewById(R.id.willlist_all_check);
        willlist_all_check.setOnCheckedChangeListener(this);
        imageLoader = ImageLoader.getInstance();
        // Example: a 256 MB heap gives maxMemory 262144 KB, so the cache holds up to 32768 KB of
        // bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        // cache size is in KB, so entries are measured in KB as well
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };

        // With no user, nothing is fetched here; onActivityResult starts the load once login
        // returns RESULT_OK.
        mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
        //login first
        if (mUserInfo == null) {
            NaviEngine.doJumpToLogin(this, LOGIN_REQ);
        } else {
            setShopWillList();
        }
    }

    @Override
    protected void initTitleBar(ResourceObjTitle titleObj) {
        super.initTitleBar(titleObj);
    }

    @SuppressWarnings("deprecation")
    private void initTitleRightButton() {
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnTitle(getString(R.string.edit));
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving edit mode unchecks the select-all box, which clears every item's check
                // through onCheckedChanged only if that box was checked; checks set row by row
                // otherwise stay. Rebinding the adapter then shows or hides the row check marks.
                if (showBottomLayout) {
                    mTitleBarView.setRightBtnTitle(getString(R.string.edit));
                    bottomLayout.setVisibility(View.GONE);
                    willlist_all_check.setChecked(false);
                    showBottomLayout = false;
                } else {
                    mTitleBarView.setRightBtnTitle(getString(R.string.cancel));
                    bottomLayout.setVisibility(View.VISIBLE);
                    showBottomLayout = true;
                }
                mAdapter.setDataSource(prodInfos);
            }
        });
    }

    //set the wish list of commodity
    private void setShopWillList() {
        // A fresh list and adapter are made on every call, so a load after login does not add to
        // older rows.
        willListView = (ListView)findViewById(R.id.willListView);
        prodInfos = new ArrayList<>();
        mAdapter = new WillListAdapter(prodInfos);
        willListView.setAdapter(mAdapter);
        willListView.setOnItemClickListener(this);
        //get the data
        showProgressDialog();
        // The reply arrives in mPost2CarCallback, which hides this dialog.
        MallManager.getWillList(mActivity, mUserInfo.getId(), mPost2CarCallback);
    }

    private void getShoppingListSuccess(String json){
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("result")) {
                // The result value is read as a string and parsed again, which accepts both a JSON
                // array and a string holding one; each element's string is handed to
                // ProdInfo.instance.
                JSONArray array = new JSONArray(jo.getString("result"));
                for (int i = 0; i < array.length(); i++) {
                    ProdInfo cart = new ProdInfo();
                    cart.instance(array.getString(i));
                    prodInfos.add(cart);
                }
            }
            // The edit button is set up only when at least one product was parsed; a JSON error is
            // only logged and leaves the adapter unrefreshed.
            if (prodInfos.size() == 0) {
                willListOver.setVisibility(View.VISIBLE);
            } else {
                initTitleRightButton();
            }
            mAdapter.setDataSource(prodInfos);

        } catch (JSONException e) {
            WinLog.e(e);
        }
    }


    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops pending SetBmpRunnable posts so none runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //If the user login, refresh the data
        if ((resultCode == Activity.RESULT_OK)
                && (requestCode == LOGIN_REQ)) {
            // The user is read again because it was null before login, and then the list is
            // loaded.
            mUserInfo = WinUserManagerHelper.getUserManager(this).getUserInfo();
            setShopWillList();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both bottom-bar actions need at least one checked product; an empty code string means
        // none is checked, and only a toast is shown.
        if (id == R.id.willListDel_btn) {
            WinStatUtils.AddClickEvent(this, "FC_3470_DELETE",getString(R.string.fc_3470_delete));
            if (!TextUtils.isEmpty(getAllCheckProdNo())) {
                delProdFromWillList();
            } else {
                WinToast.show(mActivity, R.string.shopping_product_no_choice);
            }
        } else if (id == R.id.addToShoppingCart_btn) {
            WinStatUtils.AddClickEvent(this, "FC_3470_ADD3460",getString(R.string.fc_3470_add3460));
            if (!TextUtils.isEmpty(getAllCheckProdNo())) {
                AllCheckPost2Car();
            } else {
                WinToast.show(mActivity, R.string.shopping_product_no_choice);
            }
        }
    }

    private void delProdFromWillList() {
        showProgressDialog();
        // Sends the checked codes as one comma-separated string with the "del" operation; on
        // success the checked items are removed locally instead of being fetched again.
        MallManager.prodAddWillList(mActivity, "del", getAllCheckProdNo(), mUserInfo.getId(),
                new MallCallback<Integer>() {
                    @Override
                    public void onFail(int errorCode, String msg, String json) {
                        hideProgressDialog();
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                WinToast.show(mActivity, R.string.mall_request_error);
                            }
                        }.start();
                    }

                    @Override
                    public void onSucc(Integer result, String json) {
                        hideProgressDialog();
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                WinToast.show(mActivity, R.string.product_del_success);
                                delAllCheckProdFromList();
                            }
                        }.start();
                    }
                });
    }

    private void AllCheckPost2Car() {
        showProgressDialog();
        M704Request m704Req = new M704Request();
        // Each checked product is requested with quantity 1 and marked as chosen; the checks stay
        // in place after the request.
        m704Req.setOpType("1");
        m704Req.setCarType("2");
        m704Req.setCustId(mUserInfo.getId());
        List<ProdReq> mProdInfos = new ArrayList<ProdReq>();
        for (ProdInfo prodInfo : prodInfos) {
            if (prodInfo.getIsCheck() == 1) {
                ProdReq preq = new ProdReq();
                preq.setProdCode(prodInfo.getProdCode());
                preq.setProdNum("1");
                preq.setIsChoose("1");
                mProdInfos.add(preq);
            }
        }
        m704Req.setProdInfos(mProdInfos);
        MallManager.prod2ShoppingCart(this,  m704Req,new MallCallback<Integer>() {
            @Override
            public void onSucc(Integer result, final String json) {
                hideProgressDialog();
                new ForeTask() {
                    @Override
                    public void onFore() {
                        WinToast.show(mActivity, R.string.mall_add_to_car_succ);
                        try {
                            JSONObject jo = new JSONObject(json);
                            if(jo.has("prodCount")){
                                // The new cart count from the reply is stored in TempData and
                                // announced by a local broadcast whose action matches the key, for
                                // any receiver registered for it; without prodCount nothing is
                                // stored.
                                TempData.put("SHOPPING_CART_COUNT", Integer.parseInt(jo.getString("prodCount")));
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("SHOPPING_CART_COUNT"));
                            }
                        } catch (JSONException e) {
                            WinLog.e(e);
                        }


                    }
                }.start();
            }

            @Override
            public void onFail(int errorCode, String msg, String json) {
                hideProgressDialog();
                new ForeTask() {
                    @Override
                    public void onFore() {
                        WinToast.show(mActivity, R.string.mall_request_error);
                    }
                }.start();
            }
        });
    }

    private void delAllCheckProdFromList() {
        // Walks backwards so that removing an item does not shift the items still to be visited;
        // remove(Object) drops the first element equal to the item.
        for (int i = prodInfos.size() - 1; i > -1; i--) {
            ProdInfo prodInfo = prodInfos.get(i);
            if (prodInfo.getIsCheck() == 1) {
                prodInfos.remove(prodInfo);
            }
        }
        // Once the list is empty, the empty image shows and both the edit button and the bottom
        // bar are hidden.
        if (prodInfos.size() == 0) {
            willListOver.setVisibility(View.VISIBLE);
            mTitleBarView.setRightBtnVisiable(View.INVISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
        mAdapter.setDataSource(prodInfos);
    }

    /**
     * Joins the checked product codes with commas and drops the final comma: codes A1 and B2 give
     * "A1,B2," and then "A1,B2"; with none checked the result is an empty string.
     */
    private String getAllCheckProdNo() {
        StringBuilder sb = new StringBuilder();
        String prodno = "";
        for (ProdInfo prodInfo : prodInfos) {
            if (prodInfo.getIsCheck() == 1) {
                sb.append(prodInfo.getProdCode());
                sb.append(",");
            }
        }
        prodno = sb.toString();
        if (!TextUtils.isEmpty(prodno)) {
            prodno = prodno.substring(0, prodno.length() - 1);
        }
        return prodno;
    }

    /**
     * Looks the row up by tag, so the bitmap lands only on a row still bound to that image; if the
     * row has scrolled off or been rebound, nothing is set and getView later uses the cached copy.
     */
    private void setViewBitmap(String tag) {
        ImageView iv;
        View tmp = willListView.findViewWithTag(tag);
        if (tmp != null) {
            iv = (ImageView) tmp;
            iv.setImageBitmap(mLruCache.get(tag));
        }
    }

    /**
     * Holds the activity weakly so a pending post does not keep it alive; once the activity is
     * collected, run does nothing.
     */
    static class SetBmpRunnable implements Runnable {
        private String mtag;
        private WeakReference<FC_3470Activity> mRef;

        public SetBmpRunnable(String tag, FC_3470Activity ac) {
            mtag = tag;
            mRef = new WeakReference<FC_3470Activity>(ac);
        }

        @Override
        public void run() {
            FC_3470Activity acvt = mRef.get();
            if (acvt != null) {
                acvt.setViewBitmap(mtag);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // pos indexes prodInfos directly; a product with an empty code opens nothing.
        String tag = prodInfos.get(pos).getProdCode();
        if (!TextUtils.isEmpty(tag)) {
            Intent intent = new Intent(mActivity, MallProdDetailActivity.class);
            intent.putExtra("extra_prod_code", tag);
            NaviEngine.doJumpForward(mActivity, intent);
        }
    }

    /**
     * Sets every product to the given state; callers rebind the adapter afterwards.
     */
    private void setProdCheckState(int checkType) {
        for (ProdInfo info : prodInfos) {
            info.setCheck(checkType);
        }
    }

    class WillListAdapter extends CommAdapter<ProdInfo> {

        public WillListAdapter(List<ProdInfo> objects) {
            super(objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below, including the check mark and the image tag,
            // is set again on each call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_will_list_layout, null);
            }
            ImageView checkItem_iv = (ImageView) getAdapterView(convertView, R.id.checkItem_iv);
            ImageView pictureProd_iv = (ImageView) getAdapterView(convertView, R.id.pictureProd_iv);
            TextView prodIntroduce_tv = (TextView) getAdapterView(convertView, R.id.prodIntroduce_tv);
            TextView referencePrice_tv = (TextView) getAdapterView(convertView, R.id.referencePrice_tv);
            TextView price_tv = (TextView) getAdapterView(convertView, R.id.price_tv);

            if (mObjects.get(position).getIsCheck() == PROD_CHECK) {
                checkItem_iv.setImageResource(R.drawable.wincrm_checkbox_students_register_checked);
            } else {
                checkItem_iv.setImageResource(R.drawable.wincrm_checkbox_students_register_unchecked);
            }

            String tag = mObjects.get(position).getProductimage();
            // The tag must be set before any load finishes, because setViewBitmap finds the image
            // view by this name.
            pictureProd_iv.setTag(FileHelper.getNameFromUri(tag));
            Bitmap bd = mLruCache.get(FileHelper.getNameFromUri(tag));
            if (bd == null) {
                // On a cache miss the image is requested at a target width of one fifth of the
                // screen width and is set later through callback; until then a reused row keeps
                // its previous picture.
                imageLoader.loadImage(tag, new ImageSize(getScreenWidth() / 5, 0), callback);
            } else {
                pictureProd_iv.setImageBitmap(bd);
            }
            if (showBottomLayout) {
                checkItem_iv.setVisibility(View.VISIBLE);
            } else {
                checkItem_iv.setVisibility(View.GONE);
            }

            prodIntroduce_tv.setText(mObjects.get(position).getProdName());
            referencePrice_tv.setText(getString(R.string.shopping_reference_price) + mObjects.get(position).getMarketPrice());
            price_tv.setText(getString(R.string.component) + mObjects.get(position).getMemerPrice());
            checkItem_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the item: 0 becomes checked and any other value becomes unchecked;
                    // the whole list is then redrawn.
                    if (mObjects.get(position).getIsCheck() == 0) {
                        mObjects.get(position).setCheck(PROD_CHECK);
                    } else {
                        mObjects.get(position).setCheck(PROD_UNCHECK);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

        // The select-all box applies its new state to every product and then rebinds the list.
        if (arg1) {
            setProdCheckState(PROD_CHECK);
        } else {
            setProdCheckState(PROD_UNCHECK);
        }
        mAdapter.setDataSource(prodInfos);
    }
}
