package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

/**
 * 339协议对应返回的项
 *
 */

public class M339ResultItem {

    public String number;   // 次数
    public String score;    // 分数
    public String record_code;  // 积分码
    public String isshare;  // 是否需要弹出微信界面 ：“0” 不需要；“1” 需要；
    public String share_score;  // 分享的积分
    /**
     * Starts as an empty list, so callers can iterate it without a null check unless it is
     * reassigned.
     */
    public List<JobsLayer> task_list = new ArrayList<JobsLayer>();  // 任务列表

}
