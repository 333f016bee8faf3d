/*
 * Base for views that show a resource's child images. onCreate reads the tree codes and the cache
 * flag from the bundle, and onResume creates a ResourceLoader and starts a load, or reloads when a
 * finished load looks out of date. onResourceDownloadFinish stores the resource, picks the image
 * type from its parameters and builds one ResizeableImageView per readable child, with the URL as
 * its tag and a click listener. It then asks the image loader for all the URLs at screen width.
 * Subclasses place mImageViews in their layout and get each bitmap through onLoadImageComplete;
 * onDestroy releases the loader and recycles the views' bitmaps.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.FVBaseView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceLoader;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObjParameter.ParaElement;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * 封装了父结构类的共用方法,相同的初始化资源，相同的显示图片，图片加载，图片点击监听
 *
 */
public abstract class CitedImageBaseView extends FVBaseView implements ResourceImageLoader.ImageLoaderCallback ,ResourceLoader.ResourceDownloaderCallback {


	/**
	 * 图片管理
	 */
	protected ResourceImageLoader mResourceImageLoader;

	/**
	 * 图片视图列表
	 */
	protected List<ResizeableImageView> mImageViews;

	/**
	 * 节点id
	 */
	protected String mTreeCode;

	/**
	 * 父节点id
	 */
	protected String mPTreeCode;

	/**
	 * 资源对象
	 */
	protected ResourceObject mResobj;

	/**
	 * 是否优先使用缓存
	 */
	protected boolean mUseCache;

	protected boolean reload ;

	/**
	 * 资源下载器
	 */
	protected ResourceLoader mResourceLoader;

	/**
	 * 图片类型
	 */
	protected ResourceImageType mImageType;

	/**
	 * 下标变化监听器
	 */
	protected CitedIndexChangeListener mIndexListener;


	/**
	 * 下标变化接口
	 *
	 */
	public interface CitedIndexChangeListener{


		/**
		 * 下标发生变化
		 * @param index
		 */
		public void onIndexChanged(int index);
	}

	@Override
	public void initView() {

	}

	@Override
	public void updateView() {

	}

	@Override
	public void onCreate(Activity activity,Bundle args) {

		super.onCreate(activity,args);

		if (args.containsKey("treecode"))
		{
			mTreeCode =  args.getString("treecode");
		}

		if (args.containsKey("ptreecode"))
		{
			mPTreeCode =  args.getString("ptreecode");
		}

		// Only the value "1" turns off cache-first loading; a missing or other value keeps it on.
		String cache = getBundleArgs().getString("cache");
		mUseCache =  !("1".equals(cache));
	}

