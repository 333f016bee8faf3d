/*
 * Uploads one file under protocol 898 with op code OP_ADD. The bytes go out through getPostFile.
 * The metadata goes through addArgs, which adds latitude, longitude, belongs, belongsid,
 * description, uploadFile and bstype to the base keys. The three constructors fill different
 * subsets of these fields. After a reply with error 0, onResult copies the request fields into an
 * M898Response for getM898Response.
 */
package net.zenvotro.component.protocol.p8xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.M898Response;
import net.zenvotro.winbase.parser.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
*
 * 上传图片
 *
 */
public class WinProtocol898Upload extends WinProtocol898 {

    // Upload Key Name
    private static final String S_LAT = "latitude";
    private static final String S_LNG = "longitude";
    private static final String S_BELONGS = "belongs";
    private static final String S_BELONGS_ID = "belongsid";
    private static final String S_BSTYPE = "bstype";
    private static final String S_DSC = "description";
    private static final String S_UPLOAD_FILE = "uploadFile";
    /**
     * Sent under the uploadFile key next to the posted bytes.
     */
    private String mFilename;
    private byte[] mFileByte;
    /**
     * Stays null until a reply with mError 0 arrives.
     */
    private M898Response mM898Resp;

    //需要上传的参数
    private String mDscr;//description,描述
    private String mBelongs;//belongs,IMG标签所属，0.门店，1.专柜
    private String mBelongsid;//belongsid,所属ID，type为0 时为门店ID，为1时传专柜ID
    private String mLat;//latitude,纬度
    private String mLng;//longitude,经度
    private String mBsType; //int类型, 0.品牌水牌 1.品牌堆头 2.品牌柜台 3.竞品水牌 4.竞品堆头 5.竞品柜台
    public WinProtocol898Upload(Context context, String userId, byte[] fileByte,
            String filename, String belongs, String belongsid, String descrip, double la, double ln) {
        super(context, userId, OP_ADD);
        this.PROTOCOL_ID = 898;
        this.mFileByte = fileByte;
        this.mFilename = filename;
        this.mBelongs = belongs;
        this.mBelongsid = belongsid;
        this.mDscr = descrip;
        // Double.toString keeps a trailing ".0" on whole numbers. For example, 30.12 becomes
        // "30.12" and 120.0 becomes "120.0".
        mLat = Double.toString(la);
        mLng = Double.toString(ln);
    }

    /**
     * Takes no belongs argument, so mBelongs stays null and goes out as "". bstype is filled from
     * mBsType instead.
     */
    public WinProtocol898Upload(Context context, String userId, byte[] fileByte,
                                String filename, String belongsid, String descrip, double la, double ln,String bstype) {
        super(context, userId, OP_ADD);
        this.PROTOCOL_ID = 898;
        this.mFileByte = fileByte;
        this.mFilename = filename;
        this.mBelongsid = belongsid;
        this.mDscr = descrip;
        mBsType=bstype;
        mLat = Double.toString(la);
        mLng = Double.toString(ln);
    }


    /**
     * Sets the base class's bstype and isBusinessLicenses, which getRequestInfo reads before
     * calling addArgs.
     */
    public WinProtocol898Upload(Context context, String userId, byte[] fileByte,
            String filename, String belongs, String belongsid, String descrip, double la, double ln, String opcode, boolean business) {
        super(context, userId, OP_ADD);
        this.PROTOCOL_ID = 898;
        this.mFileByte = fileByte;
        this.mFilename = filename;
        this.mBelongs = belongs;
        this.mBelongsid = belongsid;
        this.mDscr = descrip;
        this.mOpCode = OP_ADD;
        this.isBusinessLicenses = business;
        this.bstype = "businessLicenses";
        mLat = Double.toString(la);
        mLng = Double.toString(ln);
    }

    @Override
    public void onResult(int type, Response response, String message) {
        // 自行解析Response，将payLoad解析为自定义格式
        if (response.mError == 0) {
            // A new object is built only on success. On any other code, the previous value, null
            // at first, is kept.
            mM898Resp = new M898Response();
            mM898Resp.setUserId(mUserId);
            mM898Resp.setBelongs(mBelongs);
            mM898Resp.setBelongsId(mBelongsid);
            mM898Resp.setDescr(mDscr);
            mM898Resp.setLat(mLat);
            mM898Resp.setLng(mLng);
            mM898Resp.setDescr(mBsType);
        }
    }

    /**
     * Returns null until a reply with mError 0 has been handled.
     */
    public M898Response getM898Response() {
        return mM898Resp;
    }

    @Override
    protected void addArgs(JSONObject json) throws JSONException {
        // Each null metadata field is sent as "" so that its key is always present.
        json.put(S_LAT, mLat == null ? "" : mLat);
        json.put(S_LNG, mLng == null ? "" : mLng);
        json.put(S_BELONGS, mBelongs == null ? "" : mBelongs);
        json.put(S_BELONGS_ID, mBelongsid == null ? "" : mBelongsid);
        json.put(S_DSC, mDscr == null ? "" : mDscr);
        // The only value here without a null guard. A null mFilename makes JSONObject.put drop the
        // uploadFile key.
        json.put(S_UPLOAD_FILE, mFilename);
        json.put(S_BSTYPE,mBsType == null ? "" : mBsType);
    }

    @Override
    public byte[] getPostFile() {
        // Returns the array passed to the constructor, without copying it.
        return mFileByte;
    }
}
