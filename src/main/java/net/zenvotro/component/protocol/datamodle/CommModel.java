/*
 * Base data for shareable items: vote and collection flags, a share link, a display form, a count
 * string, and an image width and height that dealImgUrl parses from an image URL. The protected
 * constants hold key names and a "0" marker labelled false.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

public class CommModel implements Serializable{
	private static final long serialVersionUID = 5513207443732483395L;
	protected static final String SHARE_LINK ="share_link";//分享Url连接
	protected static final String IS_VOTED ="is_voted";//是否投票
	protected static final String IS_VOTED_FALSE ="0";//false
	protected static final String SC_COUNT = "sc_count";
	protected static final String FORMLABEL = "formLabel";//分享的展现形式
	protected static final String IS_COLLECTION ="is_collection";//收藏
	protected static final String IS_COLLECTION_FALSE ="0";
    public boolean is_voted = false;
    public boolean is_collection = false;
    public String formLabel;//分享的展现形式
    public String share_link;//分享Url连接

    public String sc_count;
    /**
     * Both stay 0 until dealImgUrl parses a size.
     */
    private int img_with;
    private int img_height;
    private String[] urls;

    public boolean isVoted() {
        return is_voted;
    }

    public void setIs_voted(boolean is_voted) {
        this.is_voted = is_voted;
    }
    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }
    public int getImg_with() {
		return img_with;
	}

	public int getImg_height() {
		return img_height;
	}
	
    public String getSc_count() {
        return sc_count;
    }

    public void setSc_count(String sc_count) {
        this.sc_count = sc_count;
    }
    
    public String getFormLabel() {
        return formLabel;
    }

    public void setFormLabel(String formLabel) {
        this.formLabel = formLabel;
    }
    
    /**
     * Takes the text between the last underscore and the last dot and splits it on x, so
     * pic_640x480.jpg gives 640 and 480. With no underscore the text starts at index 0, so
     * 640x480.jpg works too. Null or empty URLs are ignored. Any other failure is logged, and if
     * only the height fails to parse, the new width is kept with the old height.
     */
    public void dealImgUrl(String url){
    	if(!TextUtils.isEmpty(url)){
    		try{
    			urls = url.substring(url.lastIndexOf("_")+1,url.lastIndexOf(".")).split("x");
            img_with = Integer.parseInt(urls[0]);
            img_height = Integer.valueOf(urls[1]);
    		}catch(Exception e){
    			WinLog.e(e);
    		}
    	}
    }


}
