/*
 * JsonModel holding a distribution description and a product name, both annotated with opt = true.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class DistriResult extends JsonModel {

    @JsonColumn(opt = true)
    public String distributionDesc;

    @JsonColumn(opt = true)
    public String productName;
}
