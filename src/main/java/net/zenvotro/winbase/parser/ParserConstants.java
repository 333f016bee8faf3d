/*
 * Holds the parser package's shared constants: a default charset name, three descriptive company
 * strings, integer result codes, and integer type codes for requests, pushed messages and client
 * actions. Every member is a public static final field with a constant initializer and the class
 * has no methods, so it keeps no state and other code reads the values directly. The codes are
 * plain ints grouped by name prefix: ERROR_CODE_, GET_TYPE_ (with GEt_TYPE_790 spelled as it
 * stands), POST_TYPE_, MSG_TYPE_, ACTION_TYPE_ and HIDDEN_TYPE_, plus the small GETINFO to
 * GETVIDEO set. No two values are equal across the GET, POST, MSG, ACTION and HIDDEN groups, but
 * the error codes and the small request set do overlap.
 */
package net.zenvotro.winbase.parser;

/**
 * All fields here are compile-time constants, so javac copies each value into every class that
 * references it. After changing a value, recompile every class that uses it, or an older class
 * file will keep the old number. Since the codes are bare ints rather than an enum, the compiler
 * cannot stop an error code being passed where a request type is expected.
 */
public class ParserConstants {

    /**
     * The charset is kept as a name string, not a Charset object. APIs that take a name, such as
     * String.getBytes(String), declare the checked UnsupportedEncodingException, and callers must
     * handle it even though every Java runtime must support UTF-8.
     */
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 公司全称
     */
    public static final String COMPANY_NAME = "examplecorp";
    public static final String COMPANY_ADDR = "1 Example Road, Example District, Example City";
    public static final String COMPANY_SITE = "http://www.examplecorp.example";

    // 错误码
    public static final int ERROR_CODE_UNLIMITED = -1;


    /**
     * This code has the same value, -1, as ERROR_CODE_UNLIMITED just above. An equality test
     * cannot tell the two apart, and a switch over error codes can list only one of them, because
     * two case labels with the same constant do not compile.
     */
    public static final int ERROR_CODE_NETWORK_FAILED = -1;

    /**
     * Success is 0, which is also the value of GETINFO below. A raw 0 therefore only has meaning
     * once the caller knows which group it came from.
     */
    public static final int ERROR_CODE_SUCCESS = 0;

    public static final int ERROR_CODE_UNKNOWN = 1;

    public static final int ERROR_CODE_EXTENDING_LENGTH = 3;

    public static final int ERROR_CODE_DECODE_BASE64_FAILURE = 4;

    public static final int ERROR_CODE_DECRYPT_CONTENT_FAILURE = 5;

    public static final int ERROR_CODE_UNZIP_CONTENT_FAILURE = 6;

    public static final int ERROR_CODE_ERROR_FORMAT_JSON = 7;

    public static final int ERROR_CODE_UNMATCH_JSON = 8;

    public static final int ERROR_CODE_TOKEN_NOTFOUND = 9;

    public static final int ERROR_CODE_DECRYPT_FILE_FAILURE = 11;

    public static final int ERROR_CODE_PARSER_NOTFOUND = 12;

    /**
     * The low error codes are not declared in numeric order: 10 comes after 11 and 12. Read the
     * whole group before choosing a new value, so it cannot collide with one of these or with the
     * -1 pair.
     */
    public static final int ERROR_CODE_LENGTH_FILE_UNMATCH = 10;

    /**
     * The login and device checks use a separate five-digit band, 10101 through 10104, with
     * consecutive values. They stay apart from the single- and double-digit codes above.
     */
    public static final int ERROR_CODE_USER_PWD_INVALID = 10101;

    public static final int ERROR_CODE_IMEI_NOTFOUND = 10102;
    public static final int ERROR_CODE_IMEI_USER_UNMATCH = 10103;

    public static final int ERROR_CODE_SW_VERSION_UNMATCH = 10104;

    /**
     * At 757006 this is the largest error code and lies far outside the other bands. It is still
     * compared as a plain int, like the rest.
     */
    public static final int ERROR_CODE_PRODUCT_UNFOUND = 757006;

    /**
     * 数据请求的类型
     */
    public static final int GETINFO = 0x00;

    /**
     * GETINFO to GETVIDEO run 0 to 3, written in hex. They share values with the error codes:
     * POSTINFO equals ERROR_CODE_UNKNOWN (1) and GETINFO equals ERROR_CODE_SUCCESS (0). Comparing
     * across these groups will match by accident.
     */
    public static final int POSTINFO = 0x01;

    public static final int GETIMAGE = 0x02;

    public static final int GETVIDEO = 0x03;

