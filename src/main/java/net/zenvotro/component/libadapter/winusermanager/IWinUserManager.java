/*
 * Declares the user account service: registration in several forms, logins through separately
 * numbered request variants, logout, SMS codes, password changes, profile and employer updates,
 * and cached reads of the current user. Asynchronous operations report through IRequestListener,
 * BoxProtocolBase.IResultListener or UserEmployerListener, so their outcome arrives in a callback
 * rather than as a return value. The get...Direct and store...Direct pairs save and read raw
 * strings per Context and leave any parsing to the caller. The constants at the end are implicitly
 * public static final, like any interface field.
 */
package net.zenvotro.component.libadapter.winusermanager;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.BainfoModel;
import net.zenvotro.component.protocol.datamodle.M171Response;
import net.zenvotro.component.protocol.datamodle.M350Response;
import net.zenvotro.component.protocol.p1xx.model.g133.UserDetailInfo133;
import net.zenvotro.winbase.box.protocol.BoxProtocolBase;
import net.zenvotro.winbase.protocol.WinProtocolBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此接口的作用是用组件对外处理一系列操作的接口。
 * <p>比如说用户信息的获取，保存，用户基本操作</p>
 *
 */
public interface IWinUserManager {

	//返回加密后的密码
	public String hashPwd(String password);

	/**
	 * Because all these parameters are Strings, swapping two arguments still compiles; callers
	 * must follow the declared order exactly.
	 */
	public void registerWithBaby(String userName, String password, String
			verifyCode, String babyname,String babybirthday, String enrollGrade, String extra, IRequestListener listener);

	public void registeruser(String userName, String password, String
			verifyCode, String company, String sharedId, String luckcode, String title, String nickName,
			String extra, IRequestListener listener);

	public void activeBy122(String adminId, String mobile, String sId, String storeName,
							String platForm, String address, IRequestListener listener);

	/**
	 * The four register overloads are told apart by parameter count and by the HashMap or trailing
	 * Strings, so a call's arity picks the overload; a new all-String overload with an existing
	 * arity would not compile.
	 */
	void register(String userName, String password, String verifyCode, String ba_id,
				  String birthday, String birthbaby, String babybirthday,
				  String storebd, String storeName, String company, String extra, IRequestListener listener);

	void register(String userName, String password, String verifyCode,
					 String ba_id, String birthday, String birthbaby, String storebd, IRequestListener listener);

	/**
	 * This overload carries additional fields as a HashMap of String to String instead of a single
	 * extra String.
	 */
	void register(String userName, String password, String verifyCode,
				  String ba_id, String birthday, String birthbaby, String storebd, HashMap<String, String> extras,
				  IRequestListener listener);

	void register(String userName, String password, String verifyCode,
			  String ba_id, String birthday, String birthbaby,
			  String storebd, String storeName, IRequestListener listener);

	void registerOnwer(String userName, String password, String verifyCode,
					   String mobile, String email, String storebd, String tradecode, String storeName,
					   IRequestListener listener);

	public boolean isLogin();

	public void login102(String userId, String pwd, IRequestListener listener);

	public void logout133();

	public void login105(String userId, String pwd, long time, int type, IRequestListener listener);

	public void login894(String userId, String pwd, IRequestListener listener);

	void userLogin177(String userName, String cardNo, IRequestListener listener);

	public void logout(Context context);

	public void getSmsCode(String userId, int type, IRequestListener listener);

	public void loadUserInfo(IRequestListener listener);

	public void loadUserInfo(IRequestListener listener, String userName, String cardNo);

	void loadUser133(String userId, String pwd, String oldpwd, IRequestListener listener);

	UserDetailInfo133 getUserInfo133();

	void loadUser159(String userId, String usedSID, IRequestListener listener);

	/**
	 * Takes and returns a plain int; this interface declares NEVER_LOGIN, FIRST_LOGIN and
	 * MANY_LOGIN as the ints 0, 1 and 2.
	 */
	int getUserFirstLogin(Context context);

	void storeUserFirstLogin(Context context, int loginState);

	IWinUserInfo getUserInfo();

	public boolean isFirstLogin();

	public boolean isCouponUsed(String id);

	public void setCouponUsed(String id);

	public void uploadEvent11433();

	public UserInfoWithChilds getUserChild();

	/**
	 * These save methods declare JSONException, so callers must catch or propagate it.
	 */
	public void saveUser177(Context context, JSONObject json) throws JSONException;

	public void saveUser894(Context context, String result) throws JSONException;

	public void saveUser101(Context context, String type, String result) throws JSONException;

	/**
	 * The longer overload adds name and email after the listener; both overloads take the picture
	 * both as bytes and as a path.
	 */
	public void updateUserInfo(JSONArray updateItems, byte[] imgByte, String imgPath,
			IRequestListener listener, String name, String email);

	public void updateUserInfo(JSONArray updateItems, byte[] imgByte, String imgPath,
								   IRequestListener listener);

	/**
	 * Employer calls use a UserEmployerListener typed by their result: a list for the query, and
	 * one M171Response for add, update and delete.
	 */
	public void getUserEmployers(String type, UserEmployerListener<List<M171Response>>
			listener);

