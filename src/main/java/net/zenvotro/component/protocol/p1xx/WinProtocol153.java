package net.zenvotro.component.protocol.p1xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 
 * 功能： 图文模式获取数据 <br>
 * 
 */
public class WinProtocol153 extends WinProtocolBase {
	
	
	// 当前页
	private String mPage;
	// 每页条数
	private String mPagesize;
	// 0:标准配置 1:自定义配置 2： 生产配置 等 标准配置时首页取道客轩
	private String mMainCategory;
	// mainCategory为0，1时必传 ： 0:道具 1：配方 2：导购
	private String mArticle_type;
	// mainCategory为2时必传 ： 0:workStation 产品导购 , 1：沟通技巧, 2：经验心得
	private String range;
	// 要获取该用户的最新文章，页面首次加载为空,下拉刷新全部更新,上拉加载则为该列表下的最后一篇文章的时间
	private String mAccessTime;
	
	//用户id
	private String mUserid;
	
	
	/**
	 * 
	 * 方法名:WinProtocol153<br>
	 * 功能描述:构造函数<br>
	 * 
	 */
	public WinProtocol153(Context context,String userid, String page, String pagesize,
			String mainCategory, String article_type, String accessTime) {
		// Delegates to the one-argument constructor first so super(context) runs once, then fills
		// the fields; range is not a parameter and is only set through setRange.
		this(context);
		PROTOCOL_ID = 153;
		mUserid = userid;
		mPage = page;
		mPagesize = pagesize;
		mMainCategory = mainCategory;
		mArticle_type = article_type;
		mAccessTime = accessTime;
	}
	
	
	public WinProtocol153(Context context) {
		super(context);
		PROTOCOL_ID = 153;
	}

	@Override
	public String getRequestInfo() {
		// Every field is put even if null; nulls vanish from the JSON, so an empty accessTime
		// means a first load, per the field comment.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userid", mUserid);
			obj.put("page", mPage);
			obj.put("pagesize", mPagesize);
			obj.put("mainCategory", mMainCategory);
			obj.put("article_type", mArticle_type);
			obj.put("range", range);
			obj.put("accessTime", mAccessTime);
		} catch (Exception e) {
			WinLog.e(e);
		}
		return obj.toString();
	}

	@Override
	public void onResult(int type, Response response, String message) {

	}

	@Override
	public int getProtocalType() {
		return 1;
	}


	/**
	 * 
	 * 方法名: setRange
	 * 功能描述:适用于 0:标准配置 下的详细分类 默认为空
	 * 参数说明:
	 * @param range 0:workStation 产品导购 , 1：沟通技巧, 2：经验心得
	 * 返回类型: void
	 * 
	 */
	public void setRange(String range){
		this.range = range;
	}
	
	public void setUserid(String userid) {
		this.mUserid = userid;
	}


	public void setPagesize(String pagesize) {
		this.mPagesize = pagesize;
	}

	/**
	 * 设置页码
	 * 
	 */
	public void setPage(String page) {
		this.mPage = page;
	}

	/**
	 * 0:标准配置 1:自定义配置 2： 生产配置 等
	 * 标准配置时首页取道客轩 0:道具 1：配方 2：导购
	 */
	public void setMainCategory(String mainCategory) {
		this.mMainCategory = mainCategory;
	}

	/**
	 * mainCategory为0，1时必传 ： 0:道具 1：配方 2：导购
	 */
	public void setArticle_type(String article_type) {
		this.mArticle_type = article_type;
	}

	/**
	 * 要获取该用户的最新文章，页面首次加载为空,下拉刷新全部更新,上拉加载则为该列表下的最后一篇文章的时间
	 */
	public void setAccessTime(String accessTime) {
		this.mAccessTime = accessTime;
	}
	
	

}
