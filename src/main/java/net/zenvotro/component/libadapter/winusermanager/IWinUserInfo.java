/*
 * Defines the keys of a per-user key-value store and the operations that read and write it. Typed
 * put and get methods are keyed by these string constants, and there are list accessors for
 * addresses, child records and share parameters, plus a JSON export. Every field is a public
 * static final constant whether or not it says so, because interface fields always are. Because
 * each key is a plain string, two constants with the same value name the same stored entry.
 */
package net.zenvotro.component.libadapter.winusermanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ScoreData;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;

import org.json.JSONArray;

/**
 * 本接口的作用是用于保存或者获取用户信息
 * <p>包括{@link #put(String, String)}，保存key-value</p>
 * <p>{@link #getString(String)}，通过key获取相对应的value值</p>
 *
 */
public interface IWinUserInfo {

	//关于用户用户信息,首先需要正确的登录才有，其它方式均无
	public String cardNo = "cardNo";
	public String customerId = "customerId";
	public String customerType = "customerType";
	public String mobile = "mobile";
	public String email = "email";
	public String telephone = "telephone";
	public String contact = "contact";
	public String identity = "identity";//导购0/顾客1/班主任2
	public String age = "age";//年龄
	public String inviter = "inviter";//推荐人
	public String iska = "iska";
	public String flag = "flag";
	public String actStatus = "actStatus";
	public String byDrugstoreInfoId = "byDrugstoreInfoId";
	public String adminID = "adminID";

	//userId
	public String custId = "custId";//登录用户ID（userID转移的）
	public String custSapId = "custSapId";//sap注册ID
	public String custNameEn = "custNameEn";//英文名
	public String name = "name";//名
	public String custTitle = "custTitle";//职称
	public String dataSource = "dataSource";//会员数据来源 1：导入导购
	public String custMarketCategory = "custMarketCategory";//推广类别
	public String custEnterYear = "custEnterYear";//入学年份
	public String custUniversity = "custUniversity";//大学
	public String custCollege = "custCollege";//学院
	public String custMajors = "custMajors";//专业

	public String memo = "memo";
	public String gender = "gender";//1,男 2,女 0,未知
	/**
	 * bodyweight holds the string weight, the same value as the weight constant, so both names
	 * read and write one entry.
	 */
	public String bodyweight = "weight";//体重
	public String address = "address";
	public String custAdrs = "custAdrs";
	public String custLinkAddr = "custLinkAddr";
	public String birthday = "birthday";
	public String preBirth = "preBirth";//用于记录预产期
	/**
	 * bodyheight holds the string stature, the same value as the stature constant, so both names
	 * address the same stored value.
	 */
	public String bodyheight = "stature";//身高
	public String province = "province";
	public String provinceId = "provinceId";
	public String city = "city";
	public String cityId = "cityId";
	public String area = "area";
	public String areaid = "areaid";
	public String regionCode = "regionCode";
	public String dealercode = "dealercode";
	public String company = "company";
	public String userName = "userName";
	public String nickName = "nickName";
	public String regSource = "regSource";//个人用户
	public String businessName = "businessName";
	public String majorBusinessCategory = "majorBusinessCategory";
	public String businessType = "businessType";

	public String isBind = "isBind";//是否绑定手机号
	public String headPic = "headPic";//头像
	public String isProfileComplete = "isProfileComplete";//资料是否完善
	public String title = "title";//地址
	public String addresses = "addresses";//地址列表
	public String babyinfo = "babyinfo";//小孩信息
	/**
	 * Same string as bodyheight; writing through either name overwrites the value read by the
	 * other.
	 */
	public String stature = "stature";//身高
	/**
	 * Same string as bodyweight; writing through either name overwrites the value read by the
	 * other.
	 */
	public String weight = "weight";

	/**
	 * The explicit static final here changes nothing; fields without it, such as weiboId, are
	 * constants too.
	 */
	public static final String totalbusiness = "totalbusiness";//累计积分
	public static final String monthtotalbusiness = "monthtotalbusiness";//当月积分
	public String weiboId = "weiboId";

