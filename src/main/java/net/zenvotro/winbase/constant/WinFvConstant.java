/*
 * Holds a flat set of public String constants whose values repeat their own identifiers character
 * for character. Code can name these keys through a compile-time constant instead of a literal.
 * The class extends WinUnProguard and declares no methods or state of its own.
 */
package net.zenvotro.winbase.constant;

import net.zenvotro.winbase.proguard.WinUnProguard;

/**
 * Every field is static final and set from a literal, so each is a compile-time constant that
 * javac copies into the classes that read it. Changing a value here means those callers must be
 * rebuilt as well.
 */
public class WinFvConstant extends WinUnProguard {

    /**
     * The keys sharing the FV_1000 prefix (this one plus PrizeProcess, AwardsQuestionView,
     * HuntingTreasure, ListView, LiveBroadcast and ScheduleManager) differ only after that prefix,
     * so a startsWith test on "FV_1000" matches all of them.
     */
    public static final String FV_1000 = "FV_1000";

    public static final String FV_1000_PrizeProcess = "FV_1000_PrizeProcess";

    public static final String FV_1000_AwardsQuestionView = "FV_1000_AwardsQuestionView";

    public static final String FV_1000_HuntingTreasure = "FV_1000_HuntingTreasure";

    public static final String FV_MixView = "FV_MixView";

    public static final String FV_1000_ListView = "FV_1000_ListView";

    public static final String FV_1000_LiveBroadcast = "FV_1000_LiveBroadcast";

    public static final String FV_2000_GridFVView = "FV_2000_GridFVView";

    public static final String FV_2001_GridFVView = "FV_2001_GridFVView";

    public static final String FV_2100_GridFVView = "FV_2100_GridFVView";

    /**
     * This key is spelled with a lowercase v, unlike most keys here. String comparison is
     * case-sensitive, so this value never equals "FV_HomeListView".
     */
    public static final String Fv_HomeListView = "Fv_HomeListView";

    public static final String FV_2100_Online_GridView = "FV_2100_Online_GridView";

    public static final String FV_2200_GridFVView = "FV_2200_GridFVView";

    public static final String FV_4630_PhotoWallFVView = "FV_4630_PhotoWallFVView";

    public static final String FV_1000_ScheduleManager = "FV_1000_ScheduleManager";

    public static final String FV_CanvasView = "FV_CanvasView";

    public static final String FV_1002_ListView = "FV_1002_ListView";

    public static final String FV_1003_ListView = "FV_1003_ListView";

    public static final String FV_1M01_ListView = "FV_1M01_ListView";

    public static final String FV_1P00_ListView = "FV_1P00_ListView";

    public static final String FV_1P02_ListView = "FV_1P02_ListView";

    public static final String FV_1W00_ListView = "FV_1W00_ListView";

    public static final String FV_1M02_ListView = "FV_1M02_ListView";

    // 图片浏览
    public static final String FV_5100_PictureBrower = "FV_5100_PictureBrower";

    public static final String FV_1N00 = "FV_1N00";

    // RFDS 体检信息
    public static final String FV_RfdsmedicalInfo = "FV_RfdsmedicalInfo";

    // 画廊
    public static final String FV_5200_Gallery = "FV_5200_Gallery";

    //  扫一扫描动画
    public static final String FV1000ScanView = "FV1000ScanView";

    public static final String FV_2300 = "FV_2300";
    //文档中心view
    public static final String DocumentFVView = "DocumentFVView";

    public static final String FV_BrandEntranceView = "FV_BrandEntranceView";

    public static final String FC_SalesPromotionActivity = "FC_SalesPromotionActivity";

    public static final String FCChallengeActivity = "FCChallengeActivity";

    public static final String FVContactList = "FVContactList";

    public static final String AdvertImgView = "AdvertImgView";

    public static final String AdvertMp4View = "AdvertMp4View";
    public static final String FC_AcvtFeedbackView = "FC_AcvtFeedbackView";

    public static final String FV_5000 = "FV_5000";

    public static final String FV_5001_HorizontalImgFVView = "FV_5001_HorizontalImgFVView";

    public static final String FV_5000_HorizontalView = "FV_5000_HorizontalView";

    public static final String FV_5000_CouponListView = "FV_5000_CouponListView";

    public static final String FVMemberCenterListView = "FVMemberCenterListView";

    public static final String FVMemberCenterGridView = "FVMemberCenterGridView";

    public static final String FVMoreListView = "FVMoreListView";

    /**
     * This key also uses the lowercase Fv_ prefix, so an uppercase form of it is a different key.
     */
    public static final String Fv_UserInfoView = "Fv_UserInfoView";

    public static final String FCIBeaconTreasureFindFVView = "FCIBeaconTreasureFindFVView";

    public static final String FCBeaconMgrFVView = "FCBeaconMgrFVView";

    public static final String FCBeaconHardwareInfoMgrFVView = "FCBeaconHardwareInfoMgrFVView";

    public static final String FC_BA_2000_View = "FC_BA_2000_View";

    //签到
    public static final String FC_CHECKIN_DaySignView = "FC_CHECKIN_DaySignView";

    /**
     * The spelling Dector appears in both the name and the value, as it does in
     * FVDectorActivityBlank, so a lookup must use exactly this text.
     */
    public static final String DectorActivityView = "DectorActivityView";


    public static final String FVDectorActivityBlank = "FVDectorActivityBlank";

    /**
     * This key begins with FC_B000_ rather than FV_1000, so a prefix test on FV_1000 does not
     * match it, even though the value contains that text.
     */
    public static final String FC_B000_FV_1000_ListView = "FC_B000_FV_1000_ListView";

    public static final String FC_4600_PhotoWallMainFVView = "FC_4600_PhotoWallMainFVView";
    //图片墙展示页面
    public static final String FC_4610_PhotoWallShowFVView = "FC_4610_PhotoWallShowFVView";
    //图片墙展示详情
    public static final String FC_4611_PhotoWallPhotoDetailFVView = "FC_4611_PhotoWallPhotoDetailFVView";
    //上传图片页面
    public static final String FC_4620_UploadPhotoFVView = "FC_4620_UploadPhotoFVView";

    public static final String ArticlesListBaseFVView = "ArticlesListBaseFVView";

    public static final String FVCSSchoolView = "FVCSSchoolView";

    public static final String FVNoticeList = "FVNoticeList";
    public static final String FVGroupDepartmentList = "FVGroupDepartmentList";
    public static final String FCA210PoiView = "FCA210PoiView";
    public static final String FCA000PoiView = "FCA000PoiView";
    public static final String FV3000TabContainer = "FV3000TabContainer";
    public static final String FV3200TabContainer = "FV3200TabContainer";
    /**
     * As everywhere in this class, the value equals the identifier. Renaming a field without
     * editing its literal leaves the key string unchanged.
     */
    public static final String FV_2000_GridViewHunting = "FV_2000_GridViewHunting";
}
