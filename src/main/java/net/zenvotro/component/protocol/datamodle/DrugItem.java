/*
 * Public-field record of one medication entry: customer, pill name and count, time slot, drug
 * kind, order, upload state, delete flag and add time.
 */
package net.zenvotro.component.protocol.datamodle;

/**
 * 服药表
 */
public class DrugItem {

    //事件状态
    public static final int DRUG_ITEM_SAVE = 0;
    public static final int DRUG_ITEM_DEL = 1;

    //时间类型
    public static final int TIME_TYPE_MORNING = 0;
    public static final int TIME_TYPE_NOON = 1;
    public static final int TIME_TYPE_EVENING = 2;
    public static final int TIME_TYPE_BEDTIME = 3;

    /**
     * Positions line up with the TIME_TYPE constants, so TIME_TYPES[TIME_TYPE_BEDTIME] is the
     * fourth label.
     */
    public static final String[] TIME_TYPES = {
      "早上", "中午", "晚上", "睡前"
    };

    /**
     * Upload status values, a separate pair from DRUG_ITEM_SAVE and DRUG_ITEM_DEL even though both
     * pairs use the numbers 0 and 1.
     */
    public static final int DRUG_UPLOAD_FAIL = 0;
    public static final int DRUG_UPLOAD_SUCCESS = 1;

    public String mCustomerId;
    public String mUuid;
    //药名
    public String mPillName;
    //药的数量
    public String mPillNum;
    //时间类型
    public String mTimeType;

    //当前时间类型的index 速健的服药提醒
    public int mIntegerTimeType;
    //药品的种类：中药（0），西药（1），速健（2）
    public String mDrugType;

    //序列号
    public int mIndex;
    //是否上传服务器标志
    public int mUpLoad;
    //删除标志
    public int mDeleteFlag;
    //添加时间
    public String mUpLoadDate;





}
