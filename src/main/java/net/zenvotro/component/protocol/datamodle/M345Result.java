/*
 * Parses a protocol 345 reply string into a page of images with paging anchors, reading it with
 * org.json directly instead of annotations. The outer constructor reads type and the optional
 * topic, category and anchor keys, then builds one ImageModel per element of the images array.
 * Each ImageModel hands its uploadinfo object on to UploadInfo. Every parser catches JSONException
 * and logs it through WinLog, so bad input leaves an object that holds only the fields read before
 * the failure. Of the string constants, only CANADMIRE_YES is read here, by canAdmire.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 345协议 基本返回结构
 */
public class M345Result implements Serializable
{
	/**
	 * 图片上传后的分类ID
	 */
	public static final String TOPICID_0 		= "0";
	public static final String TOPICID_1 		= "1";
	public static final String TOPICID_2 		= "2";
	public static final String TOPICID_3 		= "3";
	
	/**
	 * 图片是否接收点赞 0-不允许， 1-允许
	 */
	public static final String CANADMIRE_YES 	= "1";
	public static final String CANADMIRE_NO 	= "0";
	
	/**
	 * 获取图片的方向 1-下拉刷新， 2-上拉刷新
	 */
	public static final String DIRECTION_UP 	= "1";
	public static final String DIRECTION_DOWN 	= "2";
	
	private static final String TAG 			= M345Result.class.getSimpleName();
	
	private static final long serialVersionUID 	= -4836413217039668001L;
	
	
	public String type;						// 协议号
	
	public String topicid; 					// 图片上传后的分类ID
	public String categoryid;					// 主题ID
	public String anchorid;					// 最近刷新的分析时的最后一张图片的ID信息，用于下次上拉刷新
	public String nextanchorid;				// 最近刷新的分析时的最后一张图片的ID信息，用于下次下拉刷新
	public List<ImageModel> images;	// 获取的图片列表信息

	/**
	 * A null string returns at once and leaves every field null. type is read with getString
	 * before any optional key, so a reply without type throws and nothing else gets set:
	 * {"topicid":"2"} yields an object whose topicid is still null.
	 */
	public M345Result(String jsonStr)
	{
		if (null == jsonStr) {
			return;
		}
		
		try
		{	
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			type = jsonObject.getString("type");
			
			if (jsonObject.has("topicid"))
			{
				topicid		= jsonObject.getString("topicid");
			}
			
			if (jsonObject.has("categoryid"))
			{
				categoryid 	= jsonObject.getString("categoryid");
			}
			
			if (jsonObject.has("anchorid"))
			{
				anchorid 	= jsonObject.getString("anchorid");
			}
			
			if (jsonObject.has("nextanchorid"))
			{
				nextanchorid= jsonObject.getString("nextanchorid");
			}
			
			// images stays null when the key is absent, and becomes a list, possibly empty, once
			// the key is present. An error part way through the array keeps the models added so
			// far.
			if (jsonObject.has("images"))
			{
				images = new ArrayList<M345Result.ImageModel>();

				JSONArray jsonArray = jsonObject.getJSONArray("images");
				for (int i = 0; i < jsonArray.length(); i++)
				{			
					ImageModel imageModel	= null;
					// Each element is turned back into text and reparsed. A non-object element
					// makes ImageModel log the error and yield a model with all fields null, and
					// that model is still added.
					String imgeObject		= jsonArray.get(i).toString();
					imageModel				= new ImageModel(imgeObject);
					if (null != imageModel)
					{
						images.add(imageModel);
					}
				}
			}
		}
		catch (JSONException e)
		{
			WinLog.e(e);
		}
	}
	
	/**
	 * uploadinfo解析
	 */
	public static class UploadInfo implements Serializable
	{		
		private static final long serialVersionUID 	= -2725719080613747997L;
		
		public String userid;				// 上传图片的用户ID
		public String username;				// 上传图片的用户名字	
		public String constellation;		// 星座
		public String userage;				// 年龄	
		public String userpotraiturl; 		// 用户头像地址
		public String datetime;				// 上传的日期时间
		public String lattitude;			// 上传图片的纬度
		public String longitude;			// 上传图片的经度
		public String topicids;
		public String place;				// 上传图片的地址
		
		public UploadInfo(){
		}
		
