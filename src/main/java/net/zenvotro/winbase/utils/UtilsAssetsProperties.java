/*
 * Reads one key from a properties-format asset of the global application, loading the file again
 * on each call, and returns the value with surrounding whitespace trimmed.
 */
package net.zenvotro.winbase.utils;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.Properties;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.winlog.WinLog;

public class UtilsAssetsProperties
{
    private static final String TAG = UtilsAssetsProperties.class.getSimpleName();

    public static String getParameter(String file, String key)
    {
        // An empty file or key returns "" at once, and a load failure is logged and also gives "".
        // A key that is absent from the file gives null.
        String parameter = "";
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(key))
        {
            return parameter;
        }

        InputStream in = null;
        Properties mProperties = new Properties();
        try
        {
            in = WinBase.getApplication().getAssets().open(file);
            mProperties.load(in);
            String keyValue = mProperties.getProperty(key);
            if (keyValue != null)
            {
                keyValue = keyValue.trim();
            }
            parameter = keyValue;
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        finally
        {
            UtilsClose.close(in);
        }

        return parameter;
    }

    public static String getParameter(String file, String key, String defaultValue)
    {
        // An empty file or key, or a load failure, returns "", not defaultValue. Only a missing
        // key falls back to the default, which is then trimmed too.
        String parameter = "";
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(key))
        {
            return parameter;
        }

        InputStream in = null;
        try
        {
            in = WinBase.getApplication().getAssets().open(file);
            Properties mProperties = new Properties();
            mProperties.load(in);
            String keyValue = mProperties.getProperty(key, defaultValue);
            if (keyValue != null)
            {
                keyValue = keyValue.trim();
            }
            parameter = keyValue;
        }
        catch (Exception e)
        {
            WinLog.e(e);
        }
        finally
        {
            UtilsClose.close(in);
        }

        return parameter;
    }

}
