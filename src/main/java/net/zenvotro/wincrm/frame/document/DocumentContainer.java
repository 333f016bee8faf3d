/*
 * Scrollable form that builds one row view per item of a G394DocumentForm, keeps saved answers
 * between visits and assembles the submission. setDocumentForm reads saved answers from shared
 * storage under the group string plus the form code, creates each row by type and pre-fills it by
 * item name. getValues walks the rows into one JSON object, saveResult stores that object and
 * clearResult removes it along with the photo files. setOwnerActivity and setTakePhotoListener
 * must come before setDocumentForm, and getValues before getUploadZip, which zips the photos under
 * the name getValues stored.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsStream;
import net.zenvotro.winbase.utils.UtilsZip;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentContainer extends ScrollView{

    private static final String TAG = DocumentContainer.class.getSimpleName();

    private Context mContext;

    // 父布局
    private LinearLayout mContainerView;
    private View mLayout;
    private Button mApplyBtn;
    private TextView mNumTxt;
    private LayoutInflater mInflater;
    private Activity mOwnerActivity;

    // 报名表解释对象
    private G394DocumentForm mForm;
    /**
     * Saved answer objects keyed by item name; null when nothing was saved for this form.
     */
    private HashMap<String, JSONObject> mResultMap;

    /**
     * Photo paths gathered by the last getUploadZip call; clearResult deletes these files.
     */
    private ArrayList<String> uploadFilePath;
    /**
     * Zip name made by getValues and reused by getUploadZip and getFileName.
     */
    private String mZipName;
    private DocumentPhotoView.TakePhotoListener takePhotoListener;
    /**
     * Rows added by setDocumentForm, so clearAllView can remove exactly them.
     */
    private List<View> views;

    public DocumentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public DocumentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DocumentContainer(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    private void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayout = mInflater.inflate(R.layout.component_wgt_dcmt_container_layout, this);

        views = new ArrayList<>();
        mContainerView = (LinearLayout)mLayout.findViewById(R.id.document_container);
        mApplyBtn = (Button)mLayout.findViewById(R.id.applybtn);
        mNumTxt = (TextView)mLayout.findViewById(R.id.numtxt);
    }

    public Button getApplyBtn() {
        return mApplyBtn;
    }

    /**
     * Rows receive this activity when they are built, so it must be set before setDocumentForm.
     */
    public void setOwnerActivity(Activity activity) {
        mOwnerActivity = activity;
    }

    public void setDocumentForm(G394DocumentForm form) {
        mForm = form;

        // Saved answers are loaded first so each row can be pre-filled right after it is built and
        // before it is added.
        initDefaultValue();

        ArrayList<DocumentFormItem> itemList = mForm.getParams();
        if (!UtilsCollections.isEmpty(itemList)) {
            DocumentFormItem dfi;
            DocumentBaseView<?> view;
            for (int i = 0; i < itemList.size(); i++) {
                dfi = itemList.get(i);
                // Type codes 0 to 6 pick edit, label, radio, check, image, rating and photo rows;
                // any other code falls back to a label row.
                switch (dfi.getType()) {
                case 0:
                    view = new DocumentEditView(mOwnerActivity, dfi);
                    break;
                case 1:
                    view = new DocumentLabelView(mOwnerActivity, dfi);
                    break;
                case 2:
                    view = new DocumentRadioView(mOwnerActivity, dfi);
                    break;
                case 3:
                    view = new DocumentCheckView(mOwnerActivity, dfi);
                    break;
                case 4:
                    view = new DocumentImageView(mOwnerActivity, dfi);
                    break;
                case 5:
                    view = new DocumentRatingBarView(mOwnerActivity, dfi);
                    break;
                case 6:
                    view = new DocumentPhotoView(mOwnerActivity, dfi,takePhotoListener);
                    break;
                default:
                    view = new DocumentLabelView(mOwnerActivity, dfi);
                    break;
                }
                // Saved answers are matched by item name, so two items sharing a name both receive
                // the object saved last for that name.
                if (mResultMap != null) {
                    JSONObject js = mResultMap.get(dfi.getName());
                    if (js != null) {

                        view.setValue(js);
                    }
                }
                // Inserting at index i keeps the rows in form order ahead of any children the
                // layout already holds.
                mContainerView.addView(view, i);
                views.add(view);
            }
        }
        String number = form.getNumber();
        setNumberString(number);
        invalidate();
    }

    /**
     * Reads the saved string, parses its "data" array and indexes each entry by itemname, a later
     * entry with the same name replacing an earlier one. A parse error is only logged, leaving the
     * map with whatever was read before it.
     */
    private void initDefaultValue() {
        String groups = WinBase.getGroupString();
        String string = WinBaseShared.getShared(mContext, groups + mForm.getCode());
        if (!TextUtils.isEmpty(string)) {
            mResultMap = new HashMap<String, JSONObject>();
            try {
                JSONObject j = new JSONObject(string);
                JSONArray jsa = j.optJSONArray("data");
                if (jsa != null && jsa.length() > 0) {
                    int n = jsa.length();
                    for (int i = 0; i < n; i++) {
                        JSONObject js = jsa.getJSONObject(i);
                        mResultMap.put(js.optString("itemname"), js);
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    }

    public void clearResult() {
        // mForm must be set, since its code forms the storage key that saveResult writes.
        if (uploadFilePath != null && !uploadFilePath.isEmpty()) {
            for (String s : uploadFilePath) {
                UtilsFile.delFile(s);
            }
        }
        String groups = WinBase.getGroupString();
        WinBaseShared.setShared(mContext, groups + mForm.getCode(), null);
    }

    public void saveResult() {
        if (mForm != null) {
            String groups = WinBase.getGroupString();
            // Passes false so a missing required answer neither blocks the save nor shows a
            // message, which also means the object is never null here. Photo rows with values make
            // getValues create a fresh mZipName as a side effect.
            WinBaseShared.setShared(mContext, groups + mForm.getCode(), getValues(false).toString());
        }
    }

    public void setNumberString(String number) {
    }

    /**
     * Walks the rows in screen order and collects the non-null values into "data". With
     * checkRequire true, the first required row with no value shows a message chosen by its type
     * and makes the result null, and rows after it are not read. Example: a required check row
     * with nothing checked returns null from getValue, so the toast uses doc_no_choice with its
     * label and the method returns null.
     */
    public JSONObject getValues(boolean checkRequire) {
        JSONObject json = new JSONObject();
        JSONArray data = new JSONArray();
        try {
            json.put("acvtcode", mForm.getCode());
            json.put("acvtmode",  mForm.getMode());
            String zipName = null;
            int n =  mContainerView.getChildCount();
            for (int i = 0; i < n; i++) {
                View v =  mContainerView.getChildAt(i);
                if (v instanceof DocumentBaseView) {
                    DocumentBaseView<DocumentFormItem> view = (DocumentBaseView<DocumentFormItem>)v;
                    // getValue builds a new object on each call and is called again below, so the
                    // object stored is not the one tested here.
                    if(view.getValue() != null) {

                        // For photo rows, the "data" file list is replaced by a zip name built
                        // from the current time. Each call makes one new name, shared by all photo
                        // rows, and stores it in mZipName.
                        if(view.getDocumentType() == 6)
                        {
                            if (zipName == null) {
                                zipName = System.currentTimeMillis() + ".zip";
                                mZipName = zipName;
                            }
                            JSONObject jsonItem = view.getValue();
                            if(jsonItem.has("data"))
                            {
                                // The photo list in "data" is swapped for the zip name;
                                // getUploadZip reads the list from the row separately.
                                jsonItem.put("itemvalue", mZipName);
                                jsonItem.remove("data");
                            }
                            data.put(jsonItem);
                        }
                        else
                        {
                            data.put(view.getValue());
                        }
                    }
                    else if(view.isRequired() && checkRequire) {
                        // json is set to null and the loop stops, so the fields below are skipped.
                        json = null;
                        String question = view.getQuestionLable();
                        String info = mContext.getString(R.string.doc_no_required);
                        switch(view.getDocumentType()) {
                        case 0:
                            info = String.format(mContext.getString(R.string.doc_no_edit), question);
                            break;
                        case 2:
                        case 3:
                            info = String.format(mContext.getString(R.string.doc_no_choice), question);
                            break;
                        case 5:
                            info = String.format(mContext.getString(R.string.doc_no_evaluate), question);
                            break;
                        case 6:
                            info = mContext.getString(R.string.doc_upload_photo);
                            break;
                        }
                        WinToast.show(mOwnerActivity, info);
                        break;
                    }
                }
            }
            if (json != null) {
                json.put("data", data);
                // Falls back to "unknown" when the user manager has no user info.
                String uid="unknown";
                IWinUserInfo usr = WinUserManagerHelper.getUserManager(mContext).getUserInfo();
                if(usr != null) {
                    uid = usr.getId();
                }
                json.put("userId", uid);
                json.put("treecode", mForm.getTreeCode());
                json.put("objId", mForm.getObjId());
                json.put("videoid",mForm.getVideoId());
            }
        } catch(JSONException e) {
            WinLog.e(e);
        }
        return json;
    }

    /**
     * 清除视图
     */
    public void clearAllView()
    {
        // Only rows listed in views are removed; other children of the container stay.
        if(views == null || views.size() ==0)
        {
            return;
        }
        for(int i = 0 ;i<views.size();i++)
        {
            mContainerView.removeView(views.get(i));
        }
    }

    /**
     * 设置拍照回调监听
     */
    public void setTakePhotoListener(DocumentPhotoView.TakePhotoListener listener)
    {
            this.takePhotoListener = listener;
    }

    /**
     * 获取存储的压缩包名字
     */
    public String getFileName() {
        return mZipName;
    }

    /**
     * Collects the file paths from the "data" arrays of photo rows with a value, zips them under
     * mZipName, reads the zip from the default image directory into bytes and deletes the zip.
     * Returns null when no path was gathered or, with checkRequire true, when a required photo row
     * is empty, which also shows a message. The list is rebuilt on each call and kept for
     * clearResult.
     */
    public byte[]  getUploadZip(boolean checkRequire) {
        uploadFilePath = new ArrayList<>();
        int n =  mContainerView.getChildCount();
        for (int i = 0; i < n; i++) {
            View v =  mContainerView.getChildAt(i);
            if (v instanceof DocumentBaseView) {
                DocumentBaseView<DocumentFormItem> view = (DocumentBaseView<DocumentFormItem>)v;
                if(view.getDocumentType() == 6)
                {
                    if(view.getValue() != null) {

                        JSONObject json = view.getValue();
                        if(json.has("data"))
                        {
                            JSONArray jsonArray = json.optJSONArray("data");
                            for(int j = 0;j < jsonArray.length();j++) {
                                uploadFilePath.add(jsonArray.optString(j));
                            }
                        }
                    }
                    else if(view.isRequired() && checkRequire) {
                        // Emptying the list makes the zip step below return null.
                        uploadFilePath.clear();
                        String question = view.getQuestionLable();
                        String info = mContext.getString(R.string.doc_no_required);
                        switch(view.getDocumentType()) {
                            case 6:
                                info = String.format(mContext.getString(R.string.doc_upload_photo), question);
                                break;
                        }
                        WinToast.show(mOwnerActivity, info);
                        break;
                    }
                }

            }
        }
        String zipName;
        byte[] btResult;
        if(uploadFilePath!=null && !uploadFilePath.isEmpty()) {
            // mZipName must have been set by getValues; the bytes are read from DEFAULT_IMG_DIR
            // under that name.
            zipName = mZipName;
            UtilsZip.zipUpload(uploadFilePath.toArray(new String[uploadFilePath.size()]), mZipName);
            File zipFile = new File(DirConstants.DEFAULT_IMG_DIR,zipName);
            btResult = UtilsStream.fileToBytes(zipFile);
            // Only the zip is deleted here; the source photos stay until clearResult.
            UtilsZip.deletezip(zipName);
        }
        else
        {
            btResult = null;
        }
        return btResult;
    }
}
