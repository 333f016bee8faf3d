/*
 * Wraps an optional list of DistriResult entries nested in M883Result. The list is null until the
 * mapping or a caller sets it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M883RecordsDistribution extends JsonModel {

    private static final long serialVersionUID = 2425559435454240L;
    @JsonColumn(opt = true)
    public ArrayList<DistriResult> result;

}
