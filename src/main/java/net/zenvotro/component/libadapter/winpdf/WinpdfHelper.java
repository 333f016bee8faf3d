/*
 * Opens a PDF by calling static openPdf overloads on a utility class that is looked up by name
 * once, when this class loads. Each public method checks its input and the shared class reference.
 * It then looks up the overload matching its argument types on every call and invokes it with no
 * receiver. Reflection failures, including exceptions thrown inside openPdf, are logged and
 * swallowed, so callers never learn whether the PDF opened.
 */
package net.zenvotro.component.libadapter.winpdf;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

public class WinpdfHelper extends WinUnProguard {

    private static final String TAG = WinpdfHelper.class.getSimpleName();
    /**
     * Holds the class object itself, not an instance, so only its static methods can be reached
     * through it.
     */
    private static Class<?> pdfUtilHelper;

    static {
        try {
            // Resolved once at class load; on failure the field stays null and every later call
            // does nothing.
            pdfUtilHelper = Class.forName("net.zenvotro.wincrm.pdf.PdfUtil");
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        }
    }

    public static void openPdfPath(Context mContext, String filePath) {

        if (filePath != null && pdfUtilHelper != null) {
            try {
                // The File is built from the path without checking that it exists; a missing file
                // is left for openPdf to handle.
                Method method = pdfUtilHelper.getMethod("openPdf", Context.class, File.class);
                method.invoke(null, mContext, new File(filePath));
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                // Wraps any exception thrown by openPdf itself; it is logged like the lookup
                // failures and not rethrown.
                WinLog.e(e);
            }
        }
    }

    /**
     * Same flow as openPdfPath but targets the three-argument overload; title is forwarded
     * unchecked, so a null title reaches openPdf.
     */
    public static void openPdfPathWithTitle(Context mContext, String filePath, String title) {
        if (filePath != null && pdfUtilHelper != null) {
            try {
                Method method =
                        pdfUtilHelper.getMethod("openPdf", Context.class, File.class, String.class);
                method.invoke(null, mContext, new File(filePath), title);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * Uri variant: only the uri is null-checked, and it is passed straight through without being
     * turned into a File.
     */
    public static void openPdfUir(Context mContext, Uri uri) {
        if (uri != null && pdfUtilHelper != null) {
            try {
                Method method =
                        pdfUtilHelper.getMethod("openPdf", Context.class, Uri.class);
                method.invoke(null, mContext, uri);
            } catch (NoSuchMethodException e) {
                WinLog.e(e);
            } catch (IllegalArgumentException e) {
                WinLog.e(e);
            } catch (IllegalAccessException e) {
                WinLog.e(e);
            } catch (InvocationTargetException e) {
                WinLog.e(e);
            }
        }
    }
}
