/*
 * Maps named accessor methods to the integer resource IDs of the generated Android R class in this
 * package. The nested classes group them by resource kind, matching R's drawable, layout, string
 * and id groups. Each method returns one R field, so callers get IDs through calls and hold no
 * compiled copy of them; only this class names R directly. Several accessor names differ from the
 * resources they return, so check the body before renaming a resource.
 */
package net.zenvotro.winbase;

public class WinBaseRes {
    /**
     * Holds one drawable accessor, whose method name differs from the drawable it returns,
     * ic_launcher, so searching by method name will not find the resource.
     */
    public static final class drawable {
        public static int ic_laucher() {
            return R.drawable.ic_launcher;
        }
    }
    
    /**
     * Layout accessors drop the winsdk_ prefix that the layout resource names carry; for example,
     * win_toast_layout returns R.layout.winsdk_win_toast_layout.
     */
    public static final class layout {
        public static int win_toast_layout() {
            return R.layout.winsdk_win_toast_layout;
        }
        public static int ali_pay_wap_layout() {
            return R.layout.winsdk_ali_pay_wap_layout;
        }
        public static int download_progress() {
            return R.layout.winsdk_download_progress;
        }              
    }
    
    /**
     * Each string accessor shares its name with the R.string field it returns. Adding one needs
     * the string resource declared first, and a missing field fails compilation here rather than
     * in callers.
     */
    public static final class string {
        public static int download_app_ticker() {
            return R.string.download_app_ticker;
        }
        public static int download_img_ticker() {
            return R.string.download_img_ticker;
        }
        public static int download_audio_ticker() {
            return R.string.download_audio_ticker;
        }
        public static int download_video_ticker() {
            return R.string.download_video_ticker;
        }
        public static int download_other_ticker() {
            return R.string.download_other_ticker;
        }
        public static int download_app_now() {
            return R.string.download_app_now;
        }
        public static int nw_failed() {
            return R.string.nw_failed;
        }
        public static int alert_title() {
            return R.string.alert_title;
        }

        public static int box_conn_msg() {
            return R.string.box_conn_msg;
        }
        public static int box_conn_msg1() {
            return R.string.box_conn_msg1;
        }
        public static int dis_box_msg1() {
            return R.string.dis_box_msg1;
        }
        public static int dis_box_msg2() {
            return R.string.dis_box_msg2;
        }
        public static int dis_box_msg3() {
            return R.string.dis_box_msg3;
        }
        public static int dis_box_msg4() {
            return R.string.dis_box_msg4;
        }
        public static int timeout_msg1() {
            return R.string.timeout_msg1;
        }
        public static int timeout_msg2() {
            return R.string.timeout_msg2;
        }
        public static int timeout_msg3() {
            return R.string.timeout_msg3;
        }
        public static int box_switch_msg() {
            return R.string.box_switch_msg;
        }
        public static int box_switch_ok_msg() {
            return R.string.box_switch_ok_msg;
        }
        public static int box_switch_failed_msg() {
            return R.string.box_switch_failed_msg;
        }    
        public static int confirm() {
            return R.string.confirm;
        }    
        public static int cancel() {
            return R.string.cancel;
        }
        public static int pay_request() {
            return R.string.pay_request;
        }    
        public static int paying() {
            return R.string.paying;
        }
        public static int info_start_time() {
            return R.string.info_start_time;
        }
        
        
        public static int chinaunicom() {
            return R.string.chinaunicom;
        }
        
        public static int chinamobile() {
            return R.string.chinamobile;
        }
        
        public static int chinatelecom() {
            return R.string.chinatelecom;
        }
        
        public static int input_password() {
            return R.string.input_password;
        }
        
        public static int reminder_time_out() {
            return R.string.reminder_time_out;
        }
        
        public static int activate_app() {
            return R.string.activate_app;
        }
        
        public static int exsit_app() {
            return R.string.exsit_app;
        }
        public static int sdk_network_fail() {
            return R.string.sdk_network_fail;
        }
        
        public static int sdk_no_active_network() {
            return R.string.sdk_no_active_network;
        }
        public static int sdk_need_navi_first() {
            return R.string.sdk_need_navi_first;
        }
    }
    
    /**
     * View ID accessors; the first five match their R.id names, but the last two map to
     * winsdk_-prefixed toast IDs.
     */
    public static final class id {       
        public static int icon() {
            return R.id.icon;
        }
        public static int textView1() {
            return R.id.textView1;
        }
        public static int progress() {
            return R.id.progress;
        }
        public static int progress_txt() {
            return R.id.progress_txt;
        }
        public static int webView1() {
            return R.id.webView1;
        }
        
        /**
         * Returns R.id.winsdk_toast_iv, not an ID named toast_icon_v, so renaming either the
         * method or the resource means updating this body too.
         */
        public static int toast_icon_v() {
            return R.id.winsdk_toast_iv;
        }
        
        public static int toast_msg_v() {
            return R.id.winsdk_toast_tv;
        }
    }
}