    /**
     * 企业登录
     */
    public static final int GET_TYPE_101_ENTERPRISE_LOGIN = 101;
    /**
     * 用户登陆
     */
    public static final int GET_TYPE_102_USER_LOGIN = 102;
    /**
     * 普通用户注册
     */
    public static final int GET_TYPE_103_REGISTER_USER = 103;
    /**
     * 判断该用户手机是否已注册
     */
    public static final int GET_TYPE_104_QUERY_USER_INFO = 104;
    /**
     * 第三方登录
     */
    public static final int GET_TYPE_105_LOGIN_USER_INFO = 105;
    /**
     * 删除用户
     */
    public static final int GET_TYPE_106_DELETE_USER = 106;
    /**
     * 修改密码
     */
    public static final int GET_TYPE_107_MODIFIY_USER_PWD = 107;
    /**
     * 保存用户地址
     */
    public static final int GET_TYPE_108_SAVE_USER_ADDRESS = 108;
    /**
     * 更新用户地址
     */
    public static final int GET_TYPE_109_UPDATE_USER_ADDRESS = 109;
    /**
     * 专柜激活
     */
    public static final int GET_TYPE_110_ACQUIRE_COUNTER_ACTIVATE_SMSCODE = 110;
    /**
     * 查询用户地址列表
     */
    public static final int GET_TYPE_111_QUERY_USER_ADDRESS = 111;
    /**
     * 查看积分
     */
    public static final int GET_TYPE_112_QUERY_USER_SCORE = 112;
    /**
     * 获取找回密码中心验证码
     */
    public static final int GET_TYPE_113_ACQUIRE_PWD_RESET_SMS_CODE = 113;
    /**
     * 短信验证
     */
    public static final int GET_TYPE_115_FOUND_PWD_BY_SMS_CODE = 115;
    /**
     * 积分添加记录
     */
    public static final int GET_TYPE_117_QUERY_SCORE_LIST = 117;
    /**
     * 查询所有历史订单
     */
    public static final int GET_TYPE_118_QUERY_HISTORY_ORDER_ALL = 118;
    /**
     * 查看订单详情
     */
    public static final int GET_TYPE_119_QUERY_ORDER_DETAIL = 119;
    /**
     * 专柜导购激活
     */
    public static final int GET_TYPE_120_CHECK_COUNTER_USER = 120;
    /**
     * 获取会员信息
     */
    public static final int GET_TYPE_121_QUERY_USER_MEMBER_INFO = 121;
    /**
     * 导购激活
     */
    public static final int GET_TYPE_122_ACTIVATE_COUNTER_USER = 122;
    /**
     * 查看兑换历史记录
     */
    public static final int GET_TYPE_123_QUERY_HISTORY_GIFT_ALL = 123;
    /**
     * 邮箱验证
     */
    public static final int GET_TYPE_125_FIND_PWD_BY_EMAIL = 125;
    /**
     * 签到
     */
    public static final int GET_TYPE_126_CHECK_IN = 126;
    /**
     * 绑定淘宝账户
     */
    public static final int GET_TYPE_127_BIND_TAOBAO_ACCOUNT = 127;
    /**
     * 查询参加过的淘宝活动
     */
    public static final int GET_TYPE_128_QUERY_HISTORY_TAOBAO_ORDER_ALL = 128;
    /**
     * 查询淘宝APP的信息
     */
    public static final int GET_TYPE_129_QUERY_TAOBAO_APP_INFO = 129;
    /**
     * For every type constant whose name carries a number, that number equals the value. For
     * example, GET_TYPE_130_INSTALL_MESSAGES is 130. Keep this rule when adding codes, because the
     * name is how readers find a code's value.
     */
    public static final int GET_TYPE_130_INSTALL_MESSAGES = 130;//get messages from server
    public static final int GET_TYPE_131_QUERY_MEMBER_INTEGRAL = 131;//query member integral
    public static final int GET_TYPE_132_QUERY_COUPON = 132;//query coupon
    public static final int GET_TYPE_133_MECITY_USER_INFO = 133;
    public static final int GET_TYPE_134_GET_USER_INFO = 134;//获取个人信息

    /**
     * The suffix QUERY_USE_INFO_ALL appears here and again on 177, so only the number in the name
     * tells the two constants apart. Copy the full name when referring to either one.
     */
    public static final int GET_TYPE_135_QUERY_BIND_MEMBER_INFO = 135;//绑定会员卡后查询会员信息
    public static final int GET_TYPE_136_QUERY_BIND_BA_INFO = 136;//绑定会员卡后查询APP会员信息

    public static final int GET_TYPE_137_MODIFY_MEMBER_REMARKORTAG = 137;//添加或修改会员标签备注
    public static final int GET_TYPE_138_QUERY_MEMBER_ESTIMATE_RECORDS = 138;//移动端查看估价记录
    public static final int GET_TYPE_139_QUERY_MEMBER_PURCHASE_RECORDS = 139;//查看会员购买记录
    public static final int GET_TYPE_140_LOGIN_OUT = 140;//会员注销
    public static final int GET_TYPE_141_MODIFY_VISIT_REMIND = 141;//编辑回访提醒
    public static final int GET_TYPE_142_COMPLAINTS_OR_EVALUATION = 142;//投诉或评价列表

