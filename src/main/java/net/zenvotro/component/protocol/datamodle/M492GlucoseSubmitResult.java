/*
 * Response to a glucose upload. uuid is an optional column, and success is not mapped from JSON,
 * so it starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * M492乳糖血糖测量:上传数据响应数据
 * 
 */
public class M492GlucoseSubmitResult extends JsonModel {
    private static final long serialVersionUID = 1L;
    public boolean success = false;

    @JsonColumn
    public String type;

    @JsonColumn(opt = true)
    public String uuid;
}
