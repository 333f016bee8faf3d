/*
 * Renders a list of prize entries as rows whose height, text colour and background depend on
 * position, the current item index and each entry's state. getView builds a row or reuses one
 * through its holder, then fills it from the entry's resource data. Row 0 is a header whose
 * background is a downloaded image. That image is requested through the resource loader, which
 * calls back into onLoadImageComplete; a matching result is cached in a field, and a data-set
 * refresh redraws row 0 with it.
 */
package net.zenvotro.wincrm.frame.ams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.InfoMessageModel;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.wincrm.R;

/**
 * 奖品列表适配器
 *
 */
public class PrizeProAdapter extends BaseAdapter implements ResourceImageLoader.ImageLoaderCallback {

	private List<InfoMessageModel> list;
	private LayoutInflater inflater;
	/**
	 * Shared across calls: getView resets it, and then either setDataToViewHolder or the reused
	 * view's tag fills it before any row field is touched.
	 */
	private ViewHolder viewHolder;
	private Context mContext;
	private Typeface typeface;
	/**
	 * Width the row heights are scaled from, taking 640 as the reference width.
	 */
	private int mWide;
	/**
	 * Rows with a larger position than this get grey text; this row and the ones before it get
	 * white text.
	 */
	private int mCurrentItem;

	/**
	 * Header image once loaded; while it is null, drawing row 0 starts a load instead.
	 */
	private Bitmap bitmap = null;
	/**
	 * URL last requested for the header, used to match the loader callback to that request.
	 */
	private String mTopUrl;
	private ResourceImageLoader mResImgLoader;

	public PrizeProAdapter(Context context, List<InfoMessageModel> list,int wide,int currentItem) {
		this.list = list;
		this.mWide = wide;
		this.mCurrentItem = currentItem;
		this.inflater = LayoutInflater.from(context);
		this.mContext = context;
		typeface = Typeface.createFromAsset(context.getAssets(),"fonts/AovelSans.ttf");


		mResImgLoader = new ResourceImageLoader(context);
		mResImgLoader.setImageLoaderCallback(this);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list == null || list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getmCurrentItem() {
		return mCurrentItem;
	}

	public void setmCurrentItem(int mCurrentItem) {
		this.mCurrentItem = mCurrentItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		View view = null;
		// A recycled view is reused only if it holds the time text view, which marks it as this
		// row layout; any other view is replaced by a fresh inflation.
		if(convertView==null || convertView.findViewById(R.id.time_textview)==null){
			view = setDataToViewHolder();
		}
		else{
			view = convertView;
			viewHolder = (ViewHolder)view.getTag();
		}

		ViewGroup.LayoutParams lp = viewHolder.prize_bg.getLayoutParams();
		if(position==0){
			// Heights scale with the width against a 640 base. At mWide 1080 the header is
			// 1080*153/640 = 258 and other rows are 1080*167/640 = 281, because integer division
			// drops the fraction.
			lp.height = mWide * 153/640;
		}
		else{
			lp.height = mWide * 167/640;
		}
		viewHolder.prize_bg.setLayoutParams(lp);

		if(position > mCurrentItem){
			viewHolder.time_textview.setTextColor(0xFF707475);
			viewHolder.content_textview.setTextColor(0xFF707475);
		}
		else{
			viewHolder.time_textview.setTextColor(0xFFFFFFFF);
			viewHolder.content_textview.setTextColor(0xFFFFFFFF);
		}

		ResourceObjData obj = list.get(position).getResObj().getResData();
		viewHolder.time_textview.setText(obj.getDesc());
		viewHolder.content_textview.setText(obj.getLongDesc());
		viewHolder.time_textview.setVisibility(View.VISIBLE);

		// The header row skips the state backgrounds. States 2 and 3 share the not-started
		// background, but only state 2 shows the warning icon.
		if(position!=0){
			if(list.get(position).getState() == 0){
				viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_prize_state_over);
				viewHolder.warn_tip.setVisibility(View.GONE);
			}
			else if(list.get(position).getState() == 1){
				viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_prize_state_ing);
				viewHolder.warn_tip.setVisibility(View.GONE);
			}
			else if(list.get(position).getState() == 2){
				viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_prize_state_not_start);
				viewHolder.warn_tip.setVisibility(View.VISIBLE);
			}
			else if(list.get(position).getState() == 3){
				viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_prize_state_not_start);
				viewHolder.warn_tip.setVisibility(View.GONE);
			}
		}


		if(position==0){
			// A cached header image is applied directly. Otherwise a single-URL load is started at
			// screen width, and its callback triggers a redraw.
			if( bitmap !=null ){
				BitmapDrawable bd = new BitmapDrawable(mContext.getResources() , bitmap);
				viewHolder.prize_bg.setBackgroundDrawable(bd);
			}
			else{
				mTopUrl = obj.getResUrl();
				if(TextUtils.isEmpty(mTopUrl) == false && bitmap ==null){
					ArrayList<String> urls = new ArrayList<String>();
					urls.add(mTopUrl);
					ImageSize imageSize = new ImageSize(mContext.getResources().getDisplayMetrics().widthPixels,0);
					mResImgLoader.loadImageByUrl(urls, imageSize, null);
				}
			}

			// The header hides the warning icon and the time text, whatever a recycled view last
			// showed.
			viewHolder.warn_tip.setVisibility(View.GONE);
			viewHolder.time_textview.setVisibility(View.GONE);
		}
		return view;
	}


	private View setDataToViewHolder(){
		viewHolder = new ViewHolder();
		View view = inflater.inflate(R.layout.wincrm_wgt_ams_prize_list_layout, null);
		viewHolder.time_textview = (TextView) view.findViewById(R.id.time_textview);
		viewHolder.time_textview.setTypeface(typeface);
		viewHolder.time_textview.getPaint().setFakeBoldText(true);
		viewHolder.content_textview = (TextView) view.findViewById(R.id.content_textview);
		viewHolder.warn_tip = (ImageView) view.findViewById(R.id.warn_tip);
		viewHolder.prize_bg = (RelativeLayout) view.findViewById(R.id.prize_bg);
		// The holder travels on the view's tag, so a recycled row can recover it without new
		// lookups.
		view.setTag(viewHolder);
		return view;
	}

	static class ViewHolder {
		private TextView time_textview;//时间戳
		private TextView content_textview;//内容
		private ImageView warn_tip;//提醒
		private RelativeLayout prize_bg;//背景容器
	}

	public void setDataSource(List<InfoMessageModel> list) {
		this.list = list;
		// Redraws the rows for the new list; the cached header image is kept.
		notifyDataSetChanged();
	}

	@Override
	public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
		// Results are matched by the file name taken from each URI, so a load for any other URL is
		// ignored, and a null bitmap is ignored as well.
		String tem1 = FileHelper.getNameFromUri(imageUri);
		String tem2 = FileHelper.getNameFromUri(mTopUrl);
		if(tem1.equals(tem2) && loadedImage != null){
			bitmap = loadedImage;
			notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadJobComplete(int resultcode) {

	}
}