    public static final int GET_TYPE_143_APPOINTMENT_INFO = 143;//服务信息列表
    public static final int GET_TYPE_144_COMMENT = 144; //赞
    public static final int GET_TYPE_145_SCHEDULING_INFORMATION = 145;//排单信息

    public static final int GET_TYPE_149_IS_REGISTED = 149;//判断是否已注册
    public static final int GET_TYPE_152_ADDRESS_MANAGER = 152;//收货地址管理
    public static final int GET_TYPE_153_OBTAIN_IMAGE_TEXT_LIST = 153;//获取植觉图文直播列表
    public static final int GET_TYPE_155_GET_VERIFY_CODE = 155;//获取验证码重置密码
    public static final int GET_TYPE_156_SEND_VERIFY_CODE = 156;//计时器

    /**
     * This code and 158 and 155 all end in _GET_VERIFY_CODE, and they differ only by their number.
     * Here 159 is declared before 158, so declaration order does not follow value order.
     */
    public static final int GET_TYPE_159_GET_VERIFY_CODE = 159;//重置密码验证验证码
    public static final int GET_TYPE_158_GET_VERIFY_CODE = 158;//重置密码新密码

    public static final int GET_TYPE_169_UPDATE_PASSWORD_CODE = 169;// 重置密码
    public static final int GET_TYPE_170_REGISTER_USER = 170;//普通用户注册
    public static final int GET_TYPE_171_RETAIL_DEALER_PERSON_MNG = 171;//零售经销商下员工人员管理

    public static final int GET_TYPE_172_QUERY_DOCTOR_LIST = 172;//查看机构下的所有医生
    public static final int GET_TYPE_175_QUERY_USE_INFO_ALL = 175;// 用户信息查询

    public static final int GET_TYPE_177_QUERY_USE_INFO_ALL = 177;// 品牌基本信息
    public static final int GET_TYPE_178_QUERY_USE_INFO = 178;// 用户信息查询
    public static final int GET_TYPE_179_QUERY_USE_STATE = 179;// 用户状态查询
    public static final int GET_TYPE_181_QUERY_O_COIN_VALUE = 181;// O币获取数量查询
    public static final int GET_TYPE_182_OBTAIN_O_COIN = 182;// O币获取

    /**
     * The O coin codes in this stretch are 181, 182, 184 and 185. They are not consecutive, so do
     * not compute one from another by adding 1.
     */
    public static final int GET_TYPE_184_O_COIN_EXCHANGE = 184;// O币兑换

    public static final int GET_TYPE_185_O_COIN_EXCHANGE_RECORD = 185;// O币兑换记录


    public static final int GET_TYPE_186_MASTERMENU = 186;// 微信主菜单
    public static final int GET_TYPE_187_ARTICLELISTS = 187;// 文章
    public static final int GET_TYPE_188_ARTICLE_DETAIL = 188;// 文章详情
    public static final int GET_TYPE_189_UGC_LIST = 189;// UGC列表

    public static final int GET_TYPE_190_UGC_ARTICLE_DETAIL = 190;// UGC文章详情
    public static final int GET_TYPE_191_UGC_OR_ARTICLE_PARISE = 191;// UGC或文章点赞
    public static final int GET_TYPE_192_UGC_OR_ARTICLE_COLLECTION = 192;// UGC或文章收藏