	@Override
	public void onResume() {

		// The loader is created on the first resume and reused on later ones, and this view
		// registers as its callback.
		if (null==mResourceLoader)
		{
			mResourceLoader = new ResourceLoader(mActivity, mTreeCode ,mPTreeCode);
			mResourceLoader.setCallback(this);
		}

		// State 0 starts a load. State 2 reloads only when the check below sets reload, and any
		// other state does nothing.
		int loadingstate = mResourceLoader.getLoadingState();

		if (loadingstate == 0)
		{
			if( mUseCache ){
				mResourceLoader.loadResourceObject();
			}else{
				mResourceLoader.loadResourceObjectWithoutCache();
			}
		}

		else if ( loadingstate == 2)
		{
			reload=false;

			// A reload is needed when no resource has arrived yet. It is also needed when a child
			// has a different parent tree code and its tree code does not end with the current
			// city code.
			if(mResobj == null) {
				reload = true;
			} else {
				ArrayList<String> childs = mResobj.getAllChilds();
				if (childs!=null && childs.size() > 0){
					for(String tc:childs){
						try{
							ResourceObject obj = ResourceObject.get(tc);
							if(!obj.getParentTreeCode().equals(mResobj.getTreeCode())
									&& !obj.getTreeCode().endsWith(UtilsSharedPreference.getCityCode())){
								reload = true;
								break;
							}
						}catch (NotExistInDBException e1) {
							WinLog.e(e1);
						}catch ( JSONException e2 ){
							WinLog.e(e2);
						}
					}
				}
			}

			if ( reload ) {
				if( mUseCache ){
					mResourceLoader.loadResourceObject();
				}else{
					mResourceLoader.loadResourceObjectWithoutCache();
				}
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResourceDownloadFinish(int errcode, ResourceObject result) {

		// A failed or empty download leaves the previous resource and views untouched.
		if (0 != errcode || null == result)
		{
			return ;
		}

		mResobj = result;

		// With no children, mResobj is updated but no views are built, and mImageViews keeps its
		// earlier value, which may be null.
		if (mResobj.getAllChilds().isEmpty())
		{

			return;
		}

		mImageType = getImageType();
		mResourceImageLoader = new ResourceImageLoader(mActivity);
		mResourceImageLoader.setImageLoaderCallback(this);

		ArrayList<String> urls = new ArrayList<String>();
		// Each download makes a fresh list, and subclasses rebuild their layouts from it.
		mImageViews = new ArrayList<>();

		int size = mResobj.getChildCount();
		// Children that fail to load are skipped, so the list can be shorter than the child count.
		// The click index passed is still the child's position i.
		for (int i = 0; i < size; i++) {

			String child = mResobj.getChild(i);

			ResourceObject res;
			try {
				res = ResourceObject.get(child);

				//加载图片
				String url = ResourceImageHelper.getImageUrl(res, mImageType);
				urls.add(url);

				mImageViews.add(createImageView(url, res,i));
			} catch (NotExistInDBException e1) {
				WinLog.e(e1);
			} catch (JSONException e2){
				WinLog.e(e2);
			}
		}

		int width = UtilsScreen.getScreenWidth(mActivity);
		// Images are requested at the screen width with a height of 0.
		ImageSize imagesize = new ImageSize(width, 0);
		
		mResourceImageLoader.loadImageByUrl(urls, imagesize, null);
		
		// The callback is told the view changed only after the views exist and the image load has
		// been started.
		if (null!=mFvCallback)
			mFvCallback.onUpdatedView( false );
	}

	@Override
	public void onLoadImageComplete(int resultcode,String imageUri, Bitmap loadedImage) {

		if (null == mResourceImageLoader)
			return;
	}

	@Override
	public void onLoadJobComplete(int resultcode) {

	}

	private ArrayList<String> reSetUrlForRfds(){
		String filter_tag = null;
		ArrayList<String> delUrls = new ArrayList<String>();
		// filter_tag is set from the stored org code only when the POI switch is on. A code of 9
		// or more characters gives its first 6, a code containing "$" loses every "$" (so "AB$C"
		// becomes "ABC"), and any other code is used whole.
		if( UtilsConfigProperties.getPoiSwitch() ) {
			String filter_org = WinBaseShared.getShared(WinBase.getApplication(), "key_org_code");
			if ( TextUtils.isEmpty(filter_org) == false ) {
				if  ( filter_org.length() >= 9 )
					filter_tag = filter_org.substring(0, 6);
				else if (filter_org.contains("$")) {
					filter_tag = filter_org.replace("$", "");
				} else
					filter_tag = filter_org;

			}
		}

		//加载图片
		int size = mResobj.getChildCount();
		// Only the first child gets an image view here.
		if ( size > 0 ) {
			String child = mResobj.getChild(0);

			ResourceObject res;
			try {
				res = ResourceObject.get(child);

				//加载图片
				String url = ResourceImageHelper.getImageUrl(res, mImageType);
				String chanel = res.getResData().getDesc();
				// 获得当前组织,并替换掉默认的chanel
				if ((TextUtils.isEmpty(url) == false )&&( TextUtils.isEmpty(filter_tag) == false ) && ( TextUtils.isEmpty(chanel) == false )) {
					// Everything after the last slash is replaced. For example, a/b/x.png with tag
					// T, group name G and description D becomes a/b/T_G_D.png.
					int last_d = url.lastIndexOf("/");

					String newurl = url.substring(0, last_d + 1) + filter_tag + "_" + mActivity.getString(R.string.group_name) + "_"+chanel+".png";
					delUrls.add(newurl);

					mImageViews.add(createImageView(newurl, res, 0));
				}
				else {
					// 正常处理
					delUrls.add(url);
					mImageViews.add(createImageView(url, res,0));
				}

			} catch (NotExistInDBException e1) {
				WinLog.e(e1);
			}
			catch ( JSONException e2 ){
				WinLog.e(e2);
			}
		}

		return delUrls;
	}
	/**
	 * 设置选中
	 * @param index
	 */
	public abstract void setCurrent(int index);

	/**
	 * 初始化图片视图
	 * @param url
	 * @param resobj
	 * @param index
	 * @return
	 */
	private ResizeableImageView createImageView(String url,ResourceObject resobj,int index){

		ResizeableImageView imageView = new ResizeableImageView(mActivity);
		// The tag URL is what subclasses match loaded bitmaps against and what the pager adapter
		// loads from.
		imageView.setTag(url);
		imageView.setObj(resobj);

		imageView.setOnClickListener(new ImageClickedListener(index,resobj)); 
		return imageView;
	}

	/**
	 * 点击监听类,点击处理可由子类重写RfdszytigaIvClick
	 *
	 */
	class ImageClickedListener implements View.OnClickListener{

		private int index;
		private ResourceObject resobj;

		public ImageClickedListener(int index, ResourceObject resobj) {

			this.index = index;
			this.resobj = resobj;
		}

		@Override
		public void onClick(View v) {

			NaviEngine navi = new NaviEngine(mResobj, resobj, mActivity);
			navi.setExtraParams(String.valueOf(index));
			// The click goes through RfdszytigaIvClick so a subclass can change what happens; by
			// default that method runs the navigation.
			RfdszytigaIvClick(navi, resobj);
		}
	}

	protected void RfdszytigaIvClick(NaviEngine navie, ResourceObject obj){
		navie.doAction();
	}

	/**
	 * 获取图片类型
	 * @return
	 */
	private ResourceImageType getImageType(){

		// With no parameters the type is res. Otherwise the first I-type parameter whose data is
		// resurl or ressuburl decides, and notype is used when none matches.
		ResourceImageType type = ResourceImageType.res;
		ResourceObjParameter resObjParam = mResobj.getParam();
		ArrayList<ParaElement> parameters = null;
		if(resObjParam != null){
			parameters = resObjParam.mParameters;
		}

		if (null==parameters||parameters.size()==0)
		{
			return type;
		}

		//默认类型
		type = ResourceImageType.notype;

		for(int i=0;i<parameters.size() ; i++){
			ParaElement elem = parameters.get(i);
			String strType =  elem.getType();
			String strUrl = elem.getData();
			if (strType.equals("I"))
			{
				if (strUrl.equals("resurl"))
				{
					type = ResourceImageType.res;
					break;
				}
				else if (strUrl.equals("ressuburl"))
				{
					type = ResourceImageType.ressub;
					break;
				}
			}
		}

		return type;
	}

	@Override
	public void onDestroy() {

		// The loader is released before the views' bitmaps are recycled and the list is cleared.
		if (null!=mResourceImageLoader)
			mResourceImageLoader.release();
		
		if (null!=mImageViews)
		{
			for (ResizeableImageView view : mImageViews)
			{
				recycleImage(view);
			}
			
			mImageViews.clear();
		}
	}

	/**
	 * 资源回收
	 * @param view
	 */
	protected void recycleImage(ResizeableImageView view){
		
		Drawable drawable = view.getDrawable();
		// The view drops its image before the bitmap is recycled, so it never holds a recycled
		// bitmap.
		view.setImageBitmap(null);

		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			// The isRecycled check skips a bitmap that has already been freed.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 设置下标变化监听
	 * @param listener
	 */
	public void setCitedIndexChangeListener(CitedIndexChangeListener listener){

		mIndexListener = listener;
	}
}
