/*
 * Response to an M883Request. distribution, errorCorrection and activation are optional nested
 * objects, so any of them may be null. success starts false and is not mapped.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M883Result extends JsonModel {
    private static final long serialVersionUID = -27014561552473731L;
    public boolean success = false;
    @JsonColumn
    public String type;
    @JsonColumn(opt = true)
    public M883RecordsDistribution distribution;
    @JsonColumn(opt = true)
    public M883RecordsErrorCorrection errorCorrection;
    @JsonColumn(opt = true)
    public M883RecordsActivation activation;
}
