/*
 * Collects what an order form needs: dealer, product list, inviter, remark, quantity, payment
 * types and discounts. payMode ties these together. setDealerInfo resets it from the dealer, and
 * getPayDiscounts uses it to pick which reduction entry fills the discount object. Call setPayMode
 * after setDealerInfo if the choice should stick.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.List;

public class ProdClass {

    private DealerInfo dealerInfo;     //代理商
    private List<ProdInfo> prodInfos;  //商品
    private String inviter;//推荐者
    private String errorInfo;   //错误信息
    private String remark;
    private String num;
    /**
     * Starts as "1" and returns to "1" whenever setDealerInfo gets a null dealer or a dealer with
     * an empty pay selection.
     */
    private String payMode = "1"; //支付方式，默认是"1"
    private PayDiscounts payDiscounts;

    private List<PayTypesInfo> payTypes;

    public DealerInfo getDealerInfo() {
        return dealerInfo;
    }

    public void setDealerInfo(DealerInfo dealerInfo) {
        this.dealerInfo = dealerInfo;
        if(dealerInfo != null && !TextUtils.isEmpty(dealerInfo.getPaySelect())){
            payMode = dealerInfo.getPaySelect();
        }else{
            payMode = "1";
        }
    }

    public List<ProdInfo> getProdInfos() {
        return prodInfos;
    }

    public void setProdInfos(List<ProdInfo> prodInfos) {
        this.prodInfos = prodInfos;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public PayDiscounts getPayDiscounts() {
        // The getter writes into the stored PayDiscounts: each reduction whose pay type equals
        // payMode copies its discount, discount type, occurrence discount and pre-order id over.
        // The loop does not stop at a match, so the last matching entry wins. With no match,
        // values from an earlier call stay. payMode must be non-null once reductions exist.
        if(payDiscounts != null && payDiscounts.getReduceInfos() != null && payDiscounts.getReduceInfos().size() >0 ){
            for(ReduceInfos reduce: payDiscounts.getReduceInfos()){
                if(payMode.equals(reduce.getPayType())){
                    payDiscounts.setPayDiscount(reduce.getPayDiscount());
                    payDiscounts.setPayDiscountType(reduce.getPayDiscountType());
                    payDiscounts.setPayOccurrenceDiscount(reduce.getPayOccurrenceDiscount());
                    payDiscounts.setPreOrderId(reduce.getPreOrderId());
                }
            }
        }
        return payDiscounts;
    }

    public void setPayDiscounts(PayDiscounts payDiscounts) {
        this.payDiscounts = payDiscounts;
    }

    public List<PayTypesInfo> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<PayTypesInfo> payTypes) {
        this.payTypes = payTypes;
    }


}
