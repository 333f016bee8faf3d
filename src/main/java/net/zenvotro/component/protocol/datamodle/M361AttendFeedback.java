/*
 * Feedback request model whose one @JsonColumn field, businessLicense, is replaced by the
 * constructor's argument.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * 点击反馈
 */
public class M361AttendFeedback extends JsonModel {

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String businessLicense = "";

    public M361AttendFeedback(String bi) {
        businessLicense = bi;
    }
}
