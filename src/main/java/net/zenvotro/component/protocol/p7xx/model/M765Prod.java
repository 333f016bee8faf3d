/*
 * Binds a product entry's id and order number from JSON through JsonModel's @JsonColumn fields.
 */
package net.zenvotro.component.protocol.p7xx.model;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M765Prod extends JsonModel {

    @JsonColumn
    public String id;

    /** 服务或引导操作的次序号 */
    @JsonColumn
    public String order;

}