    /**
     * Codes 190 to 196 cover UGC and article actions. Reading the names, 192 adds a favourite, 193
     * gets favourites and 194 removes one. They are distinct values, so a handler must check for
     * each one separately.
     */
    public static final int GET_TYPE_193_GAIN_UGC_OR_ARTICLE_COLLECTION = 193;// UGC或文章获得收藏
    public static final int GET_TYPE_194_DEL_UGC_OR_ARTICLE_COLLECTION = 194;// UGC或文章取消收藏
    public static final int GET_TYPE_195_UGC_OR_ARTICLE_BROWSE = 195;// UGC或文章浏览
    public static final int GET_TYPE_196_ARTICLE_JOIN_NUM = 196;// 文章转发获得分享数
    public static final int GET_TYPE_197_COUPON_SEND = 197;// 已领取PAS优惠劵分析数据上传
    public static final int GET_TYPE_198_COUPON_QUERY = 198;// 优惠劵查询
    public static final int GET_TYPE_199_DELETE_USER_ADDRESS = 199;// 删除用户地址
    /**
     * 品牌配送部分
     */
    public static final int GET_TYPE_210_GET_BRD_DIST_DASH = 210;
    /**
     * The brand distribution group shown here has the values 210, 212 to 215, 219 and 220. The
     * group is not a continuous range, so a check such as value between 210 and 220 would also
     * match numbers that belong to no constant here.
     */
    public static final int GET_TYPE_212_GET_BRD_DIST_ORDERS = 212;
    public static final int GET_TYPE_213_GET_BRD_DIST_LIST = 213;
    public static final int GET_TYPE_214_GET_BRD_DIST_DETAIL = 214;
    public static final int GET_TYPE_215_GET_BRD_DIST_PRODS = 215;
    public static final int GET_TYPE_219_GET_BRD_STORES = 219;
    public static final int GET_TYPE_220_GET_ACVT_STORES = 220;
    public static final int GET_TYPE_281_GET_SALERS = 281;
    //皮肤仪，扫黛
    public static final int GET_TYPE_289_TODAY_TASK = 289;//今日任务
    /**
     * 289 to 293 form one run of consecutive values, between GET_TYPE_281 and the 301 group. None
     * of them collides with MSG_TYPE_299_OTHERS, which falls in the same hundreds band.
     */
    public static final int GET_TYPE_290_ATTENTION_INFO = 290;//推送关注内容
    public static final int GET_TYPE_291_PHOTOQUERY = 291;//图片搜索
    public static final int GET_TYPE_292_ATTENTION_SCANNER_INFO = 292;//关注内容登陆扫描后的信息
    public static final int GET_TYPE_293_DRUG_RECORD = 293;//用药记录
    //五位CRM部分：301VIP的升级更新
    public static final int GET_TYPE_301_UPDATE = 301;
    //五位CRM部分：302查拍照策略接口
    public static final int GET_TYPE_302_STRATEGY = 302;
    //五位CRM部分：303MDM查询策略
    public static final int GET_TYPE_303_MDM_STRATEGY = 303;
    //五位CRM部分：304MDM内容管理(app管理)
    public static final int GET_TYPE_304_MDM_CONTENT_MANAGE = 304;
    //五位CRM部分：305MDM内容下载
    public static final int GET_TYPE_305_MDM_CONTENT_DOWNLOAD = 305;
    //五位CRM部分：307手术预约/入住信息
    public static final int GET_TYPE_307_QUERY_POINTMENT_INFO = 307;
    //五位CRM部分：309运动推荐
    public static final int GET_TYPE_309_GET_DIETSPORT_RECOMMANDATION = 309;
    //五位CRM部分：312查询合约信息
    public static final int GET_TYPE_312_QUERY_CONTRACT = 312;
    //五位CRM部分：313合约参与人信息
    public static final int GET_TYPE_313_QUERY_CONTRACT_INVOLVESTATE = 313;
    //五位CRM部分：314查询历史步数
    public static final int GET_TYPE_314_QUERY_FRIENDS = 314;
    //五位CRM部分：315查询好友所用时间范围
    public static final int GET_TYPE_315_QUERY_ACHIEVEINTERVAL = 315;
    //五位CRM部分：316微信企业号获取好友合约信息
    public static final int GET_TYPE_316_QUERY_FRIEND_CONTRACTS = 316;
    //五位CRM部分：317合约创建获取好友列表
    public static final int GET_TYPE_317_QUERY_FRIENDS = 317;
    //五位CRM部分：318IOS获取通讯录信息及配置信息
    public static final int GET_TYPE_318_MDM_DEVICE_INFO_CONFIG = 318;
    //五位CRM部分：319IOS获获取预报警信息
    public static final int GET_TYPE_319_QUERY_OIL_PRICE = 319;

    //即时通信
    public static final int GET_TYPE_320_MESSAGE_LIST = 320; //获取消息列表
    /**
     * The instant messaging queries take the consecutive values 320 to 326. The upload code right
     * after them, 329, uses the POST prefix even though it sits among GET codes.
     */
    public static final int GET_TYPE_321_MESSAGE_DETAIL = 321; //获取消息详细
    public static final int GET_TYPE_322_CONTACT_LIST = 322; //获取联系人和群列表
    public static final int GET_TYPE_323_CONTACT_DETAIL = 323; //获取联系人详细信息
    public static final int GET_TYPE_324_GROUP_DETAIL = 324; //获取群组详细信息
    public static final int GET_TYPE_325_HISTORY_MESSAGE = 325; //获取历史聊天记录
    public static final int GET_TYPE_326_ADD_FRIEND = 326; //获取添加好友请求

    //图片上传
    public static final int POST_TYPE_329_UPLOAD_IMAGE = 329; //上传图片

    //获取广告信息
    public static final int GET_TYPE_330_ADVERT = 330; //获取广告信息
    /**
     * 330 to 334 are consecutive. The 33x band is GET only, while 329 just before it is a POST
     * code.
     */
    public static final int GET_TYPE_331_ARTICLE_LIST = 331; //获取文章列表
    public static final int GET_TYPE_332_QUERY_GAME_RANKLIST = 332; // 游戏排名
    public static final int GET_TYPE_333_QUERY_FEEDBACK = 333; // 游戏反馈
    public static final int GET_TYPE_334_QUERY_GAME_INFO = 334; // 游戏信息显示

