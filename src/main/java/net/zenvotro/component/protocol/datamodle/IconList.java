/*
 * Serializable pair of large and small icon strings with no behavior.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

public class IconList implements Serializable{
    public String large_icon;
    public String small_icon;

}
