/*
 * Title and content pair nested in M883Result. Both columns are marked opt = true and start null.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M883RecordsActivation extends JsonModel {

    private static final long serialVersionUID = 242555943596964240L;
    @JsonColumn(opt = true)
    public String title;

    @JsonColumn(opt = true)
    public String content;


}
