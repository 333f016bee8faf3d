package net.zenvotro.winbase.proguard;

/**
 * <p>说明：不混淆(方便调试)</p>
 */
public class WinUnProguard {
}
