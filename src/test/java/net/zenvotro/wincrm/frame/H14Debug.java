package net.zenvotro.wincrm.frame;

/** TEMPORARY (h14 debugging, to be deleted): points the app at a private server port. */
public class H14Debug {
    public static void hook() {
        try {
            String p = System.getProperty("h14.port");
            if (p == null) {
                return;
            }
            java.lang.reflect.Field f = net.zenvotro.winbase.property.WinProperty.class.getDeclaredField("mProperties");
            f.setAccessible(true);
            ((java.util.Properties) f.get(net.zenvotro.winbase.property.WinProperty.getInstance()))
                    .setProperty("NAVI_ADDRESS", "http://127.0.0.1:" + p + "/navi");
            if (System.getProperty("h14.log") != null) {
                org.robolectric.shadows.ShadowLog.stream = System.out;
                net.zenvotro.winbase.config.WinBaseAppConfig.logSwither(true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
