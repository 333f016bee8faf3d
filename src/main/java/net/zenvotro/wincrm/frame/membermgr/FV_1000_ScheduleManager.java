/*
 * Shows a member's schedule screen: a swipeable header carousel (a QR code of the stored user id
 * plus two fixed images, with indicator dots) above an expandable list with four groups, each
 * holding one detail row. Schedule, activity and contact data are read from the local database
 * into the shared fields schedule, activities and contacts through runnables posted on handler,
 * and the adapter reads those fields each time it builds a detail row. A "downloadUserInfoFinish"
 * broadcast, received once onResume has registered the receiver, carries user JSON that is written
 * to the database before the fields are reloaded. Group clicks only record statistics, child
 * clicks on three of the groups offer to call a contact number, and the title bar's right button
 * logs out to the login screen.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winscanner.WinScannerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObjTitle;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.db.MmbrInfoDbTools;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.Activities;
import net.zenvotro.wincrm.frame.membermgr.mmbrinfomgr.model.Schedule;
import net.zenvotro.wincrm.frame.membermgr.sign.FC_2132_LoginType_Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class FV_1000_ScheduleManager extends ResourceDownloaderBaseFVViewv implements ExpandableListView.OnGroupClickListener,
																						View.OnTouchListener, ExpandableListView.OnChildClickListener {
    
    private View mTotalView;
    private ExpandableListView mScheduleListView;
    private Context mContext;
    private LayoutInflater mInflater;
    private String[] mGroups;
    private static final String TAG = FV_1000_ScheduleManager.class.getSimpleName();
    private static final String mIsReload ="isreload";
    
    /**
     * Index of the indicator dot currently drawn as selected; changePointView resets this dot
     * before highlighting the new one.
     */
    private int mPositon = 0;
    private ViewFlipper mViewFlipper;
    private LinearLayout mPointLinear;
    private int mPointnumber;
    /**
     * Index of the flipper child currently shown; kept in step with the ViewFlipper by the show
     * and setInitViewPage methods.
     */
    private int mCurrrentItem = 0;
    /**
     * X coordinate of the last ACTION_DOWN, used to measure the swipe distance on release.
     */
    private float preX = 0;
    private Bitmap mBitmap;
	private SharedPreferences preferences;
	private MmbrInfoDbTools dbTools;
	/**
	 * Runs the database loads and the JSON parsing queued by setDataToChild and the broadcast
	 * receiver, one runnable at a time in the order they were posted.
	 */
	private Handler handler = new MyHandler(this);
	private Schedule schedule;
	private Activities activities;
	private ExpandableAdapter adapter;
	/**
	 * The schedule's contact string split on ';': index 0 is shown and dialled for the flight
	 * group, index 1 for the send-off group, index 2 for the hotel group. It stays null when the
	 * contact string is empty.
	 */
	private String[] contacts;
	/**
	 * Holds the view weakly so that queued messages do not keep a destroyed view alive; a message
	 * whose view is gone is dropped.
	 */
	private static class MyHandler extends Handler{
		private final WeakReference<FV_1000_ScheduleManager> mRefView;
		public MyHandler(FV_1000_ScheduleManager fvView) {
			mRefView = new WeakReference<FV_1000_ScheduleManager>(fvView);
		}

		@Override
		public void handleMessage(Message msg) {
			// Posted runnables are run directly by the Handler and never reach this method; only
			// sent messages cause the list to refresh here.
			FV_1000_ScheduleManager fvView = mRefView.get();
			if (fvView != null) {
				fvView.adapter.notifyDataSetChanged();
			}
		}
		
	}
	
    /**
     * Builds the layout and queues the data load. The carousel must be filled before setPointNum
     * runs, because setPointNum selects page 0 and changePointView needs both the dots and the
     * pages to exist.
     */
    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);
        mContext = activity;
		mInflater = LayoutInflater.from(mContext);
		dbTools = new MmbrInfoDbTools(mContext);
		preferences = mContext.getSharedPreferences("user_information", Context.MODE_PRIVATE);
		mTotalView = mInflater.inflate(R.layout.wincrm_wgt_mmbr_schedule_manager, null);
		setPageInfo("FC_2202_PERSONAL_VIEW_ENTER", null, null);
		mGroups = new String[]{mContext.getString(R.string.plane_infomation), mContext.getString(R.string.my_activion), 
								mContext.getString(R.string.my_hotel), mContext.getString(R.string.send_informatioin)};
		mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
		// Only queues the load; schedule and contacts are still unset when the adapter is created
		// a few lines below.
		setDataToChild();
		mScheduleListView = (ExpandableListView) mTotalView.findViewById(R.id.expandable_lv);
		View fliperView = mInflater.inflate(R.layout.component_wgt_cmmn_homepage_flipperview_layout, null);
		mPointLinear = (LinearLayout) fliperView.findViewById(R.id.gallery_point_linear);
		mViewFlipper = (ViewFlipper) fliperView.findViewById(R.id.vp);
		mDetector = new GestureDetector(activity, mGestureListener);
		mViewFlipper.setOnTouchListener(this);
		updatefilper();
		setPointNum();
		// The carousel becomes the list's header, so it scrolls with the four groups.
		mScheduleListView.addHeaderView(fliperView);
		setExpandableListView();
    }
    
    /**
     * Reads the current display metrics; mContext must be the Activity passed to onCreate for the
     * cast to succeed.
     */
    public int getSrceenWeight(){
    	DisplayMetrics dm = new DisplayMetrics();
    	((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }
    
    public int getSrceenHeight(){
    	DisplayMetrics dm = new DisplayMetrics();
    	((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.heightPixels;
    }
    private void setExpandableListView() {
		adapter = new ExpandableAdapter();
		mScheduleListView.setAdapter(adapter);
		// The built-in indicator is removed because getGroupView draws its own up or down arrow.
		mScheduleListView.setGroupIndicator(null);
		mScheduleListView.setOnGroupClickListener(FV_1000_ScheduleManager.this);
		mScheduleListView.setOnChildClickListener(this);
	}
    
    /**
     * Registering here is what lets the download-finished broadcast reach this view; onDestroy
     * unregisters it.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	registerDownloadFinishReceiver();
    }

	
	/**
	 * Replaces the back button with a logout button whose action runs only after the user
	 * confirms.
	 */
	@Override
    protected void initTitleBar(ResourceObjTitle incomingObject) {
        super.initTitleBar(incomingObject);
        mTitleBarView.setRightBackground(R.drawable.wincrm_ic_mmbr_logoff);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setBackBtnVisiable(View.GONE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WinDialogHelper.WinConfirmDialogParam wdp = new WinDialogHelper.WinConfirmDialogParam();
                wdp.msgTxt = mContext.getString(R.string.logout_confirm);
                wdp.onOK = new Runnable() {
                    @Override
                    public void run() {
                    	
        				// Clearing the stored user number and the reload flag before jumping
        				// ensures the login screen starts without a remembered user.
        				UtilsSharedPreference.setStringValue(mContext, "usernumber", "");
        				UtilsSharedPreference.setBooleanValue(mContext, mIsReload, false);
        				Intent intent = new Intent(mContext, FC_2132_LoginType_Activity.class);
    					NaviEngine.doJumpForwardFinish((Activity)mContext, intent);
    				
                    }
                };
                WinDialogHelper.showConfirmDialog(mContext, wdp);
			}
		});
    }
	
	/**
	 * Reads schedule and activities from the database and splits the contact string. Running
	 * inside a posted runnable keeps it ordered after any parsing queued earlier on the same
	 * handler.
	 */
	private void setDataToChild() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				schedule = dbTools.getScheduleInfoFromDB(mContext);
	        	activities = dbTools.getActivitiesFromDb(mContext);
	        	if(!TextUtils.isEmpty(schedule.getContact())){	
	        		contacts = schedule.getContact().split(";");
	        	}
				
			}
		});
    	
	}
	
    
    /**
     * Writes the bitmap as a PNG into the default image directory, creating the directory first.
     * File and I/O errors are logged rather than thrown, and the stream is closed in every case.
     */
    public static void saveImage(Bitmap bitmap, String picName) throws Exception{
		String path = isExistsFilePath();
		File file = new File(path, picName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (fos != null) {
				// PNG is lossless, so the quality value of 90 is ignored by the compressor.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			}
			
		} catch (FileNotFoundException e) {
			WinLog.e(e);
		} catch (IOException e) {
			WinLog.e(e);
		} finally{
			UtilsClose.close(fos);
		}
	}

	/**
	 * Creates the default image directory with any missing parents and returns its path either
	 * way.
	 */
	private static String isExistsFilePath() {
		String createDir =DirConstants.DEFAULT_IMG_DIR;
		File filePath = new File(createDir);
    	if (!filePath.exists()) {
    		filePath.mkdirs();
		}
    	return createDir;
	}
    
	@Override
    public View getLayoutView() {
        return mTotalView;
    }
	
	/**
	 * Resets the previously selected dot and highlights curposition. For example, with mPositon 0
	 * and curposition 1, dot 0 gets the plain drawable, dot 1 the current one, and mPositon
	 * becomes 1.
	 */
	public void changePointView(int curposition){

		View mView = mPointLinear.getChildAt(mPositon);
		View curView = mPointLinear.getChildAt(curposition);
		// An index with no dot leaves both the dots and mPositon unchanged.
		if (mView == null || curView == null) {
			return;
		}
		ImageView pointView = (ImageView) mView;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.wincrm_ic_cont_feature_point);
		curPointView.setBackgroundResource(R.drawable.wincrm_ic_cont_feature_point_cur);
		
		mPositon = curposition;
	}
	
	@Override
	protected void onResourceDownloadSuccess() {
		hideProgressDialog();
		System.out.println(mResObj.toString());
	}
	
	@Override
	public void updateCurrentView() {
		
	}
	
	/**
	 * The receiver is unregistered before the base class tears down, and the exit page event is
	 * recorded.
	 */
	@Override
	public void onDestroy() {
		this.mContext.unregisterReceiver(userInfoBroadcastReceiver);
		setPageInfo("FC_2202_PERSONAL_VIEW_EXIT", null, null);
		super.onDestroy();
	}
	
	private void registerDownloadFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("downloadUserInfoFinish");
		// The permission argument limits delivery to senders that hold this package's permission
		// of that name.
		mContext.registerReceiver(userInfoBroadcastReceiver, intentFilter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}
	
	/**
	 * Reads the phone number and JSON from the intent, then queues the database write and the
	 * reload on handler, so the two run one after the other on its thread.
	 */
	private BroadcastReceiver userInfoBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			final String phone = intent.getStringExtra("phone");
			final String json = intent.getStringExtra("userinfo_json");
			if ("downloadUserInfoFinish".equals(action)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						parseJson(json, phone);
		           		setDataToChild();
					}
				});
			}
		}
	};	
	/**
	 * Inserts the user when the phone number is not yet in the database and updates the existing
	 * row otherwise. It also stores schedule.departureTime in shared preferences, where the
	 * send-off row reads it. A JSON error is logged and leaves the database untouched.
	 */
	private void parseJson(String json, String phone){
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (!dbTools.isHavingUser(phone)) {
				dbTools.inserOrUpdateData(jsonObject, true);
			}else{
				dbTools.inserOrUpdateData(jsonObject, false);
			}
			if (jsonObject.has("schedule")) {
				JSONObject jsonSchedule = jsonObject.getJSONObject("schedule");
				if (jsonSchedule.has("departureTime")) {
					String departureTime = jsonSchedule.getString("departureTime");
					UtilsSharedPreference.setStringValue(mActivity, "departureTime", departureTime);
				}
			}
			
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private Date chageStringToDate(String dateStr){
		if(!TextUtils.isEmpty(dateStr)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	        	return sdf.parse(dateStr);
	        } catch (ParseException e) {
	        	WinLog.e(e);
	        }
		}
		return null;
	}
	
	/**
	 * Only records a statistics event: an open event when the group is collapsed and a close event
	 * when it is expanded, keyed by group position.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		mScheduleListView.setSelectedGroup(groupPosition);
		if (mScheduleListView.isGroupExpanded(groupPosition)) {
			switch (groupPosition) {
			case 0:
				WinStatUtils.AddClickEvent(mContext, "FC_2202AIRPORTPICKUPINFO_CLOSE", mActivity.getString(R.string.FC_2202AIRPORTPICKUPINFO_CLOSE));
				break;
			case 1:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_AIRPORTOFFINFO_CLOSE", mActivity.getString(R.string.FC_2202_AIRPORTOFFINFO_CLOSE));
				break;
			case 2:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_HOTELINFO_CLOSE", mActivity.getString(R.string.FC_2202_HOTELINFO_CLOSE));
				break;
			case 3:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_ACTIVITY_CLOSE", mActivity.getString(R.string.FC_2202_ACTIVITY_CLOSE));
				break;
			default:
				break;
			}
		}
		if (!mScheduleListView.isGroupExpanded(groupPosition)) {
			switch (groupPosition) {
			case 0:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_AIRPORTPICKUPINFO_OPEN", mActivity.getString(R.string.FC_2202_AIRPORTPICKUPINFO_OPEN));
				break;
			case 1:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_AIRPORTOFFINFO_OPEN", mActivity.getString(R.string.FC_2202_AIRPORTOFFINFO_OPEN));
				break;
			case 2:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_HOTELINFO_OPEN", mActivity.getString(R.string.FC_2202_HOTELINFO_OPEN));
				break;
			case 3:
				WinStatUtils.AddClickEvent(mContext, "FC_2202_ACTIVITY_OPEN", mActivity.getString(R.string.FC_2202_ACTIVITY_OPEN));
				break;
			default:
				break;
			}
		}
		// Returning false lets the list expand or collapse the group itself.
		return false;
	}
	
	/**
	 * Builds one header and one detail row per group. The tv and image fields are bound again by
	 * findTextView every time a detail row is built, so the fill methods always write into the row
	 * being built at that moment.
	 */
	public class ExpandableAdapter extends BaseExpandableListAdapter implements ResourceImageLoader.ImageLoaderCallback{


		class ViewHolder {
			public TextView textView;
			public ImageView image;

		}

		private TextView tv11,tv12,tv21,tv22,tv31,
			tv32,tv41,tv42,tv51,tv52,tv6;
			private ViewHolder viewHolder;
			private ImageView iv_my_hotel;
			private LinearLayout lay_warn;
			private Bitmap hotel_bitmap;
			private String url;
			/**
			 * Loads the hotel image by URL and reports back through onLoadImageComplete.
			 */
			private ResourceImageLoader mResImgLoader = new ResourceImageLoader(mContext);
			public ExpandableAdapter() {
				mResImgLoader.setImageLoaderCallback(this);
			}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return "";
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Each group has exactly one child, so the group position alone keeps child ids
			// unique.
			return groupPosition;
		}

		/**
		 * Inflates a new detail row on every call and then fills it with the method for its group;
		 * position 0 is the flight row, 1 the activity row, 2 the hotel row and 3 the send-off
		 * row.
		 */
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.wincrm_item_mmbr_child_layout, null);
			findTextView(v);
			if (groupPosition == 0) {
				setPlaneInfomationChildView();
			}
			if (groupPosition == 1){
				setMyActionChildView();
			}
			if (groupPosition == 2) {
				setMyHotelChildView();
			}
			if (groupPosition == 3) {
				setSendInformatioinChildView();
			}
			return v;
		}
		
		/**
		 * Fills the hotel row: labels always, then the values when schedule is loaded. The contact
		 * needs at least three ';'-separated parts in the contact string. A bitmap that has
		 * already been loaded is reused; otherwise the hotel id is used as the image URL.
		 */
		private void setMyHotelChildView(){

				setStringToTextView(tv11, mContext.getString(R.string.hotel_name));
				setStringToTextView(tv21, mContext.getString(R.string.address));
				setStringToTextView(tv51, mActivity.getString(R.string.audia_contacts));
				iv_my_hotel.setVisibility(View.VISIBLE);
				lay_warn.setVisibility(View.GONE);
				if (schedule != null) {
					setStringToTextView(tv12, schedule.getHotelname());
					setStringToTextView(tv22, schedule.getHoteladdress());
					String diner_service = schedule.getHoteDinerService();
					if (!TextUtils.isEmpty(diner_service)) {
						// Multi-part service text is shown one part per line through
						// refactorString.
						setStringToTextView(tv32, refactorString(diner_service));
					}else{
						setTextViewGone(tv31, tv32);
					}
					String hote_service = schedule.getHoteFreeServvice();
					if (!TextUtils.isEmpty(hote_service)) {
						setStringToTextView(tv42, refactorString(hote_service));
					}else{
						setTextViewGone(tv41, tv42);
					}
					if (contacts != null && !TextUtils.isEmpty(contacts[2])) {
						setStringToTextView(tv52, contacts[2]);
					}
					
					if (hotel_bitmap != null) {
						iv_my_hotel.setImageBitmap(hotel_bitmap);
					}else{
						url = schedule.getHotelid();
						if (!TextUtils.isEmpty(url) && hotel_bitmap == null) {
							ArrayList<String> urls = new ArrayList<String>();
							urls.add(url);
							// A height of 0 with the screen width asks the loader for a full-width
							// image.
							ImageSize imgSize = new ImageSize(mContext.getResources().getDisplayMetrics().widthPixels, 0);
							mResImgLoader.loadImageByUrl(urls, imgSize, null);
						}else{
							// With no image URL, the whole row switches to a warning layout: the
							// image and every label pair are hidden, and tv6 shows the no-hotel
							// message.
							lay_warn.setVisibility(View.VISIBLE);
							iv_my_hotel.setVisibility(View.GONE);
							setTextViewGone(tv11, tv12, tv21, tv22, tv31, tv32, tv41, tv42, tv51, tv52);
							setStringToTextView(tv6, mContext.getString(R.string.have_no_hotel_information));
						}
					}
				}
		}
			
			/**
			 * Joins the ';'-separated parts with newlines and adds none after the last, so "a;b;c"
			 * becomes "a\nb\nc". Null or empty input gives an empty string.
			 */
			private String refactorString(String str){
				StringBuilder sb = new StringBuilder();
				if(!TextUtils.isEmpty(str)){
					String [] temp = str.split(";");
					for (int i = 0; i < temp.length; i++) {
						if (i != temp.length -1) {
							sb.append(temp[i] + "\n");
						}else{
							sb.append(temp[i]);
						}
					}
				}
				
				return sb.toString();
			}
			
			/**
			 * Shows the driver group and hides the other label rows. The departure warning is
			 * filled only when the hotel start point is set and the start time parses.
			 */
			private void setMyActionChildView(){
				if (activities != null) {
					setStringToTextView(tv11, mContext.getString(R.string.your_driver_group));
					setStringToTextView(tv12, activities.getPlaceGroupNo());
					iv_my_hotel.setVisibility(View.VISIBLE);
					setTextViewGone(tv21, tv22, tv31, tv32, tv41, tv42, tv51, tv52);
					String warning = mContext.getString(R.string.audia_warining_action);
					String hoteLeaveTime = schedule.getHotelstartuptime();
					String hoteLeaveAddress = schedule.getHotelstartuppoint();
					Date date = changeStringToDate(hoteLeaveTime);
					if (!TextUtils.isEmpty(hoteLeaveAddress) && date != null) {
						// The hour is not padded and the minute is padded to two digits, so 8
						// hours and 5 minutes gives "8:05".
						hoteLeaveTime = date.getHours() + ":"+addZeroToString(""+date.getMinutes());
						// The placeholders are replaced literally with String.replace rather than
						// by formatting.
						warning = warning.replace("%1$s", hoteLeaveTime);
						warning = warning.replace("%2$s", hoteLeaveAddress);
						tv6.setText(warning);
					}
				}
			}
			
			/**
			 * Fills the send-off row. tv51 and tv52 are hidden first and then shown again by
			 * setStringToTextView once the label, or the contact, is non-empty.
			 */
			private void setSendInformatioinChildView(){
				setTextViewGone(tv21, tv22, tv51, tv52);
				setStringToTextView(tv11, mContext.getString(R.string.date));
				tv31.setText(mContext.getString(R.string.flight_number));
				tv41.setText(mContext.getString(R.string.fly_away_landing_time));
				setStringToTextView(tv51, mContext.getString(R.string.audia_contacts));
				if (schedule != null) {
					// Stored by parseJson; only the part before the first space, the date part, is
					// shown.
					String departureTime = UtilsSharedPreference.getStringValue(mContext, "departureTime");
					if (!TextUtils.isEmpty(departureTime)) {
						String [] times = departureTime.split(" ");
						setStringToTextView(tv12, times[0]);
					}
					String tem = schedule.getAirportOffInfo();
					if (!TextUtils.isEmpty(tem)) {
						// Splits the off-airport info on ';': the first part is the flight number,
						// the second the time, the third the tv6 note. Missing parts pass null,
						// which leaves that view as it was.
						String temp[] = schedule.getAirportOffInfo().split(";");
						setStringToTextView(tv32, temp[0]);
						setStringToTextView(tv42, temp.length > 1 ? temp[1] : null);
						setStringToTextView(tv6, temp.length > 2 ? temp[2] : null);
					}
					if (contacts != null && !TextUtils.isEmpty(contacts[1])) {
						setStringToTextView(tv52, contacts[1]);
					}
				}
				
			}
			
			/**
			 * Fills the flight row from the arrival time and the pickup info, and fills the
			 * arrival warning template with the arrival address.
			 */
			@SuppressLint("SimpleDateFormat")
			private void setPlaneInfomationChildView(){
				setTextViewGone(tv21, tv22, tv51, tv52);
				setStringToTextView(tv11, mContext.getString(R.string.date));
				tv31.setText(mContext.getString(R.string.flight_number));
				tv41.setText(mContext.getString(R.string.fly_away_landing_time));
				setStringToTextView(tv51, mContext.getString(R.string.audia_contacts));
				if (schedule != null) {
					// Only the part before the first space is shown, the date part of the arrival
					// time.
					String[] times = schedule.getReachtime().split(" ");
					if (!TextUtils.isEmpty(times[0])) {
						setStringToTextView(tv12, times[0]);
					}
					String tem = schedule.getAirportPickUpInfo();
					if (!TextUtils.isEmpty(tem)) {
						// The flight number and time are the first two ';'-separated parts, so the
						// pickup info needs at least two parts.
						String[] temp = schedule.getAirportPickUpInfo().split(";");
						if (temp != null) {
							setStringToTextView(tv32, temp[0]);
							setStringToTextView(tv42, temp[1]);
						}
					}
					String warning = mContext.getString(R.string.audia_warining_pane);
					String arrivalAddress = schedule.getArrivalAddress();
					if (!TextUtils.isEmpty(warning) && !TextUtils.isEmpty(arrivalAddress)) {
						warning = warning.replace("%1$s", arrivalAddress);
						tv6.setText(warning);
					}
					if (contacts != null && !TextUtils.isEmpty(contacts[0])) {
						setStringToTextView(tv52, contacts[0]);
					}
				}
			}
			
			
			/**
			 * Binds the adapter's view fields to the row that was just inflated; it must run
			 * before any fill method.
			 */
			private void findTextView(View v) {
				tv11 = (TextView) v.findViewById(R.id.tv11);
				tv12 = (TextView) v.findViewById(R.id.tv12);
				tv21 = (TextView) v.findViewById(R.id.tv21);
				tv22 = (TextView) v.findViewById(R.id.tv22);
				tv31 = (TextView) v.findViewById(R.id.tv31);
				tv32 = (TextView) v.findViewById(R.id.tv32);
				tv41 = (TextView) v.findViewById(R.id.tv41);
				tv42 = (TextView) v.findViewById(R.id.tv42);
				tv51 = (TextView) v.findViewById(R.id.tv51);
				tv52 = (TextView) v.findViewById(R.id.tv52);
				tv6 = (TextView) v.findViewById(R.id.tv6);
				iv_my_hotel = (ImageView) v.findViewById(R.id.iv_my_hotel);
				lay_warn = (LinearLayout) v.findViewById(R.id.lay_warn);
			}
			

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroups[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return mGroups.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Reuses convertView only when it contains a time_textview; otherwise it inflates a new
		 * header and sets its title and arrow. A reused view keeps the title and arrow it already
		 * had.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			viewHolder = null;
			View view = convertView;
			if (view != null && null != view.findViewById(R.id.time_textview)) {
				viewHolder = (ViewHolder) view.getTag();
			} else {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.wincrm_item_mmbr_group_layout, null);
				viewHolder.textView = (TextView) view.findViewById(R.id.textView);
				viewHolder.textView.setText(mGroups[groupPosition].toString());
				viewHolder.image = (ImageView) view.findViewById(R.id.image);
				if (isExpanded) {
					viewHolder.image.setImageResource(R.drawable.wincrm_ic_mmbr_arrow_up);
				}else{
					viewHolder.image.setImageResource(R.drawable.wincrm_ic_mmbr_arrow_down);
				}
				
				view.setTag(viewHolder);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Accepts a loaded image only when its file name matches the current hotel URL's file
		 * name. It is cached in hotel_bitmap so that later builds of the hotel row skip the load.
		 */
		@Override
		public void onLoadImageComplete(int resultcode, String imageUri,
				Bitmap loadedImage) {
			String tem1 = FileHelper.getNameFromUri(imageUri);
			String tem2 = FileHelper.getNameFromUri(url);
			if (tem1.equals(tem2)) {
				if(loadedImage != null){
					iv_my_hotel.setImageBitmap(loadedImage);
					hotel_bitmap = loadedImage;
				}
			}
			
		}

		@Override
		public void onLoadJobComplete(int resultcode) {
			
		}
	}
	
	/**
	 * Measures the horizontal swipe between down and up or cancel. More than 5 px to the right
	 * shows the previous page, more than 5 px to the left the next page; shorter moves keep the
	 * page. For example, down at 100 and up at 40 gives -60, so the next page is shown.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preX = event.getX(0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ResourceDownloaderBaseActivity mActivity = this.mActivity;
			if (mActivity != null) {
				float des = event.getX(0) - preX;
				if (des > 5) {
					showPreFlipperItem(mActivity);
				} 
				else if (des < -5) {
					showNextFlipperItem(mActivity);
				} 
				// Runs even when no page change happened, so the dots are redrawn from
				// mCurrrentItem on every release.
				changePointView(mCurrrentItem);
			}
			break;
		}
		// Returning true consumes every event on the flipper; the detector receives each event,
		// but its listener reacts to none.
		mDetector.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Every callback returns false or does nothing; the swipe itself is handled in onTouch.
	 */
	private android.view.GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			WinLog.t("onSingleTapUp happened");
	        return false;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};
	private GestureDetector mDetector;
	

	/**
	 * Hides each given view; views are never shown again here.
	 */
	private void setTextViewGone(View ...vs){
		for (View view : vs) {
			view.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Shows and sets the text only for non-empty strings; null or empty leaves the view's
	 * visibility and text unchanged.
	 */
	private void setStringToTextView(TextView textView,String str){
		if (!TextUtils.isEmpty(str)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(str);
		}
	}
	
	public int getInitPosition() {
		return 0;
	}

	/**
	 * Moves the flipper, the dots and mCurrrentItem to the same page without animation.
	 */
	public void setInitViewPage(int postion) {
		mViewFlipper.setDisplayedChild(postion);
		changePointView(postion);
		mCurrrentItem = postion;
	}

	/**
	 * Fades to the next page and wraps from the last page to page 0. With three pages, index 1
	 * goes to 2 and index 2 goes back to 0.
	 */
	private void showNextFlipperItem(ResourceDownloaderBaseActivity mActivity) {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
				android.R.anim.fade_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
				android.R.anim.fade_out));
		if (mCurrrentItem == mViewFlipper.getChildCount()-1) {
			setInitViewPage(0);
		}else if( mCurrrentItem < mViewFlipper.getChildCount() - 1){
			mViewFlipper.showNext();
			mCurrrentItem++;
		}
	}

	/**
	 * Fades to the previous page. From page 0 it first sets the counter to the page count and then
	 * steps back, so with three pages mCurrrentItem goes from 0 to 3 and ends at 2.
	 */
	private void showPreFlipperItem(ResourceDownloaderBaseActivity mActivity) {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
				android.R.anim.fade_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
				android.R.anim.fade_out));
		if (mCurrrentItem == 0) {
			setInitViewPage(mViewFlipper.getChildCount());
		}
		if( mCurrrentItem > 0){
			mViewFlipper.showPrevious();
			mCurrrentItem--;
		}
	}

	/**
	 * Adds the three carousel pages in order: the QR code, then two fixed images. setPointNum's
	 * count of 3 matches this.
	 */
	public void updatefilper(){
		mViewFlipper.addView(createQrcode());
		Bitmap bitMap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.wincrm_img_mmbr_a3_steward_scroll2);
		ImageView imageview = new ImageView(mContext);
		imageview.setImageBitmap(bitMap);
		mViewFlipper.addView(imageview);
		Bitmap bitMap2 = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.wincrm_img_mmbr_a3_steward_scroll3);
		ImageView imageview2 = new ImageView(mContext);
		imageview2.setImageBitmap(bitMap2);
		mViewFlipper.addView(imageview2);

	}

	/**
	 * Adds one plain dot per page and then selects the first page. A count of 1 hides the dots
	 * instead.
	 */
	public void setPointNum() {
		mPointnumber = 3;
		if (mPointnumber == 1) {
			mPointLinear.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < mPointnumber; i++) {
				ImageView pointView = new ImageView(mContext);
				pointView.setBackgroundResource(R.drawable.wincrm_ic_cont_feature_point);
				mPointLinear.addView(pointView);
			}
			setInitViewPage(getInitPosition());
		}
	}

	/**
	 * Encodes the user id kept under "audia_userid" in the "user_information" preferences as a QR
	 * code two thirds of the screen width. With no id, the page stays blank unless mBitmap already
	 * holds an earlier code.
	 */
	public View createQrcode() {
		ImageView iv = new ImageView(mContext);
		String user_id = preferences.getString("audia_userid", "");
		if (!TextUtils.isEmpty(user_id)) {
			mBitmap = WinScannerHelper.createQrCodeBitmap(user_id, getScreenWidth()/3*2);
		}
		if (mBitmap != null) {
			iv.setImageBitmap(mBitmap);
		}
		return iv;
	}

	/**
	 * Offers a call for the flight, hotel and send-off rows, using contact index 0, 2 or 1
	 * respectively; the activity row does nothing. Returning false leaves the click to the list.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (groupPosition == 0 && childPosition ==0) {
			if (contacts != null && !TextUtils.isEmpty(contacts[0])) {
				WinStatUtils.AddClickEvent(mContext, "FC_2202_AirportPickUpInfo_CALL", mActivity.getString(R.string.FC_2202_AIRPORTOFFINFO_CALL));
				createContactServiceDialog(getPhoneFromString(contacts[0]));
			}
		}
		if (groupPosition == 2 && childPosition == 0) {
			if (contacts != null && !TextUtils.isEmpty(contacts[2])) {
				WinStatUtils.AddClickEvent(mContext, "FC_2202_HOTELINFO_CALL", mActivity.getString(R.string.FC_2202_HOTELINFO_CALL));
				createContactServiceDialog(getPhoneFromString(contacts[2]));
			}
		}
		if (groupPosition == 3 && childPosition == 0) {
			if (contacts != null && !TextUtils.isEmpty(contacts[1])) {
				WinStatUtils.AddClickEvent(mContext, "FC_2202_AIRPORTOFFINFO_CALL", mActivity.getString(R.string.FC_2202_AIRPORTOFFINFO_CALL));
				createContactServiceDialog(getPhoneFromString(contacts[1]));
			}
		}
		return false;
	}


	/**
	 * Does nothing for an empty number; otherwise it asks for confirmation before starting a call
	 * intent with a "tel:" URI.
	 */
	private void createContactServiceDialog(final String phone) {
		if (!TextUtils.isEmpty(phone)) {
			String titleString = mActivity.getString(R.string.contact_customer_service) + phone;
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(titleString);
			builder.setNegativeButton(mActivity.getString(R.string.cancel), null);
			builder.setPositiveButton(mActivity.getString(R.string.ok),new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent phoneIntent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + phone));
					NaviEngine.doJumpForward(mActivity, phoneIntent);
				}
			});
			builder.create().show();
		}
	}
	
	private static final String mPhoneReg = "[^0-9]";
	
	/**
	 * Drops every character that is not a digit, so "Desk 12-34" becomes "1234".
	 */
	private String getPhoneFromString(String phone){
		Pattern p = Pattern.compile(mPhoneReg);
		return p.matcher(phone).replaceAll("").trim();
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" text and returns null for empty or unparsable input, logging
	 * the parse error.
	 */
	@SuppressLint("SimpleDateFormat")
	private Date changeStringToDate(String str){
		if(!TextUtils.isEmpty(str)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	        	return sdf.parse(str);
	        } catch (ParseException e) {
	        	WinLog.e(e);
	        }
		}
		return null;
	}
	/**
	 * Pads a one-character string with a leading zero, so "5" becomes "05"; longer strings pass
	 * through unchanged.
	 */
	private String addZeroToString(String str){
		String tem = null;
		if (str.length() == 1) {
			tem ="0" +str;
		}else{
			tem = str;
		}
		return tem;
	}

}