    public static final int GET_TYPE_341_CHANGE_PHONE_NUM = 341;// 苹果审核更换手机号码

    public static final int GET_TYPE_349_SECRAP = 349;// 获取关注的Ser类别信息

    public static final int GET_TYPE_350_SELECT_IDENTITY = 350;// 选择身份和初次体检信息（VP定制版）
    public static final int GET_TYPE_353_GET_DIETSPORT_RECORD = 353;// 获取饮食运动详情

    /**
     * This name carries only its number, as does GET_TYPE_360 below. Code that uses it must go by
     * the value 358 alone.
     */
    public static final int GET_TYPE_358 = 358;// 医院查询

    public static final int GET_TYPE_360 = 360;// 获取预约信息

	public static final int GET_TYPE_362_SCHEDULE = 362;

	public static final int GET_TYPE_365_SCHEDULE = 365;

    public static final int GET_TYPE_366_HEALTH_LOG = 366;
    public static final int GET_TYPE_368_BEACON_ATTENDANCE_LIST = 368;

    /**
     * 370 to 376 are consecutive values. From 372 to 375 they share the WINBEACON part of the
     * name, and 376 does not.
     */
    public static final int GET_TYPE_370_PUSH_MESSAGES = 370;// 获取推送消息列表
    public static final int GET_TYPE_371_GET_COUPON_LIST = 371;// 获取优惠券
    public static final int GET_TYPE_372_GET_WINBEACON_INFO = 372;// 根据eddystonenamespace获取WinBeacon信息及功能列表
    public static final int GET_TYPE_373_GET_WINBEACON_POI_LIST = 373;// 获取最近微信门店列表
    public static final int GET_TYPE_374_GET_WINBEACON_POSITION = 374;// 获取位置数据
    public static final int GET_TYPE_375_GET_WINBEACON_PRODUCT_LIST = 375;//获取产品列表
    public static final int GET_TYPE_376_GET_ACVT = 376;//获取活动信息
    public static final int GET_TYPE_381_QUERY_RECOMMEND_PRD = 381; // 查询推荐产品
    public static final int GET_TYPE_382_CALENDAR_DETAIL = 382; // 在家安心计划的详细内容
    public static final int GET_TYPE_383_CALENDAR_LIST = 383; // 在家安心计划的日历列表
    public static final int GET_TYPE_384_COUPON = 384; // 优惠券
    public static final int GET_TYPE_385_POI_LIST = 385; // 获取门店列表
    public static final int GET_TYPE_386_POI_DETAIL = 386; // 获取门店详情
    public static final int GET_TYPE_387_ONTENT_COMMENTS = 387;
    public static final int GET_TYPE_388_APPS_MANAGEMENT = 388;

    /**
     * 389 and 390 carry no description besides their names. Their values run on directly from 388
     * and continue into 391.
     */
    public static final int GET_TYPE_389_WS_ADDRESS = 389;
    public static final int GET_TYPE_390_CRYPTO_KEY = 390;

    public static final int GET_TYPE_391_GET_STOCK = 391;//获取库存信息
    public static final int GET_TYPE_392_SHARE = 392;//打到圈子

    // 获取资源树
    public static final int GET_TYPE_393_RESOURCE_TREE = 393;

    public static final int GET_TYPE_394_MEMBER_INFO = 394;

    public static final int GET_TYPE_395_CITY_CODE_WEATHER = 395;// 根据城市代码获取当前天气

    public static final int GET_TYPE_396_HISTORY_WEATHER = 396;// 根据城市代码获取历史天气

    public static final int GET_TYPE_397_WEATHER = 397;// 根据经纬度获取当前天气

    public static final int GET_TYPE_398_DOWNLOAD = 398;// 下载控制

