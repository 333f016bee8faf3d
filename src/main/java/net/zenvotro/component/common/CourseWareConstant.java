/*
 * Holds string keys and int flags with no behavior. SHOWCLOSETV and CONTAIN_HTML both equal 1, so
 * a bare int cannot show which constant it came from.
 */
package net.zenvotro.component.common;

public class CourseWareConstant {
    public static final String CACHEKEY = "cachekey";
    public static final String CONTENTARTICLE = "contentarticle";
    public static final String CONTENTTITLE = "contenttitle";
    public static final String BACK_FINISH = "back_finish";
    public static final String JUMP_BACK_FINISH = "jump_back_finish";
    public static final String FORCE_CLOSE_CLOSEDBT = "force_close_closedBt";
    public static final String CONTENTPOSITION = "contentposition";
    public static final String CONTENTDIR = "contentdir";
    public static final String CONTENTID = "contentid";
    public static final String CONTENTIMAGEURL = "content_image_url";
    
    public static final int SHOWCLOSETV = 1;
    /**
     * CONTAIN_HTML and UNCONTAIN_HTML form a 1/0 pair for whether content contains HTML.
     */
    public static final int CONTAIN_HTML = 1;
    public static final int UNCONTAIN_HTML = 0;
    
}