	// BA需要
	public String businessLicense = "businessLicense";

	// 体验店
	public String dealermobile = "dealermobile";
	public String dealerstatus = "dealerstatus";
	public String invitecode = "invitecode";
	public static final String trainer = "trainer";//导购ID
	public static final String superior = "superior";//上级ID
	public String storeOpenTime = "storeOpenTime";
	public String storeCloseTime = "storeCloseTime";
	public String storeEmployeeNum = "storeEmployeeNum";
	public String storeArea = "storeArea";
	public String storeName = "storeName";

	public String regname = "regname";//注册（或绑定）男方姓名
	public String luckcode = "luckcode";

	public String distributorName = "distributorName";

	public static final String firstName = "firstName";
	public static final String lastName = "lastName";
	public static final String scantotalnum = "scantotalnum";
	public static final String avilableScore = "avilableScore";
	public static final String monthPoints = "monthPoints";
	public static final String totalPoints = "totalPoints";

	public static final String tag = "tag";

	//ScoreDetail
	public String orgId = "orgId";
	public String brandcode = "brandcode";

	public static final String crmredpacketinfolist = "crmredpacketinfolist";//资金信息明细
	public static final String invitedNum = "invitedNum";//推荐人数
	public static final String refrigeratorNum = "refrigeratorNum";//冰箱数量

	//持有人账号信息
	public static final String yhdAccount = "yhdAccount";
	public static final String password = "password";
	public static final String apFlag = "apFlag";
	public static final String apRoutineFlag = "apRoutineFlag";

	/***landingpage**/
	public static final String loginmethodID = "loginmethodID";//1表示登录，0表示注册
	public static final String openid = "openid";//微信ID
	public static final String weburl = "weburl";//分享地址

	public static final String usr = "usr";
	public static final String storename = "storename";
	public static final String storeid = "storeid";

	//dealer invite code info
	public static final String shareParams = "shareParams";
	public static final String isFirst = "isFirst";
	//增加订单提示音的设置保存字段
	public static final String orderSoundSwitch = "orderSoundSwitch";

	/**
	 * 存入String数据
	 */
	public void put(String key, String value);

	/**
	 *存入布尔型的值
	 */
	public void putBoolean(String key, boolean value);

	/**
	 * 存入int型的值
	 */
	public void putInt(String key, int value);

	/**
	 * 获取int型的值
	 * @return 返回int值
	 */
	public int getInt(String key);

	/**
	 * 获取bool型的值
	 * @return 返回bool值
	 */
	public boolean getBoolean(String key);

	/**
	 * 获取String型的值
	 */
	public String getString(String key);

	/**
	 * 得到用户班宝类型
	 * @return 用户班宝类型
	 */
	public int getDefaultAcvt();

	/**
	 * 得到用户id
	 * @return 用户id
	 */
	public String getId();


	/**
	 * 存入地址列表
	 */
	void putAddresses(String key, List<UserAddress> addresses);

	/**
	 * Addresses are written under a key that the caller supplies, but the reader takes only a
	 * Context and no key.
	 */
	ArrayList<UserAddress> getAddresses(Context context);

	void putBabyInfo(String key, List<UserBabyInfo> babyInfos);

	/**
	 * Like getAddresses, this reader takes a Context instead of the key that putBabyInfo is given.
	 */
	ArrayList<UserBabyInfo> getUserBabyInfo(Context applicationContext);

	public JSONArray toJSON();

	/**
	 * Score entries have no put method in this interface, so this list is their only accessor
	 * here.
	 */
	public List<ScoreData> getmScoreDataList();

	/**
	 * Declared among the methods, but it is still a constant key like those above.
	 */
	public static final String isSource = "isSource";

	//分享参数
	void putShareParam(String key, List<ShareParam> shareParams);

	/**
	 * Like the other list readers, this takes only a Context, while putShareParam takes a key.
	 */
	ArrayList<ShareParam> getShareParams(Context applicationContext);

	String getHeadPic();

}