		/**
		 * Only keys that are present are copied, so missing ones stay null. A JSONException keeps
		 * the fields already assigned, in order from userid to place.
		 */
		public UploadInfo(String jsonStr)
		{
			if (null == jsonStr) {
				return;
			}
			
			try {
				JSONObject jsonObject 	= new JSONObject(jsonStr);
				
				if (jsonObject.has("userid")){
					userid 				= jsonObject.getString("userid");
				}
				
				if (jsonObject.has("username")){
					username 			= jsonObject.getString("username");
				}
				
				if (jsonObject.has("constellation")){
					constellation 		= jsonObject.getString("constellation");
				}
				
				if (jsonObject.has("userage")){
					userage 			= jsonObject.getString("userage");
				}
				
				if (jsonObject.has("userpotraiturl")){
					userpotraiturl 		= jsonObject.getString("userpotraiturl");
				}
				
				if (jsonObject.has("datetime")){
					datetime 			= jsonObject.getString("datetime");
				}
				
				if (jsonObject.has("lattitude")){
					lattitude 			= jsonObject.getString("lattitude");
				}
				
				if (jsonObject.has("longitude")){
					longitude 			= jsonObject.getString("longitude");
				}
				
				if (jsonObject.has("place")){
					place 				= jsonObject.getString("place");
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	
	/**
	 * images解析，部分内容同上
	 */
	public static class ImageModel implements Serializable
	{
		private static final long serialVersionUID 	= 1L;
		
		public String id;  					// 图片ID
		public String url; 					// 图片地址
		public String width;				// 图片的宽度
		public String height; 				// 图片的高度
		public String desciption;			// 图片的描述信息
		public String canadmire;			// 图片能否接收点赞 0-不允许， 1-允许
		public String admirecount; 			// 图片被点赞的次数
		public String topicids;  			// 图片主题 id ，多个以逗号分隔
		public String treecode;  			// 主题编号
		public String thumbnailurl;  		// 缩略图的url
		public String thumbnailwidth;  		// 缩略图的宽度
		public String thumbnailheight;  	// 缩略图的高度
		public UploadInfo uploadinfo; 		// 发表者的信息
		
		public ImageModel(){
		}
		
		/**
		 * Works like UploadInfo, copying each present key. uploadinfo is read last, so if it is
		 * not an object, the exception leaves every other field set and only uploadinfo null.
		 */
		public ImageModel(String jsonStr)
		{	
			if (null == jsonStr) {
				return;
			}
			
			try {
				JSONObject jsonObject 	= new JSONObject(jsonStr);
				
				if (jsonObject.has("id")) {
					id 					= jsonObject.getString("id");
				}
				
				if (jsonObject.has("url")) {
					url 				= jsonObject.getString("url");
				}
				
				if (jsonObject.has("width")) {
					width 				= jsonObject.getString("width");
				}
				
				if (jsonObject.has("height")) {
					height 				= jsonObject.getString("height");
				}
				
				if (jsonObject.has("desciption")) {
					desciption 			= jsonObject.getString("desciption");
				}
				
				if (jsonObject.has("canadmire")) {
					canadmire 			= jsonObject.getString("canadmire");
				}
				
				if (jsonObject.has("admirecount")) {
					admirecount 		= jsonObject.getString("admirecount");
				}
				
				if (jsonObject.has("topicids")) {
					topicids 			= jsonObject.getString("topicids");
				}
				
				if (jsonObject.has("treecode")) {
					treecode 			= jsonObject.getString("treecode");
				}
				
				if (jsonObject.has("thumbnailurl")) {
					thumbnailurl 		= jsonObject.getString("thumbnailurl");
				}
				
				if (jsonObject.has("thumbnailwidth")) {
					thumbnailwidth 		= jsonObject.getString("thumbnailwidth");
				}
				
				if (jsonObject.has("thumbnailheight")) {
					thumbnailheight 	= jsonObject.getString("thumbnailheight");
				}
				
				if (jsonObject.has("uploadinfo")) 
				{					
					// The nested object is written back to text because UploadInfo parses from a
					// string.
					JSONObject jo  		= jsonObject.getJSONObject("uploadinfo");
					UploadInfo 	uploadInfo	= new UploadInfo(jo.toString());
					uploadinfo 			= uploadInfo;
				}
			}
			catch (JSONException e) {
				WinLog.e(e);
			}			
		}
		
		/**
		 * Hash and equality both use only id, so they stay consistent in sets and maps. Two models
		 * with id "42" match even if their urls differ, and a null id hashes to 0.
		 */
		@Override
		public int hashCode()
		{
			return null == id ? 0 : id.hashCode();
		}
		
		@Override
		public boolean equals(Object paramObject)
		{
			if (paramObject == this) {
				return true;
			}
			
			if (paramObject == null || paramObject.getClass() != this.getClass()) {
				return false;
			}
			
			ImageModel imgeItem = (ImageModel)paramObject;
			
			// Ids match when both are the same reference, including both null, or are equal
			// strings. A null id never equals a non-null one.
			return (id == imgeItem.id|| (id != null && id.equals(imgeItem.id)));
		}
		
		/**
		 * Builds a fresh model from jsonStr; the receiver's own fields play no part.
		 */
		public ImageModel getInstance(String jsonStr)
		{
			ImageModel imgeItem = new ImageModel(jsonStr);
			
			return imgeItem;
		}
		
		/**
		 * 获取是否能被赞的信息
		 * @return 被点赞
		 */
		public boolean canAdmire()
		{
			// True only for the exact string "1"; "0", null or any other value gives false.
			return M345Result.CANADMIRE_YES.equals(canadmire);
		}
	}
	
	/**
	 * Returns a new object parsed from jsonStr, independent of this instance.
	 */
	public M345Result getInstance(String jsonStr)
	{
		M345Result userInfo = new M345Result(jsonStr);
		
		return userInfo;
	}
}
