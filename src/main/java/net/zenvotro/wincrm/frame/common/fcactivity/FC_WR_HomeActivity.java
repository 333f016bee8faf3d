/*
 * Builds a home page from a downloaded 399 data entity. Items are sorted by type code into
 * carousel, brand category, headline and banner lists. The first three feed a header view built by
 * HomePageViewCreator, and the banners feed the list adapter. The creator exists only after
 * download, so the pause, resume and destroy hooks check it before stopping, restarting or
 * releasing the carousel. Tapping a banner jumps either by brand and common tree code or by plain
 * treecode.
 */
package net.zenvotro.wincrm.frame.common.fcactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.winbase.datasrc.entity.Data399Item;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.ResourceDownloader399BaseActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.adapter.ProAdapter;

public class FC_WR_HomeActivity extends ResourceDownloader399BaseActivity implements AdapterView.OnItemClickListener {



    /**
     * 上下文
     */
    private Activity mActivity;
    /**
     * 首页内容的ListView
     */
    private XListView4Chat mList;

    private HomePageViewCreator creator;

    private List<Data399Item> mCarouselImg;
    private List<Data399Item> mBrandCategory;
    private List<Data399Item> mHeadLines;
    private List<Data399Item> mBanner;

    /**
     * Type codes for sorting items; an item of any other type is dropped.
     */
    private static final String ITEM_CAROUSE_TYPE = "2";
    private static final String ITEM_BRAND_TYPE = "3";
    private static final String ITEM_HEADLINE_TYPE = "4";
    private static final String ITEM_BANNER_TYPE = "5";


    private ProAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.wincrm_acvt_wr_home_layout);
        mActivity = this;


        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);

        mList = (XListView4Chat) findViewById(R.id.homeContentXVC);
        mCarouselImg = new ArrayList<Data399Item>();
        mBrandCategory = new ArrayList<Data399Item>();
        mHeadLines = new ArrayList<Data399Item>();
        mBanner = new ArrayList<Data399Item>();

        setImageWidth(mScreenWidth);
        // The adapter is given the same mBanner list that is filled later, when the download
        // succeeds.
        adapter = new ProAdapter(mActivity, mBanner);
        // Pull to refresh and pull to load more are both off; the page loads once.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setOnItemClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(creator!=null){
            creator.stopCarousel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(creator!=null){
            creator.setCarousel();
        }
        // Image loading pauses while the list scrolls or flings.
        mList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

    }

    @Override
    public void onDestroy() {
        if(creator!=null){
            creator.OnViewDestroy();
        }
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    protected void on399ResourceDownloadSuccess() {

        // With no items only the empty image is shown; the list gets no adapter and the progress
        // dialog is not hidden here.
        if(UtilsCollections.isEmpty(mData399Entity.list)){
            findViewById(R.id.empty_iv).setVisibility(View.VISIBLE);
        }else{
            for(Data399Item item:mData399Entity.list){
                if(item.type.equals(ITEM_CAROUSE_TYPE)){
                    mCarouselImg.add(item);
                }else if(item.type.equals(ITEM_BRAND_TYPE)){
                    mBrandCategory.add(item);
                }else if(item.type.equals(ITEM_HEADLINE_TYPE)){
                    mHeadLines.add(item);
                }else if(item.type.equals(ITEM_BANNER_TYPE)){
                    mBanner.add(item);
                }
            }
            // Created before the emptiness check so the lifecycle hooks have a creator to call.
            creator = new HomePageViewCreator();
            if(UtilsCollections.isEmpty(mCarouselImg)&&UtilsCollections.isEmpty(mBrandCategory)&&UtilsCollections.isEmpty(mHeadLines)&&UtilsCollections.isEmpty(mBanner)){
                findViewById(R.id.empty_iv).setVisibility(View.VISIBLE);
            }else{
                // The header is added before setAdapter below, since a ListView must get its
                // header views before its adapter on older Android versions.
                mList.addHeaderView(creator.creator(this,mInflater));
                if(UtilsCollections.isEmpty(mBanner)){
                    // With no banners, the recommend section of the header is hidden.
                    creator.setRecommendLayoutVis(View.GONE);
                }
                creator.startViewCreator(mCarouselImg,mBrandCategory,mHeadLines);
                findViewById(R.id.empty_iv).setVisibility(View.GONE);
            }
            mList.setAdapter(adapter);
            adapter.setDataSource(mBanner);
            hideProgressDialog();
        }


    }

    /** {@inheritDoc} */
    @Override
    protected void initBeforeResourceDownloadSuccess() {
        // Uses the SAP code from the resource data as the data source; it is set before the
        // download succeeds.
        mDataSrc = mResObj.getResData().getSapCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateCurrentView() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int acv_pos, long id) {


        // Uses the row id, not acv_pos, because the position also counts the header row. An id
        // outside 0 to size-1, such as -1, or 5 when there are 5 banners, is ignored.
        int temId = (int)id;
        if((temId>(mBanner.size()-1)||temId<0)||UtilsCollections.isEmpty(mBanner)){
        }else {
            Data399Item temp = mBanner.get((int)id);
            // Both codes must be present to jump by common tree code with brand and title extras;
            // otherwise a plain treecode is used, and with none of them the tap does nothing.
            if(!TextUtils.isEmpty(temp.brandCode)&&!TextUtils.isEmpty(temp.commonTreeCode)){
                NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("brandCode",temp.brandCode);
                bundle.putString("commonTreeCode",temp.commonTreeCode);
                // The banner's param1 is passed as the title of the target page.
                bundle.putString("title",temp.param1);
                jump.setExtraBundle(bundle);
                jump.doJump(temp.commonTreeCode);
            }else if(!TextUtils.isEmpty(temp.treecode)){
                NaviTreecodeJump.jumpByTreecode(mActivity,temp.treecode);
            }
        }
    }



}
