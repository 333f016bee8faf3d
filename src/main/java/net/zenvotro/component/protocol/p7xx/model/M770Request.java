/*
 * Serializable request whose public fields the caller sets directly, pairing account and business
 * details with two SelectdBrand lists for chosen and unchosen brands. Java serialization of a
 * filled list needs SelectdBrand to be Serializable as well.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.io.Serializable;
import java.util.List;

public class M770Request implements Serializable {

    public String customerId;
    public String opType;
    public String crcId; // 微信openid
    public String buserName; // 真实姓名
    public String zhangHao; // 手机号
    public String bussinessRegName;//启用名
    public String poiId; //坐标
    public String carPopulation; // 车辆人口
    public String busAccessNameNum; // 入广场次数
    public String orgId;

    public String blankName;
    public String blankSmartName;
    public String legalPerson;
    public String bid;

    public List<SelectdBrand> selectdBrand; // 选择的品牌
    public List<SelectdBrand> unSelectdBrand; // 未选择的品牌

}
