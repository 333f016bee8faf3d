/*
 * Collects photos for a form question in a grid whose first tile is always an "add" placeholder.
 * Tapping that tile asks the TakePhotoListener to take a photo, and the host then calls
 * addPhoto(path). addPhoto stamps a watermark, the current date and the last known location onto
 * the file, then inserts it after the placeholder. getValue turns the photo paths into the item's
 * answer JSON. initView starts a location service, and the DocumentFVView callback fills mLocation
 * for later stamps.
 */
package net.zenvotro.wincrm.frame.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.zenvotro.component.activity.ShowImagePage;
import net.zenvotro.component.libadapter.baidulocation.BaiduMapHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单子条目-相片
 */
@SuppressLint("ViewConstructor") public class DocumentPhotoView extends
        DocumentBaseView<DocumentFormItem> implements AdapterView.OnItemClickListener {

    private final static String TAG = DocumentPhotoView.class.getSimpleName();
    private GridView mGvPhotos;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Sentinel path marking the add tile. It is placed at index 0 by initView and clearValue, and
     * real photos are inserted at index 1, so it stays first.
     */
    private final static String ADDITEM = "addItem";
    private LinkedList<Photo> mListPhotos;
    private TakePhotoListener mTakePhotoListener;
    /**
     * Stays empty until a location arrives, so photos added earlier get an empty location line.
     */
    private String mLocation = "";

    /**
     * 只允许拍照
     */
    public static final String PHOTOFROM_PHOTO = "0";

    /**
     * 只允许从相册上传
     */
    public static final String PHOTOFROM_GALLERY = "1";

    /**
     * 可以先选择, 再决定是拍照还是相册选
     */
    public static final String PHOTOFROM_ALL = "2";

    /**
     * The listener must be a DocumentFVView, because it is cast to register the location callback.
     */
    public DocumentPhotoView(Activity context, DocumentFormItem obj,
            TakePhotoListener listener) {
        super(context, obj);
        mTakePhotoListener = listener;
        ((DocumentFVView)mTakePhotoListener).setLocationListener(new DocumentFVView.ILocationLister() {

            @Override
            public void locationSuccess() {
                onLocationObtained();
            }
        });
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_photo_layout, this);
        mGvPhotos = (GridView)this.findViewById(R.id.gv_photos);
        mListPhotos = new LinkedList<Photo>();
        mListPhotos.add(new Photo(ADDITEM));
        mPhotoAdapter = new PhotoAdapter(getContext(), mListPhotos);
        mGvPhotos.setAdapter(mPhotoAdapter);
        mGvPhotos.setOnItemClickListener(this);

        loadLocation();
    }

    @Override
    protected JSONObject getValue() {

        JSONObject jsonObject = null;

        // Size 2 or more means at least one real photo besides the placeholder; with only the
        // placeholder, null is returned and no answer is given. Example: placeholder plus photos
        // p1, then p2 gives data ["p2","p1"], newest first.
        if (mListPhotos.size() >= 2) {

            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {
                for (Photo p : mListPhotos) {
                    if (!ADDITEM.equals(p.mPath)) {
                        jsonArray.put(p.mPath);
                    }
                }

                if (jsonArray.length() > 0) {
                    jsonObject.put(DocumentFormManager.SACVT_DATA, jsonArray);
                }
                jsonObject.put("itemkey", mObj.getKey());

                // 添加表单项的名称、类型、数据类型
                jsonObject.put("itemname", mObj.getName());
                jsonObject.put("itemtype", mObj.getTypeString(mObj.getType()));
                jsonObject.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
            } catch (JSONException exception) {
                WinLog.e(exception);
            }
        }

        return jsonObject;
    }

    @Override
    protected boolean isRequired() {
        return mObj.getRequired();
    }

    @Override
    protected void clearValue() {
        // Removes all photos and puts the placeholder back, so the add tile stays available.
        mListPhotos.clear();
        mListPhotos.add(new Photo(ADDITEM));
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setValue(JSONObject js) {
    }

    /**
     * The photo limit comes from the item's value-length field.
     */
    public int getMaxPhotoCount() {
        return  mObj.getValueLen();
    }

    /**
     * The photo source setting is the item's value string.
     */
    public String getPhotoFrom() {
        return mObj.getValue();
    }

    /**
     * 添加一张图片
     * @param path 图片路径
     */
    public void addPhoto(String path) {
        // The original file is deleted and overwritten with the stamped bitmap. If decoding fails,
        // bmp stays null, the file is left untouched, and the path is still added to the list.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        Bitmap mark = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.component_winretail_watermark);
        // The watermark is drawn before the text, so the date and location lines lie on top of it.
        bmp = createWaterMaskImage(bmp, mark);
        bmp = drawTextToBitmap(getContext(), bmp, UtilsDate.getNow(), mLocation);
        if (bmp != null) {
        	UtilsFile.delFile(path);
        	UtilsBitmap.saveBitmap(bmp, path, null);
            bmp.recycle();
        }
        // Index 1 keeps the add tile first and puts the newest photo right after it.
        mListPhotos.add(1, new Photo(path));
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getQuestionLable() {
        return "photo";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Photo p = mListPhotos.get(position);
        if (ADDITEM.equals(p.mPath)) {

            // The size includes the placeholder, so the limit is reached when the photo count
            // equals the maximum. With max 3, the placeholder plus 3 photos gives size 4 > 3 and a
            // toast; the placeholder plus 2 gives 3 and the add proceeds.
            if (mListPhotos.size() > getMaxPhotoCount()) {
                WinToast.show(getContext(), R.string.doc_photo_maxcount);
                return;
            }

            if (mTakePhotoListener != null) {
                mTakePhotoListener.takePhoto(this);
            }
        } else {
            // Tapping a real photo opens it full screen by path.
            Intent intent = new Intent(getContext(), ShowImagePage.class);
            intent.putExtra("bitmapPath", p.mPath);
            getContext().startActivity(intent);
        }
    }

    public interface TakePhotoListener {

        void takePhoto(DocumentPhotoView view);
    }

    static class Photo {
        public String mPath;

        public Photo(String path) {
            mPath = path;
        }
    }

    /**
     * Shares the view's list object, so every change to mListPhotos needs notifyDataSetChanged to
     * appear in the grid.
     */
    static class PhotoAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Photo> mPhotoList;

        public PhotoAdapter(Context context, List<Photo> cards) {

            mInflater = LayoutInflater.from(context);
            mPhotoList = cards;
        }

        @Override
        public int getCount() {
            return mPhotoList.size();
        }

        @Override
        public Photo getItem(int position) {
            return mPhotoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PhotoHolder holder;
            // Reuses recycled rows and keeps the ImageView lookup in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.component_wgt_dcmt_photo_item_layout, null);
                holder = new PhotoHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }

            Photo photo = getItem(position);

            if (ADDITEM.equals(photo.mPath)) {
                holder.mImageView.setImageResource(R.drawable.component_bg_addphoto);
            } else {

                // Each photo tile decodes its bitmap from the file path every time the row is
                // bound.
                Bitmap bmp = UtilsBitmap.createBitmap(photo.mPath, 0);
                holder.mImageView.setImageBitmap(bmp);
            }

            return convertView;
        }
    }

    static class PhotoHolder {
        public ImageView mImageView;

        public PhotoHolder(View convertView) {
            mImageView = (ImageView)convertView.findViewById(R.id.iv_photo);
        }
    }

    /**
     * Builds a file name from the current time in milliseconds, e.g. "photo" + millis + ".jpg".
     */
    public String getImageName() {
        return "photo" + System.currentTimeMillis() + ".jpg";
    }
    
    private Bitmap createWaterMaskImage(Bitmap src, Bitmap watermark) {
    	Bitmap newb = null;
    	if(src == null) {  
    		return null;
    	}
    	int w = src.getWidth();
    	int h = src.getHeight();
    	//create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
        newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The source is copied onto a new ARGB_8888 bitmap of the same size, and the unscaled
        // watermark's top-left corner goes at 53% of the width and 83% of the height. For
        // 1000x800, that is (530, 664).
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);
        // 在右下方画入水印
        cv.drawBitmap(watermark, w * 53 / 100, h * 83 / 100, null);
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);
        //store
        cv.restore();
        
        return newb;
    }
    
    private Bitmap drawTextToBitmap(Context gContext, Bitmap bitmap, String date, String loc) {
        if (bitmap == null) {
            return null;
        }

        Resources resources = gContext.getResources();
        // The text size is 10 scaled pixels, so it grows with the device font scale.
        float scale = resources.getDisplayMetrics().scaledDensity;

        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();

        Bitmap.Config config = bitmap.getConfig();
        // getConfig can return null for some bitmaps, so ARGB_8888 is used to make the mutable
        // copy.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap dstBmp = bitmap.copy(config, true);
        Canvas canvas = new Canvas(dstBmp);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#e5e1da"));
        paint.setTextSize(10 * scale);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        Rect bounds = new Rect();
        paint.getTextBounds(date, 0, date.length(), bounds);

        // Both lines start at 64% of the width, with baselines at 86% and 90% of the height. For
        // 1000x800, the date is drawn at (640, 688) and the location at (640, 720).
        canvas.drawText(date, srcW * 64 / 100, srcH * 86 / 100, paint);

        paint.getTextBounds(loc, 0, loc.length(), bounds);

        canvas.drawText(loc, srcW * 64 / 100, srcH * 90 / 100, paint);

        return dstBmp;
    }

    private void loadLocation() {
        Class<?> clz = BaiduMapHelper.getBdLocationService();
        // The service is started only when the helper supplies a class, and it is asked for gcj02
        // coordinates.
        if(clz != null) {
            Intent locService = new Intent(getContext(), clz);
            locService.putExtra("bd_coortype", "gcj02");
            getContext().startService(locService);
        }
    }

    private void onLocationObtained() {
        Location location = BaiduMapHelper.getLocation(getContext());
        // Formats to six decimals with longitude first and two spaces between. For example, 116.4
        // and 39.9 become "116.400000  39.900000".
        DecimalFormat df = new DecimalFormat("###0.000000");
        String longitude = df.format(location.getLongitude());
        String latitude = df.format(location.getLatitude());

        mLocation = longitude + "  " + latitude;
    }
}