    /**
     * Both 399 and 499 end in _OTHERS. 495 and 496 keep the GET prefix even though they fall
     * within the 4xx band used mostly by POST codes, so the prefix does not follow from the
     * numeric range.
     */
    public static final int GET_TYPE_399_OTHERS = 399;// 其他待确定的内容
    public static final int GET_TYPE_495_DELETE_TOPIC = 495;// 删除我的话题
    public static final int GET_TYPE_496_DELETE_COMMENT = 496;// 删除我的评论
    public static final int GET_TYPE_499_OTHERS = 499;// 其他待确定的内容
    // 优惠券绑卡
    public static final int GET_TYPE_655_BUND_BANK_CARD = 655;
    //商城产品列表(经销商产品列表，产品经销商列表)
    public static final int GET_TYPE_701_PRODUCT_LIST = 701;
    //产品分类标签
    public static final int GET_TYPE_702_PRODUCT_CATEGORYS = 702;
    //商品详情
    public static final int GET_TYPE_703_PRODUCT_DETAIL = 703;
    //购物车操作
    public static final int POST_TYPE_704_SHOPPING_CAR = 704;
    //移除购物车中的商品
    public static final int POST_TYPE_705_SHOPPING_CAR = 705;
    //拉取购物车中的商品
    public static final int GET_TYPE_706_CONSUMPTION_LIST = 706;
    //获取首页图片、优惠券、经销商信息
    public static final int GET_TYPE_707_INDEX_CAROUSEL_IMGS = 707;
    //宝贝返利
    public static final int GET_TYPE_708_BABY_REWARD = 708;
    //提交订单
    public static final int GET_TYPE_709_SUBMIT_ORDER = 709;
    //搜索时，返回默认经销商
    public static final int GET_TYPE_714_DEFAULT_DEALERS = 714;
    //查询分类标签的筛选条件
    public static final int GET_TYPE_717_PRODUCT_CONDITION = 717;
    //查询活动列表
    public static final int GET_TYPE_720_PROMOTION_LIST = 720;
    //提交评论和晒图
    public static final int GET_TYPE_723_PROD_COMMENT = 723;
    //添加、移除收藏夹
    public static final int GET_TYPE_725_PROD_FAVOURITE_OPERATE = 725;
    //查询收藏夹列表
    public static final int GET_TYPE_726_GET_WILLLIST = 726;
    //查询热门搜索列表
    public static final int GET_TYPE_727_PROD_SEARCH_HOT_KEY = 727;
    //设置默认配送方式及邮费
    public static final int GET_TYPE_733_POST_PRICE = 733;
    //设置默认配送方式及邮费时，返回商品总金额
    public static final int GET_TYPE_734_PROD_GET_TOTALPRICE = 734;
    //银行支付方式
    public static final int GET_TYPE_736_PROD_BANK_PAY = 736;
    //使用优惠券前验证优惠券信息
    public static final int GET_TYPE_737_VALIDATE_COUPON_INFO = 737;
    //使用优惠券
    public static final int GET_TYPE_738_USE_COUPON_INFO = 738;
    //查询体检码
    public static final int GET_TYPE_743_EX_CERTI = 743;
    //置换券兑换
    public static final int GET_TYPE_744_EX_CHANGE = 744;
    //置换券兑换记录
    public static final int GET_TYPE_745_EX_CHANGE_RECORD = 745;
    /**
     * 748 has no description besides its name. It is declared in value order between 745 and 751.
     */
    public static final int GET_TYPE_748_GET_AREA_CODE = 748;
    //获取经销商店铺过滤器
    public static final int GET_TYPE_751_GET_STORE_FILTER = 751;
    //会员积分兑换
    public static final int GET_TYPE_752_AYS_USER_ACTIVITE = 752;
    //返回商品活动码
    public static final int GET_TYPE_753_GET_PROD_CODE = 753;
    //获取智能导购消费券的筛选条件
    public static final int GET_TYPE_755_MALL_COUPON_FILTERS = 755;
    //根据商品条形码获取商品信息
    public static final int GET_TYPE_757_OBTAIN_PRODUCTINFO_BY_BARCODE = 757;
    // 查询终端零售经销商下的店铺列表
    public static final int GET_TYPE_760_RETAIL_DEALER_STORES = 760;
    //零售同单号下已领取的消费券
    public static final int GET_TYPE_763_RETAIL_ORDER_COUPONS = 763;
    //获取商品在所有经销商中的最低价
    public static final int GET_TYPE_764_RETAIL_PRICE_QUERY = 764;
    // 扫一扫  扫二维码零售
    public static final int GET_TYPE_768_SCAN_CODE = 768;
    //系统给用户的消费提示
    public static final int GET_TYPE_769_PAY_TIPS = 769;
    //查看该商品的评价列表
    public static final int GET_TYPE_770_PROD_COMMENT = 770;
    //消费券分享信息点
    public static final int GET_TYPE_771_SHARE_CONTENT = 771;
    // 获取课程一级目录  (MED_TYPE=4)
    public static final int GET_TYPE_791_COURSE_FIRST = 791;
    // 获取课程二级目录  (MED_TYPE=5)
    public static final int GET_TYPE_792_COURSE_SECOND = 792;
    // 获取课程三级目录链接 (MED_TYPE=6)
    public static final int GET_TYPE_793_COURSE_THIRD = 793;
    //删除新的状态
    public static final int GET_TYPE_794_REMOVE_NEW = 794;
    //商城中根据关键字查询商品
    public static final int GEt_TYPE_790_SEARCH_PRODUCT_LISt = 790;
    //查询经销商积分活动
    public static final int GET_TYPE_886_PROMOTION_ACTIVITY = 886;
    //用户登录
    public static final int GET_TYPE_894_USER_LOGIN = 894;
    /**
     * 提交数据路线
     */
    public static final int POST_TYPE_401_MDM_DEVICE_INFO = 401;//通讯录信息及配置
    /**
     * The POST codes from 412 upward fall mostly in the 4xx band. Others sit elsewhere, such as
     * 329, 704, 705, 787, 885, 898 and 899, so read the prefix rather than the range.
     */
    public static final int POST_TYPE_412_UPDATE_USER_INFO = 412;
    public static final int POST_TYPE_413_SAVE_RECIEPTION_ADDRESS = 413;
    public static final int POST_TYPE_414_CHANGE_RECIPTION_ADDRESS = 414;
    public static final int POST_TYPE_415_SMS_ACTIVATE_USER = 415;
    public static final int POST_TYPE_416_EXCHANGE_GIFT = 416;
    /**
     * 零售 内购 用户试冲
     */
    public static final int POST_TYPE_417_TRIAL = 417;
    /**
     * 420 has the same UPDATE_USER_INFO suffix as 412, and 438 extends it as UPDATE_ALL_USER_INFO.
     * These are three separate values that a handler must tell apart.
     */
    public static final int POST_TYPE_420_UPDATE_USER_INFO = 420;
    public static final int POST_TYPE_423_DELETE_USER_INFO = 423;
    public static final int POST_TYPE_424_SUBMIT_UGC = 424;
    public static final int POST_TYPE_425_OB_SHARE_BEHAVIOR = 425;
    public static final int POST_TYPE_426_COMMENT_OR_PRAISE = 426;
    public static final int POST_TYPE_428_CONTENT_VOTE = 428;
    public static final int POST_TYPE_430_APPLY_DOCUMENT = 430;
    public static final int POST_TYPE_431_PRODUCT_RECO = 431; // 产品推荐
    public static final int POST_TYPE_432_ERRRO_LOG = 432; // 错误日志
    public static final int POST_TYPE_433_USER_EVENT = 433; // 用户事件
    public static final int POST_TYPE_434_COLOR_GENIUS = 434; // 颜值天才
    public static final int POST_TYPE_435_BOX_TRAFFIC = 435; // 流量宝箱
    public static final int POST_TYPE_436_CONTENT_COMMENTS = 436;
    public static final int POST_TYPE_438_UPDATE_ALL_USER_INFO = 438;
    /**
     * 444 and 446 are two separate log codes, with 445 between them unassigned in this file. Each
     * needs its own comparison.
     */
    public static final int POST_TYPE_444_CRASH_LOG = 444;//crash log
    public static final int POST_TYPE_446_DEBUG_LOG = 446;//test log
    public static final int POST_TYPE_448_UPDATE_SCHEDULE = 448;
    //五位CRM部分：450微信企业号创建合约
    public static final int POST_TYPE_450_CONTRACT = 450;
    //五位CRM部分：451获取合约办理情况和合约参与者完成情况
    public static final int POST_TYPE_451_CONTRACTPROCESS = 451;
    //五位CRM部分：452微信企业号好友关联
    public static final int POST_TYPE_452_FRIENDASSOCIATED = 452;
    //五位CRM部分：453微信企业号运动排名
    public static final int POST_TYPE_453_COMPARESPORTACHT = 453;
    //五位CRM部分：454通讯录与合约提醒（服务端自主）
    public static final int POST_TYPE_454_CONTARCTANDPROCESS = 454;
    //五位CRM部分：455通讯录与好友绑定（服务端自主）
    public static final int POST_TYPE_455_CONTACTS = 455;
    //五位CRM部分：456微信企业号订阅点
    public static final int POST_TYPE_456_SUBSCRIBE_ACVT = 456;
    //五位CRM部分：457直播列表评论
    public static final int POST_TYPE_457_PUBLISH_TOPIC = 457;
    // skinRUN
    public static final int POST_TYPE_464_SKINRUN_PRODUCT_RECOMMENDATION = 464;
    /**
     * The two skinRUN codes are consecutive, 464 and 465.
     */
    public static final int POST_TYPE_465_SKINRUN_DIAGNOSE = 465;

