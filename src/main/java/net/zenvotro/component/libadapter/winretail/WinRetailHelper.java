/*
 * Bridges to retail classes that are reached only by reflection, building most class names from
 * the running application's package name plus a fixed suffix. Each helper calls a static
 * getInstance, constructs an object through a constructor, or returns a Class. Constructed objects
 * are cast to the nested IBrandMgr, IBarcodeCenter or IProductAdapter interfaces, which the target
 * classes must implement. Checked reflection failures are logged and turn into a null return or a
 * no-op, so callers must handle null.
 */
package net.zenvotro.component.libadapter.winretail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.protocol.p7xx.model.M754Response;
import net.zenvotro.component.protocol.p7xx.model.ProductItem;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;

public class WinRetailHelper extends WinUnProguard {
    private static final String TAG = WinRetailHelper.class.getSimpleName();

    /**
     * void BrandDealerManager getInstance 适配方法
     */
    public static void BrandDealerManager_getInstance() {
        try {
            // For an application package named com.example.app this yields
            // com.example.app.frame.winretail.BrandDealerManager, so the class must live under the
            // app's own package.
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.winretail.BrandDealerManager";
            Class<?> cls = Class.forName(classname);
            Method getInstance = cls.getMethod("getInstance");
            // The returned object is discarded, so the only effect is whatever getInstance does
            // when called.
            getInstance.invoke(null);
        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        }
    }

    /**
     * void BrandDealerManager clear 适配方法
     */
    public static void BrandDealerManager_clear() {
        try {
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.winretail.BrandDealerManager";
            Class<?> cls = Class.forName(classname);
            Method getInstance = cls.getMethod("getInstance");
            Object ob = getInstance.invoke(null);

            // getDeclaredMethod finds clear only if BrandDealerManager declares it itself, not if
            // it is inherited. It is called without setAccessible, so a non-public clear ends in a
            // logged IllegalAccessException. The receiver is the object getInstance returned.
            Method mt2 = cls.getDeclaredMethod("clear");
            mt2.invoke(ob);

        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        }
    }

    /**
     * BrandDealerManager getInstance 适配方法
     */
    public static IBrandMgr brandGetInstance(Context context) {
        try {
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.winretail.BrandDealerManager";
            Class<?> cls = Class.forName(classname);

            Object ob = null;
            Object [] params = { context };
            Constructor<?> c = cls.getDeclaredConstructor(Context.class);

            // Lets a private or package-private constructor be used; without it newInstance would
            // fail with IllegalAccessException.
            c.setAccessible(true);
            ob = c.newInstance(params);
            // A ClassCastException here, when the class does not implement IBrandMgr, is not among
            // the caught exceptions and reaches the caller.
            return (IBrandMgr)ob;

        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (InstantiationException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        }

        return null;
    }

    /**
     * 桥接 ApplicationController
     */
    public static void initData(Application application) {
        try {

            Class<?> cls = Class.forName("com.lkl.pay.app.application.ApplicationController");
            // Looked up before initData; if the class has no public no-argument constructor,
            // NoSuchMethodException is logged and initData is never invoked.
            Constructor<?> con = cls.getConstructor();

            Method initDataMethod = cls.getMethod("initData", Application.class);
            initDataMethod.invoke(con, application);

        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        }
    }

    /**
     * Calls the static getInstance first and discards its result, then returns a separate object
     * made through the no-argument constructor, so the returned object is not the one getInstance
     * produced.
     */
    public static IBarcodeCenter barcodeCenterInstance() {
        try {
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.winretailsaler.utils.BarcodeCenter";

            Class<?> cls = Class.forName(classname);
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);

            Method getInstance = cls.getMethod("getInstance");
            getInstance.invoke(null);

            return (IBarcodeCenter)c.newInstance();
        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (InstantiationException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        }

        return null;
    }

    /**
     * Contract that the reflectively built barcode class must satisfy for the cast in
     * barcodeCenterInstance to succeed.
     */
    public interface IBarcodeCenter {

        /**
         * Takes values of the IBrandMgr and IProductAdapter types that brandGetInstance and
         * productAdapter return, letting the implementation use them without compile-time access
         * to their classes.
         */
        void askDecideDealer(ProductItem item,
                             boolean ignoredProductCode,
                             IBrandMgr dealerManager,
                             IProductAdapter adapter,
                             ResourceDownloaderBaseActivity owner,
                             boolean clearCache,
                             List<ProductItem> products,
                             Map<String, ProductItem> productMap);

        void showNoProductHit(int no, String productCode, String codeType,
                              Activity owner, Runnable continuation);

        void showMsg(String msg, Activity owner, Runnable continuation);

    }

    /**
     * @Desc IProductAdapter.
     */
    public interface IProductAdapter {

        /**
         * Implemented by the class productAdapter constructs, so callers reach that object only
         * through these methods.
         */
        void setDataSource(List<ProductItem> datasource);

        void setCallback(MallCallback callback);

        void inputCountDialog(ProductItem item, M754Response.Dealer dealer);

    }

    /**
     * @Desc IBrandMgr.
     */
    public interface IBrandMgr {

        /**
         * Implemented by the object brandGetInstance constructs; loadProdDetailInfo and
         * saveDefaultDealer return nothing and take a callback typed for their result, while
         * getDefaultDealer returns directly.
         */
        void loadProdDetailInfo(String productCode, MallCallback<Response> callback);

        M754Response.Dealer getDefaultDealer(String productCode);

        void saveDefaultDealer(Context context, String productCode,
                               M754Response.Dealer dealer, MallCallback<Boolean> callback,
                               boolean isNeedToast);

    }

    /**
     * ProductAdapter 适配方法
     */
    public static IProductAdapter productAdapter(Activity activity, List<ProductItem> objects) {
        try {
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.winretailsaler.adapter.ProdAdapter";

            Class<?> cls = Class.forName(classname);

            Object ob = null;
            Constructor<?> c = cls.getConstructor(Activity.class, List.class);
            Object [] params = { activity, objects};
            ob = c.newInstance(params);

            // As in brandGetInstance, a class that does not implement IProductAdapter raises an
            // uncaught ClassCastException.
            return (IProductAdapter)ob;
        } catch (InstantiationException exception) {
            WinLog.e(exception);
        } catch (IllegalAccessException exception) {
            WinLog.e(exception);
        } catch (InvocationTargetException exception) {
            WinLog.e(exception);
        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        } catch (NoSuchMethodException exception) {
            WinLog.e(exception);
        }

        return null;
    }

    /**
     * RetailWelcomePageActivity 适配方法
     */
    public static Class mainBeforePage() {

        Class<?> cls = null;

        try {
            String classname = WinBase.getApplication().getPackageName() +
                    ".frame.activity.RetailWelcomePageActivity";
            cls = Class.forName(classname);
        } catch (ClassNotFoundException exception) {
            WinLog.e(exception);
        }

        return cls;
    }

}