	public void getUserIdentity(String type, String id, UserEmployerListener<List<M350Response>>
			listener);

	public void addEmployer(String sID, M171Response employer,
			UserEmployerListener<M171Response> listener);

	public void updEmployer(String usedSID,
			M171Response employer, UserEmployerListener<M171Response>
			listener);

	public void delEmployer(String usedSID, M171Response employer,
			UserEmployerListener<M171Response> listener);

	public void clearAllUserInfos(Context context);

	void resetPassword(String user, String password,
			String code, IRequestListener listener);

	void modifyPassword(String user, String confirmPassword,
			IRequestListener listener);

	/**
	 * The final modifier on the parameters of an abstract method has no effect on callers or
	 * implementations.
	 */
	void invokeStore(String function, final String key, final JSONObject param,
			final IRequestListener listener);

	/**
	 * The Box variants report through BoxProtocolBase.IResultListener instead of IRequestListener.
	 */
	void userLogin11177(String custid, String password, BoxProtocolBase.IResultListener listener);

	void loginEnterprise(String sessionId, String userId, IRequestListener listener, int type);

	void modifyPasswordEnterprise(String custid, String newPassword, IRequestListener listener);

	void modifyPwd11107(String custid, String oldpwd, String newpwd, BoxProtocolBase.IResultListener listener);

	void sendMsg11370(String cust, String mobile, int smsFlag, int type, BoxProtocolBase.IResultListener listener);

	void recognizeCounterMember(String storeID, String storeName, String memCardNo, String phone, IRequestListener listener);

	void acquireCounterActivateSMSCode(WinProtocolBase winProtocolBase, IRequestListener listener);

	/**
	 * Overloads getSmsCode by adding a trailing customerId; the first parameter is named mobile
	 * here but userId in the shorter form.
	 */
	public void getSmsCode(String mobile, int type, IRequestListener listener, String customerId);

	public void updateStudentUserInfo(JSONArray updateItems, byte[] upload,
			String localAvatarPicPath, String babyBirth, String babyName, String enrollGrade, String babyGender,
			IRequestListener listener);

	void userLogin11101(String username, String password, int loginType, BoxProtocolBase.IResultListener
			resultListener);

	/**
	 * Each Direct pair stores and returns an unparsed string for the given Context; the
	 * order-detail pair also takes an orderId.
	 */
	String getUserInfoDirect(Context context);

	void storeUserInfoDirect(Context context, String userInfo);

	String getUserDetail133Direct(Context context);

	void storeUserDetail133Direct(Context context, String userInfo);

	String getMemberInfoDirect(Context context);

	void storeMemberInfoDirect(Context context, String userInfo);

	String getScoreDetailDirect(Context context);

	void storeScoreDetailDirect(Context context, String scoreDetail);

	String getOrdersDirect(Context context);

	void storeOrdersDirect(Context context, String orders);

	String getOrderDetailDirect(Context context, String orderId);

	void storeOrderDetailDirect(Context context, String orderId, String orderDetail);

	String getBaUserInfoDirect(Context context);

	void storeBaUserInfoDirect(Context context, String baUserInfo);

	String getScoreDirect(Context context);

	void storeScoreDirect(Context context, String score);

	String getBaInfoModelDirect(Context context);

	void storeBaInfoModelDirect(Context context, String baInfoModel);

	String getAddressesDirect(Context context);

	void storeAddressesDirect(Context context, String addresses);

	String getParentInfoWithChildDirect(Context context);

	void storeParentInfoWithChildDirect(Context context, String parentInfoWithChild);

	void updateBaInfo(String name, byte[] upload, String portrait, IRequestListener listener);

	void changemobilenum(String customerId, String oldNum, String newNum, String password, IRequestListener listener);

	void storeString(Context context, String key, String type);

	String getStoredString(Context context, String key);

	boolean hasBabyInfo();

	/**
	 * Here static is implicit; each of these fields is a public static final constant.
	 */
	static String STORE_DIRECT_PERSONAL_INFO = "personalInfo";
	static String STORE_DIRECT_PERSONAL_INFO_ORDERS = "personalInfo_orders";
	static String STORE_DIRECT_BA_PERSONAL_INFO = "baPersonalInfo";
	static String ANONYMOUS_USERNAME = "anonymous";
	static String ANONYMOUS_PWD = "anonymous_123";
	/**
	 * The three login-state ints run from 0 to 2 in the order never, first, many.
	 */
	static int NEVER_LOGIN = 0;
	static int FIRST_LOGIN = 1;
	static int MANY_LOGIN = 2;

	/**
	 * Returns the model object, while getBaInfoModelDirect returns a raw string; both take a
	 * Context.
	 */
	public BainfoModel getBaInfoModel(Context context);
	public void storeBaInfoModel(Context context,
			BainfoModel bainfoModel);

	/**
	 * Takes no Context, unlike getBaInfoModel; getList761 after it marks its Context parameter
	 * final, which callers cannot observe.
	 */
	BaUserInfo getBaUserInfo();

	/**
	 * 获取scoredetail
	 */
	public void getList761(final Context context, String page, String brandcode,
			String custid, IRequestListener listener);
}