    //签到(beacon)
    //beacon在职打卡--外场签到、出
    public static final int POST_TYPE_474_BEACON_ATTENDANCE_INOUT = 474;
    //beacon在职打卡--日期、时间(上班、下班)
    public static final int POST_TYPE_475_BEACON_ATTENDANCE_TIME = 475;
    //微信扫码签到
    public static final int POST_TYPE_476_SCANCHECKIN = 476;
    // 管理端查询BEACON信息列表
    public static final int POST_TYPE_478_MGR_BEACON_INFO = 478;
    //标记使用优惠券
    public static final int POST_TYPE_479_USE_COUPON = 479;
    //双十一活动(收藏点赞)
    public static final int POST_TYPE_485_SECRAP = 485;
    //双十一活动（百草割股）
    public static final int POST_TYPE_486_SECRAP = 486;
    //双十一活动（通过分享获奖）
    public static final int POST_TYPE_487_REWARD = 487;
    //健康关怀问答
    public static final int POST_TYPE_481_GET_QUESTION = 481;

    /**
     * 491 and 493 pair with the GET_TYPE_353 and GET_TYPE_293 queries by name. Upload and query
     * use different numbers, so a handler must map each one separately.
     */
    public static final int POST_TYPE_491_UPLOAD_DIETSPORT_RECORD = 491;//上传饮食运动
    public static final int POST_TYPE_493_UPLOAD_DRUG_RECORD = 493;//上传用药记录
    /**
     * 787 falls among the 7xx codes, which are mostly GET. It still keeps the POST prefix.
     */
    public static final int POST_TYPE_787_REPORT = 787;

