/*
 * Shows one image item at a time from an adapter handed over through TempData under
 * "ams.model.view", starting at the position in the intent's "index" extra, and lets a horizontal
 * fling step to the previous or next item. updateData is the single path that switches items: it
 * loads the item's icon and path into the TouchImageView, sets the title and starts an
 * asynchronous WinProtocol387 query whose "like" count is written back to the item and stored
 * through DownloadDBOperator. A long press on the image opens an option dialog, whose choices save
 * the file under the public DCIM directory and register it with MediaStore, open ShareListActivity
 * with the image path, or show the file's name, size and modification time. The title bar's right
 * button runs the same save. If no adapter was placed in TempData, or the start index is out of
 * range, the activity finishes at once.
 */
package net.zenvotro.wincrm.frame.ams;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p4xx.WinProtocol436;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.TouchImageView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片投票 比如投票车模
 */
public class ImageVoteActivity extends WinStatBaseActivity implements TouchImageView.LongPress, DialogInterface.OnClickListener {

    private static final String TAG = ImageVoteActivity.class.getSimpleName(); // tag

    private TitleBarView titleBar; // title bar
    private TouchImageView imageView; // 图片
    private IconTextBrand brandItem; // 实体
    /**
     * Position in the adapter of the item on screen; -1 until read from the intent, and updateData
     * only accepts values from 0 to getAdapterCount() - 1.
     */
    private int index = -1; // 当前点击项位置
    /**
     * Shared with the launching screen; items are read from it by position and its adapter is cast
     * to BaseAdapter when a refresh is needed.
     */
    private AdapterView<?> adapterView;
    /**
     * Stores vote results for an item, keyed by the protocol's content id and the item's database
     * id.
     */
    private DownloadDBOperator dbop = null;  //db operator
    
    private LayoutInflater inflater;
    
    /**
     * These values match item positions in R.array.photo_press_options; onClick dispatches on them
     * and ignores any other position.
     */
    private static final int PHOTO_SAVE = 0;
    private static final int PHOTO_SEND = 1;
    private static final int PHOTO_INFOR = 2;
    private static final int PHOTO_CANCLE = 3;
    
    int screenWidth = 0;

