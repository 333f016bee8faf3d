/*
 * Holds the custom permission name that senders must hold before the app's global broadcast
 * receiver accepts their intents.
 */
package net.zenvotro.wincrm;

public final class Manifest {

    public static final class permission {
        public static final String ACCESS = "net.zenvotro.crm.provider.ACCESS";
    }
}