    // 上传图片
    public static final int POST_TYPE_898_UPLOAD_IMG = 898;
    // 添加生长记录
    public static final int POST_TYPE_899_GROW_RECORD = 899;

    /**
     * The message types 201 to 205 and 299 fall in a gap of the GET range, which jumps from 199 to
     * 210 and has no 299. So these values never equal any request type in this file.
     */
    public static final int MSG_TYPE_201_IM = 201;

    public static final int MSG_TYPE_202_PAIR = 202;

    public static final int MSG_TYPE_203_COUPON = 203;

    public static final int MSG_TYPE_204_PROMPTION = 204;

    public static final int MSG_TYPE_205_RFDSSHXL_QUESTION = 205;

    public static final int MSG_TYPE_299_OTHERS = 299;

    /**
     * The three _NTF_ values 501 to 503 and the three _DLG_ values 504 to 506 have the same
     * suffixes in the same order. Each DLG value is its NTF partner plus 3; for example, 502
     * NTF_AUDIO plus 3 gives 505 DLG_AUDIO. Any arithmetic between them rests only on these
     * literal values.
     */
    public static final int ACTION_TYPE_501_NTF_SILENT = 501;
    public static final int ACTION_TYPE_502_NTF_AUDIO = 502;
    public static final int ACTION_TYPE_503_NTF_VIB_AUDIO = 503;
    public static final int ACTION_TYPE_504_DLG_SILENT = 504;
    public static final int ACTION_TYPE_505_DLG_AUDIO = 505;
    public static final int ACTION_TYPE_506_DLG_VIB_AUDIO = 506;
    /**
     * 507 carries only its number, so code must go by the value alone. It ends the run from 501,
     * and the MDM group resumes at 510.
     */
    public static final int ACTION_TYPE_507 = 507;

    /**
     * The MDM actions take the consecutive values 510 to 524. They form the only unbroken stretch
     * in the 5xx action codes.
     */
    public static final int ACTION_TYPE_510_MDM_MESSAGE = 510;
    public static final int ACTION_TYPE_511_MDM_LOCATION = 511;
    public static final int ACTION_TYPE_512_MDM_DEV_INFO = 512;
    public static final int ACTION_TYPE_513_MDM_RING = 513;
    public static final int ACTION_TYPE_514_MDM_VIBRATE = 514;
    public static final int ACTION_TYPE_515_MDM_LOCK = 515;
    public static final int ACTION_TYPE_516_MDM_REMOTE_CHANGE_PSW = 516;
    public static final int ACTION_TYPE_517_MDM_REMOTE_WIPE_PSW = 517;
    public static final int ACTION_TYPE_518_MDM_SYNC_STRATEGY = 518;

    public static final int ACTION_TYPE_519_MDM_PART_WIPE = 519;
    public static final int ACTION_TYPE_520_MDM_ALL_WIPE = 520;
    public static final int ACTION_TYPE_521_MDM_REMOVE_CONTROL = 521;
    public static final int ACTION_TYPE_522_MDM_DISTRIBUTE_APP = 522; // 下发应用
    public static final int ACTION_TYPE_523_MDM_DISTRIBUTE_CONTENT = 523; // 下发内容
    public static final int ACTION_TYPE_524_MDM_DISABLE_APP = 524;

    /**
     * The messaging actions are 530 to 534 and then 538. A range check from 530 to 538 would also
     * match 535 to 537, which no constant here defines.
     */
    public static final int ACTION_TYPE_530_SEND_MESSAGE = 530;       // 发送消息
    public static final int ACTION_TYPE_531_RECV_MESSAGE = 531;       // 接收消息
    public static final int ACTION_TYPE_532_MESSAGE_RECIPTION = 532; // 消息到达
    public static final int ACTION_TYPE_533_NEW_NOTICE = 533;         // 消息通知
    public static final int ACTION_TYPE_534_CONTACT_CHANGE = 534;     // 联系人改变
    public static final int ACTION_TYPE_538_CONVERSATION_CLOSE = 538; // 会话关闭

    /**
     * At 999 this is the highest type code in the file, and no other constant uses that value.
     */
    public static final int HIDDEN_TYPE_999_PLUGIN = 999;

    //设置经销商积分
    public static final int POST_TYPE_885_STORE_ERROR_CORRECTION_ACTIVITY = 885;

}
