/*
 * Nested section of M883Result holding an optional list of ErrorResult entries and five strings,
 * all marked opt = true. Shares its serialVersionUID with M883RecordsDistribution.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M883RecordsErrorCorrection extends JsonModel {

    private static final long serialVersionUID = 2425559435454240L;
    @JsonColumn(opt = true)
    public ArrayList<ErrorResult> result;
    @JsonColumn(opt = true)
    public String errId;
    @JsonColumn(opt = true)
    public String errCon;
    @JsonColumn(opt = true)
    public String title;
    @JsonColumn(opt = true)
    public String content;
    @JsonColumn(opt = true)
    public String range;

}
