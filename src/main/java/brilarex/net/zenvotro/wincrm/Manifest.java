/*
 * Custom permission string constant, nested under permission like Android's own Manifest class.
 */
package brilarex.net.zenvotro.wincrm;

/**
 * 常量类
 * 自定义权限
 */

public final class Manifest {

    /* permission */

    public static final class permission {

        public static final String ACCESS = "net.zenvotro.crm.provider.ACCESS";

    }

}
