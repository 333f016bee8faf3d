/*
 * Holds the data of one order row: status, time, company name and icon, product images and counts,
 * payment type and amount, a promotion URL, a reduction text and a list of buttons. The fields are
 * public and have setters but no getters, so readers use the fields directly. Every setter stores
 * its value as given, with no checks or copies.
 */
package net.zenvotro.wingui.winlistview.model;

import android.support.annotation.DrawableRes;
import android.widget.Button;

import java.util.List;

public class WinOrderListItemModel {

    public String mOrderStatusStr;                              // 订单状态
    public String mOrderTimeStr;                                // 订单日期
    public String mCompanyName;                                 // 公司名称/姓名
    public int mCompanyIcon;                                    // 公司Icon resId
    /**
     * Stored by reference, so later changes to the passed array change what this model holds.
     */
    public String mOrderProductsImageUrls[];                    // 商品图片 url 一组
    /**
     * Set separately from the total count. Nothing here ties the type count to the total count or
     * to the image array's length.
     */
    public int mOrderProductsTypeCount;                         // 商品种类的个数
    public int mOrderProductsTotalCount;                        // 商品总数
    public String mOrderPayTypeStr;                             // 支付方式
    public String mOrderMoenyStr;                               // 支付金额
    public String mOrderPromotionUrl;                           // 优惠券url 一个
    public String mOrderMoneyReduceStr;                         // 是否减免
    /**
     * Holds Button view objects rather than button data.
     */
    public List<Button> mBtnList;                               // 按钮一组

    public void setOrderStatusStr(String orderStatusStr) {
        mOrderStatusStr = orderStatusStr;
    }

    public void setOrderTimeStr(String orderTimeStr) {
        mOrderTimeStr = orderTimeStr;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public void setCompanyIcon(@DrawableRes int companyIcon) {
        mCompanyIcon = companyIcon;
    }

    public void setOrderProductsTypeCount(int orderProductsTypeCount) {
        mOrderProductsTypeCount = orderProductsTypeCount;
    }

    public void setOrderProductsTotalCount(int orderProductsTotalCount) {
        mOrderProductsTotalCount = orderProductsTotalCount;
    }

    public void setOrderPayTypeStr(String orderPayTypeStr) {
        mOrderPayTypeStr = orderPayTypeStr;
    }

    public void setOrderMoenyStr(String orderMoenyStr) {
        mOrderMoenyStr = orderMoenyStr;
    }

    public void setOrderProductsImageUrls(String[] orderProductsImageUrls) {
        mOrderProductsImageUrls = orderProductsImageUrls;
    }

    public void setOrderPromotionUrl(String orderPromotionUrl) {
        mOrderPromotionUrl = orderPromotionUrl;
    }

    public void setBtnList(List<Button> btnList) {
        mBtnList = btnList;
    }

    public void setOrderMoneyReduceStr(String orderMoneyReduceStr) {
        mOrderMoneyReduceStr = orderMoneyReduceStr;
    }
}
