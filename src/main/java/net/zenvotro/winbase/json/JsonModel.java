/*
 * Base class whose instances convert themselves to and from JSON text through Json, logging any
 * failure instead of throwing it.
 */
package net.zenvotro.winbase.json;

import java.io.Serializable;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class JsonModel extends WinUnProguard implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TAG = JsonModel.class.getSimpleName();
    
    /**
     * Failures are only logged, so callers cannot tell a failed fill from a successful one.
     */
    public void fromJson(String js) {
        try {
            Json.from(js, this);
        } catch (Exception e) {
            WinLog.e(e);
        }
    }
    
    /**
     * Returns null when conversion fails.
     */
    public String toJson() {
        String ret = null;
        try {
            ret = Json.to(this);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return ret;
    }
}
