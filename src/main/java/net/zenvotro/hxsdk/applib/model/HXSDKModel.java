package net.zenvotro.hxsdk.applib.model;

/**
 * Settings the chat helper (HXSDKHelper) starts the chat SDK with.
 */
public abstract class HXSDKModel {

    /** Whether the chat contacts come from the chat service's roster. */
    public abstract boolean getUseHXRoster();

    /** Whether the chat SDK writes its own log. */
    public abstract boolean isDebugMode();

    /** Whether the chat service's sandbox is used instead of the live one. */
    public abstract boolean isSandboxMode();

    /** Name of the process the chat SDK runs in; in any other process it is not started. */
    public abstract String getAppProcessName();
}
