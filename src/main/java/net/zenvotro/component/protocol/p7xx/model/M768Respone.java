/*
 * Response for the matching request, bound through @JsonColumn, with every field marked opt =
 * true: a prompt message, a phone-binding type string and a RedPacket.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.component.protocol.datamodle.RedPacket;
import net.zenvotro.winbase.json.JsonColumn;

public class M768Respone {

    @JsonColumn(opt = true)
    public String msg; // 提示语

    @JsonColumn(opt = true)
    public String type; // 0-未绑定手机号,1- 已绑定手机号

    @JsonColumn(opt = true)
    public RedPacket redpacket;// 红包

}