    /**
     * Background colour taken from the "bg" extra and applied to both the image and its container;
     * the default -1 as an ARGB int is opaque white.
     */
    private int bg = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wincrm_acvt_ams_image_vote_layout);

        // init params
        this.imageView = (TouchImageView) this.findViewById(R.id.image);
        this.imageView.setLongPressListener(this);
        this.titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        this.screenWidth = UtilsScreen.getScreenWidth(this);
        this.dbop = DownloadDBOperator.getDownloadDBOperator(this);

        // Without an adapter there is nothing to page through, so the activity closes instead of
        // showing an empty screen.
        this.adapterView = (android.widget.AdapterView<?>) TempData.getAndRemove("ams.model.view");
        if(this.adapterView == null) {//如果没有使用tempdata传递adapter，该界面退出
        	
        	WinLog.t("empty adapter!", this.getClass().getSimpleName());
        	
           this.finish();
           
        }else{
            // A missing "index" extra gives -1, which updateData rejects, so brandItem stays null
            // and the check below finishes the activity.
            this.index = this.getIntent().getIntExtra("index", -1);
            this.bg = this.getIntent().getIntExtra("bg",-1);
            // updateData has to run before initTitleBar, because initTitleBar dereferences
            // brandItem and only updateData sets it.
            this.updateData();
            if(this.brandItem == null) {
                this.finish();
                return;
            }
            this.initTitleBar();
            this.onUpdateLikeCountUI();
            this.imageView.setHorFlingListener(this.flingListener);
            this.imageView.setBackgroundColor(this.bg);
            this.findViewById(R.id.ams_image_vote_ll).setBackgroundColor(this.bg);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the current item at the same index so the image is set again after a rotation or
        // size change.
        super.onConfigurationChanged(newConfig);
        //重新适应分辨率
        this.updateData();
    }

    /**
     * 获取真正有效的item
     */
    private int getAdapterCount() {
        // Counts only positions holding an IconTextBrand with a non-null request, e.g. an adapter
        // of 5 items where 2 have no request gives 3; an item of another type would throw
        // ClassCastException here.
        int res = 0;
        int count = this.adapterView.getAdapter().getCount();
       for(int i=0; i<count; i++) {
           IconTextBrand tmp = (IconTextBrand) this.adapterView.getItemAtPosition(i);
           if( tmp != null && tmp.getRequest() != null) {
               res++;
           }
       }
        return res;
    }

    /**
     * 更新UI
     */
    private void updateData() {

        // An index outside the range leaves brandItem, the image and the title unchanged and only
        // shows the "no more" toast.
        if(this.index >= 0 && this.index < this.getAdapterCount()) {
            this.brandItem = (IconTextBrand) this.adapterView.getItemAtPosition(this.index);
            // An item with an empty path keeps the previously shown drawable; only its title and
            // like count are refreshed.
            if(!TextUtils.isEmpty(this.brandItem.getPath())) {
                this.imageView.setImageDrawable(this.brandItem.getIcon());
                this.imageView.setImagePath(this.brandItem.getIcon(), this.brandItem.getPath());
            }
            this.titleBar.setTitle(this.brandItem.getName());
            this.updateFavCount(this.brandItem);
        }
        else{
            //已经是第一个或是最后一个
            WinToast.show(this, R.string.fs_nomore);
        }
    }

    /**
     * flingListener 处理滑动事件
     */
    private TouchImageView.HorFling.HorFlingListener flingListener = new TouchImageView.HorFling.HorFlingListener(){

        @Override
        public boolean onHorFling(MotionEvent e1, MotionEvent e2, float velocityX) {
            // A positive velocityX is a rightward fling and steps back; zero or negative steps
            // forward, e.g. at index 0 a rightward fling changes nothing.
            boolean bRet = false;
            if (velocityX > 0){//向右滑动，显示上一张
                if (ImageVoteActivity.this.index > 0){
                    bRet = true;
                    ImageVoteActivity.this.index--;
                }
            }
            else{
                if (ImageVoteActivity.this.index < (ImageVoteActivity.this.getAdapterCount() - 1)){
                    bRet = true;
                    ImageVoteActivity.this.index++;
                }

            }
            if (bRet){
                // brandItem still refers to the item being left here; updateData is posted to the
                // UI handler, so the switch to the new index happens after this touch callback
                // returns.
                ImageVoteActivity.this.imageView.setImageDrawable(ImageVoteActivity.this.brandItem.getIcon());
                UtilsThread.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ImageVoteActivity.this.updateData();
                    }
                });
            }
            // The fling is reported as consumed even at either end of the list.
            return true;
        }
    };

    /**
     * 获取喜欢数
     */
    private void updateFavCount(final IconTextBrand adapterItem) {

        // Items without a download request, or with an empty item id, get no count query.
        DownloadRequest request = adapterItem.getRequest();
        if(request != null) {
            String id = request.getModel().mItemId;
            if(!TextUtils.isEmpty(id)) {
                final WinProtocol387 protocol = new WinProtocol387(this, id, "1");//获取当前用户是否点赞
                protocol.setCallback(new WinProtocolBase.onResultCallback() {
                    @Override
                    public void onProtocolResult(int type, final Response response, String message) {
                        // Error -1 shows the no-network string if that resource exists, 0 copies
                        // the num of the first VoteItem typed "like", 38701 sets the count to 0,
                        // and any other code shows its mapped message when one exists.
                        boolean needUpdate = false;
                        if (response.mError == -1) {
                            int res = UtilsResource.getStringResIdByName("load_acvt_no_nw");
                            if (res != 0) {
                                WinToast.show(ImageVoteActivity.this, res);
                            }
                        } else if (response.mError == 0) {
                            List<VoteItem> items = protocol.getVoteItems();
                            for (VoteItem item : items) {
                                if (TextUtils.equals("like", item.getType())) {
                                    adapterItem.setVoteCount(item.getNum());
                                    needUpdate = true;
                                    break;
                                }
                            }
                        }
                        else if(response.mError == 38701){
                            /**
                             * 查询到该文章没有点赞，需要将自身的点赞态势修复到自身的本地
                             */
                            adapterItem.setVoteCount(0);
                            needUpdate = true;
                        }
                        else {
                            String msg = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(msg)) {
                                WinToast.show(ImageVoteActivity.this, msg);
                            }
                        }
                        // Results are persisted only when a count was applied, that is on code 0
                        // with a "like" item present or on code 38701.
                        if (needUpdate){
                            dbop.addDownloadVotes(protocol.getmContentId(), adapterItem.getRequest().getModel().mDbId, protocol.getVoteItems(), 0);
                        }
                        // The like-count UI refresh is posted to the UI handler after every
                        // result, including errors.
                        UtilsThread.getUIHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                onUpdateLikeCountUI();
                            }
                        });
                    }
                });
                protocol.sendRequest(true);
            }
        }
    }

    /**
     * 更新点赞数
     */
    private void onUpdateLikeCountUI() {
    }

    private void initTitleBar() {

        // The back button leaves through NaviEngine rather than finishing the activity directly.
        this.titleBar.setBackBtnVisiable(View.VISIBLE);
        this.titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                NaviEngine.doJumpBack(ImageVoteActivity.this);
            }
        });

        // brandItem is set only by a successful updateData; an out-of-range start index finishes
        // the activity before this is reached.
        this.titleBar.setTitle(this.brandItem.getName());
        
        // The right button saves the current image to the gallery using the two drawables as its
        // normal and pressed states.
        this.titleBar.setRightBtnVisiable(View.VISIBLE);
        Drawable norimg = this.getResources().getDrawable(R.drawable.wincrm_btn_ams_save_to_gallery_nor);
        Drawable pressimg = this.getResources().getDrawable(R.drawable.wincrm_btn_ams_save_to_gallery_prs);
        this.titleBar.setRightBtnResource("", norimg, pressimg);
        this.titleBar.setRightBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveToGallery();
			}
		});
    }
    
    /**
     * save to photo gallery
     */
    private void saveToGallery(){
    	// The copy keeps the source file name and goes into the public DCIM directory, so saving
    	// the same item twice targets the same file.
    	String filename = this.brandItem.getPath();
    	String savedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		String name = FileHelper.getNameFromUri(filename);
		String savefilename = new File(savedir, name).getAbsolutePath();
		int savedsize = FileHelper.copyFile(getApplication(), this.brandItem.getPath(), savefilename);

		ContentResolver resolver = getContentResolver();
		// If the copied byte count equals the source length, the copy is registered with
		// MediaStore; otherwise the original path is registered. Either branch shows the same
		// toast.
		if(savedsize == FileHelper.getFileLength(getApplicationContext(), filename)){

    		//insert new item to the media databases.
			try {
				MediaStore.Images.Media.insertImage(resolver, savefilename, this.brandItem.getName(), this.brandItem.getName());
			} catch (FileNotFoundException e) {
				WinLog.e(e);
			}
			WinToast.show(this, R.string.fs_save_gallery);
		}else {
			try {
				MediaStore.Images.Media.insertImage(resolver, filename, this.brandItem.getName(), this.brandItem.getName());
			} catch (FileNotFoundException e) {
				WinLog.e(e);
			}
			WinToast.show(this, R.string.fs_save_gallery);
		}
    }

    /**
     * 投票
     * @param item
     */
    private void iLikeIt(final IconTextBrand item) {

        final JSONArray itemsArray = new JSONArray();
        final JSONObject obj = new JSONObject();
        itemsArray.put(obj);
        try {
            obj.put("type", "like");
            obj.put("name", "我喜欢");
            obj.put("num", "1");
        } catch (final JSONException e) {
            WinLog.e(e);
        }
        
        final WinProtocol436 protocol = new WinProtocol436(
                ImageVoteActivity.this,
                item.getRequest().getModel().mItemId,
                null,
                null,
                itemsArray);

        protocol.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response,
                    String message) {
              //异步
                int count = item.getVoteCount();
                item.setVoteCount(++count);

                VoteItem voteItem = new VoteItem(obj);
                List<VoteItem> voteItems = new ArrayList<VoteItem>();
                voteItems.add(voteItem);
                dbop.addDownloadVotes(protocol.getMContentId(), item.getRequest().getModel().mDbId, voteItems, 0);
                UtilsThread.getUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        BaseAdapter adapter = (BaseAdapter) ImageVoteActivity.this.adapterView.getAdapter();
                        adapter.notifyDataSetChanged();
                        ImageVoteActivity.this.onUpdateLikeCountUI();
                        WinToast.show(ImageVoteActivity.this, R.string.operate_succ);
                        WinLog.t("投票成功: ", item.getName(), item.getRequest().getModel().mItemId, item.getVoteCount() + "");
                    }
                });
            }
        });
        protocol.sendRequest(true);
    }


    /**
     * show dialog to do photo operate
     */
    private void showInfoDialog(){
		// The activity itself is the item listener, so the chosen row's position arrives as which
		// in onClick.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.photo_press_options, this);
		AlertDialog dialog = builder.create();
		dialog.show();
    }

	@Override
	protected void onDestroy() {
		// Releases the TouchImageView's resources before the base class tears down the activity.
		imageView.destroy();
		super.onDestroy();
	}

	/**
	 * image long press callback
	 */
	@Override
	public void longPress() {
		showInfoDialog();
	}

	/**
	 * dialog click callback
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		  switch(which){
		     case PHOTO_SAVE:
		    	 saveToGallery();
		         break;
		     case PHOTO_SEND:
		    	 // Shares only the image path; no share text is added here.
		    	 Intent intent = new Intent(this, ShareListActivity.class);
		         intent.putExtra("isRequest392", false);
				 intent.putExtra("imgPath", this.brandItem.getPath());
				 NaviEngine.doJumpForward(this, intent);
		         break;
		     case PHOTO_INFOR:
		    	 showPhotoInfomation();
		         break;
		     default:
		         break;
		   }
	}
	
	/**
	 * get photo infor
	 */
	private void showPhotoInfomation(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// getAndSetView reads this field, so it must be assigned before that call.
		inflater = this.getLayoutInflater();
		View v = getAndSetView();
		builder.setView(v);
		builder.setTitle(getString(R.string.fs_file_info));
		builder.setNegativeButton(getString(R.string.ok),
				null);
		builder.create().show();
	}
	
	/**
	 * get view view and set infor view for infor dialog
	 * @return info view built by builder
	 */
	private View getAndSetView(){
		// Built from brandItem's path; for a missing file, java.io.File reports length 0 and
		// lastModified 0.
		File file = new File(this.brandItem.getPath());
    	View v = inflater.inflate(R.layout.wincrm_acvt_cont_detail_layout, null);
    	TextView file_name = (TextView) v.findViewById(R.id.fs_file_name);
    	TextView file_size = (TextView) v.findViewById(R.id.fs_file_size);
    	TextView file_time = (TextView) v.findViewById(R.id.fs_file_ts);
    	
    	//set file name infor
    	String temp = getString(R.string.fs_file_name);
		// Each string resource carries a "%1$s" placeholder, and it is replaced literally rather
		// than through String.format.
		String fs_name = temp.replace("%1$s", file.getName());
		file_name.setText(fs_name);
		
		//set file size infor
		temp = getString(R.string.fs_file_size);
		// Sizes above 1024 move up one unit per step, e.g. 500 gives "500.0Byte", 2048 gives
		// "2.0KB", and 1536000 gives 1500.0 KB and then "1.46MB"; exactly 1024 stays "1024.0Byte".
		float f_size = (float) file.length();
		f_size = getTwoDecimalFromFloat(f_size);
		String fileSize = f_size + "Byte";//default
		if(f_size > 1024) {
			f_size = f_size/1024;
			f_size = getTwoDecimalFromFloat(f_size);
			fileSize = f_size + "KB";
		}
		if(f_size > 1024){
			f_size = f_size/1024;
			f_size = getTwoDecimalFromFloat(f_size);
			fileSize = f_size + "MB";
		}
		String fs_size = temp.replace("%1$s", fileSize);
		file_size.setText(fs_size);
    	
		//set file last modify time infor
		temp = getString(R.string.fs_file_ts);
		String ts = UtilsDate.getyyyyMMddHHmmss(file.lastModified());
		String fs_time = temp.replace("%1$s", ts);
		file_time.setText(fs_time);
		return v;
	}
	
	/**
	 * only keep two number after dot for a float number
	 * @param value source float value
	 * @return keeped two number dot after float value
	 */
	private float getTwoDecimalFromFloat(float value){
		// The float is widened to its exact binary value, rounded half-up to two places, then
		// narrowed again, e.g. 1.46484375 becomes 1.46.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
